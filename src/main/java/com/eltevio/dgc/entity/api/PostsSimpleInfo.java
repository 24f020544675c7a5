package com.eltevio.dgc.entity.api;

import java.util.Map;

/**
 * A post as the lists show it. create_time is in seconds, start_time and end_time (of an activity)
 * in milliseconds. imgs maps each image id, in the post's order, to its size {"w":..,"h":..};
 * img_id is the owner's head image.
 */
public class PostsSimpleInfo {
    private String post_id;
    private String uid;
    private String subject;
    private String bbs_kind;
    private String owner_name;
    private String img_id;
    private int read_num;
    private long create_time;
    private String act_time_info;
    private long start_time;
    private long end_time;
    private Map<String, Map<String, Integer>> imgs;
    private String flag;

    public String getPost_id() {
        return post_id;
    }

    public String getUid() {
        return uid;
    }

    public String getSubject() {
        return subject;
    }

    public String getBbs_kind() {
        return bbs_kind;
    }

    public String getOwner_name() {
        return owner_name;
    }

    public String getImg_id() {
        return img_id;
    }

    public int getRead_num() {
        return read_num;
    }

    public long getCreate_time() {
        return create_time;
    }

    public String getAct_time_info() {
        return act_time_info;
    }

    public long getStart_time() {
        return start_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public Map<String, Map<String, Integer>> getImgs() {
        return imgs;
    }

    public String getFlag() {
        return flag;
    }
}
