package com.eltevio.dgc.entity;

/**
 * A channel of the server's home navigation: its id and name.
 */
public class NaviEntity {
    private String kind_id;
    private String kind;

    public String getKind_id() {
        return kind_id;
    }

    public String getKind() {
        return kind;
    }
}
