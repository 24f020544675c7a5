package com.eltevio.dgc.entity;

import java.io.Serializable;

/**
 * A channel the user follows, stored per user by DbManager (DbUtil) (key: id) and passed to the
 * channel screen as an intent extra. The counts are kept as the server's strings.
 */
public class PindaoInfo implements Serializable {
    private String id;
    private String kind_id;
    private String kind;
    private String title;
    private String img_id;
    private String desc;
    private String user_num;
    private String post_num;
    private String cur_post_num;
    /** The channel's newest post as a JSON object text, e.g. {"subject":"..."}. */
    private String last_post;
    private boolean can_post;

    public String getId() {
        return id;
    }

    public String getKind_id() {
        return kind_id;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg_id() {
        return img_id;
    }

    public void setImg_id(String img_id) {
        this.img_id = img_id;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getUser_num() {
        return user_num;
    }

    public void setUser_num(String user_num) {
        this.user_num = user_num;
    }

    public String getPost_num() {
        return post_num;
    }

    public void setPost_num(String post_num) {
        this.post_num = post_num;
    }

    public String getCur_post_num() {
        return cur_post_num;
    }

    public void setCur_post_num(String cur_post_num) {
        this.cur_post_num = cur_post_num;
    }

    public String getLast_post() {
        return last_post;
    }

    public boolean isCan_post() {
        return can_post;
    }

    public void setCan_post(boolean can_post) {
        this.can_post = can_post;
    }
}
