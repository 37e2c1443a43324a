/*
 * Read-only holder of a social page's title, hindiTitle and link, each null by default, and
 * Serializable so it can be passed whole.
 */
package com.mivotor.models;

import java.io.Serializable;

/**
 * One social page of a menu entry.
 */
public class Social implements Serializable {

    private String title;
    private String hindiTitle;
    private String link;

    public String getTitle() {
        return title;
    }

    public String getHindiTitle() {
        return hindiTitle;
    }

    public String getLink() {
        return link;
    }
}
