package com.eltevio.dgc.entity.event;

/**
 * Posted when the notify center has read fresh user status (app version, friend requests, news).
 */
public class DynamicInfoEvent {
}
