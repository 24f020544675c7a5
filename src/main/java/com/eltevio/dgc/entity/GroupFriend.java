package com.eltevio.dgc.entity;

import java.util.List;

/**
 * One group of the friend list: its title and the friends in it.
 */
public class GroupFriend {
    private String title;
    private List<FriendInfo> children;

    public GroupFriend(String title, List<FriendInfo> children) {
        this.title = title;
        this.children = children;
    }

    public String getTitle() {
        return title;
    }

    public List<FriendInfo> getChildren() {
        return children;
    }
}
