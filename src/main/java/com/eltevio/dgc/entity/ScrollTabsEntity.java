package com.eltevio.dgc.entity;

/**
 * A home tab, stored by DbManager: flag (the table key, being the first field) is a built-in tab
 * code or a channel id, tab_name its title.
 */
public class ScrollTabsEntity {
    private String flag;
    private String tab_name;

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getTab_name() {
        return tab_name;
    }

    public void setTab_name(String tab_name) {
        this.tab_name = tab_name;
    }
}
