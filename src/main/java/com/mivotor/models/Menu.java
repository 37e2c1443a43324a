/*
 * Data holder for a menu entry; every field is read-only except isSelected, the only field that
 * has a setter.
 */
package com.mivotor.models;

import java.util.List;

/**
 * One sliding-menu entry. isSelected is kept on the device only; size is 50 for a full-width
 * background or 100.
 */
public class Menu {

    private int menuId;
    private String title;
    private String hindiTitle;
    private String link;
    private String bgImage;
    private String icon;
    /**
     * size is 0 when not set, which is neither 50 nor 100.
     */
    private int size;
    /**
     * social is null rather than an empty list when not set, so check it before iterating.
     */
    private List<Social> social;
    /**
     * isSelected starts false for every entry.
     */
    private boolean isSelected;

    public int getMenuId() {
        return menuId;
    }

    public String getTitle() {
        return title;
    }

    public String getHindiTitle() {
        return hindiTitle;
    }

    public String getLink() {
        return link;
    }

    public String getBgImage() {
        return bgImage;
    }

    public String getIcon() {
        return icon;
    }

    public int getSize() {
        return size;
    }

    public List<Social> getSocial() {
        return social;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
