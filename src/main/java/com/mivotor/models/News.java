/*
 * Read-only news holder, Serializable so that a whole item can go into a Bundle or Intent; since
 * date is a long, it feeds new Date(date) or a formatter directly.
 */
package com.mivotor.models;

import java.io.Serializable;

/**
 * One news item. Unlike Article, date is numeric epoch milliseconds.
 */
public class News implements Serializable {

    private int id;
    private String title;
    private String description;
    private String shortDescription;
    private String image;
    private String imageMedium;
    /**
     * date is 0 when not set, so a missing date formats as the epoch itself rather than failing.
     */
    private long date;
    private String referenceUrl;
    private String articleWebsiteLink;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public String getImage() {
        return image;
    }

    public String getImageMedium() {
        return imageMedium;
    }

    public long getDate() {
        return date;
    }

    public String getReferenceUrl() {
        return referenceUrl;
    }

    public String getArticleWebsiteLink() {
        return articleWebsiteLink;
    }
}
