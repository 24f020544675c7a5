package com.eltevio.dgc.entity.api;

import java.io.Serializable;

/**
 * A notice from the server, handed to TipsActivity as the "tips" extra.
 */
public class TipsApi implements Serializable {
    private String tip_id;
    private String title;
    private String content;

    public String getTip_id() {
        return tip_id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
