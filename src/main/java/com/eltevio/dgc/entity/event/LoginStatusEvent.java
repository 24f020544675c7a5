package com.eltevio.dgc.entity.event;

/**
 * Posted when the user signs in or out; action "register_event" asks for the profile to be fetched.
 */
public class LoginStatusEvent {
    public String action;
}
