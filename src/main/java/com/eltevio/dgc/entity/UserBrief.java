package com.eltevio.dgc.entity;

/**
 * A user as the friend screen's rows show one: name and head image id.
 */
public class UserBrief {
    private String user_name;
    private String img_id;

    public String getUser_name() {
        return user_name;
    }

    public String getImg_id() {
        return img_id;
    }
}
