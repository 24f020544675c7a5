package com.eltevio.dgc.entity;

/**
 * A menu entry: its text and text colour (0 = the list's default colour).
 */
public class ItemEntity {
    private String itemName;
    private int itemNameColor;

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public int getItemNameColor() {
        return itemNameColor;
    }

    public void setItemNameColor(int itemNameColor) {
        this.itemNameColor = itemNameColor;
    }
}
