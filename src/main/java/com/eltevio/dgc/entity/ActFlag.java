package com.eltevio.dgc.entity;

/**
 * A post flag as listed in a reply's act_flag: the flag value that posts carry and its display name.
 */
public class ActFlag {
    private String flag;
    private String name;

    public String getFlag() {
        return flag;
    }

    public String getName() {
        return name;
    }
}
