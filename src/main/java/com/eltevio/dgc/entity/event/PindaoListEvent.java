package com.eltevio.dgc.entity.event;

/**
 * A change of the user's channel list: "pin_dao_refresh" (fetch it from the server), "pin_dao_load"
 * (it was stored) or "pin_dao_upload" (send the stored order to the server).
 */
public class PindaoListEvent {
    public final String action;

    public PindaoListEvent(String action) {
        this.action = action;
    }
}
