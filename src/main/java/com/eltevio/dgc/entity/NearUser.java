package com.eltevio.dgc.entity;

/**
 * A user near the signed-in one: where, and how far in metres.
 */
public class NearUser extends UserBrief {
    private String uid;
    private String loc_addr;
    private long distance;

    public String getUid() {
        return uid;
    }

    public String getLoc_addr() {
        return loc_addr;
    }

    public long getDistance() {
        return distance;
    }
}
