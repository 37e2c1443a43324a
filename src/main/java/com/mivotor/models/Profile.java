/*
 * Read-only holder of a tab's title and HTML body, Serializable so a whole tab can be passed in a
 * Bundle.
 */
package com.mivotor.models;

import java.io.Serializable;

/**
 * One "about" tab; description is HTML.
 */
public class Profile implements Serializable {

    private String title;
    private String description;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
