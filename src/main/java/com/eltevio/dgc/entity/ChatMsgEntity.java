package com.eltevio.dgc.entity;

/**
 * A message to or from the user; user_name and img_id are the sender's, create_time is in seconds.
 */
public class ChatMsgEntity extends UserBrief {
    private String from_uid;
    private String to_uid;
    private String content;
    private long create_time;

    public String getFrom_uid() {
        return from_uid;
    }

    public String getTo_uid() {
        return to_uid;
    }

    public String getContent() {
        return content;
    }

    public long getCreate_time() {
        return create_time;
    }
}
