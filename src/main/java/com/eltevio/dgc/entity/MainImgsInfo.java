package com.eltevio.dgc.entity;

/**
 * A slide of the home banner: its title and image id.
 */
public class MainImgsInfo {
    private String subject;
    private String img_id;

    public String getSubject() {
        return subject;
    }

    public String getImg_id() {
        return img_id;
    }
}
