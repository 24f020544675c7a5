package com.eltevio.dgc.entity;

/**
 * A friend of the user; group is 0 (good friends), 1 (net friends) or 2 (unknown people).
 */
public class FriendInfo extends UserBrief {
    private int group;

    public int getGroup() {
        return group;
    }
}
