/*
 * Read-only data holder: every field has a getter and none has a setter, and being Serializable
 * lets a whole item be put into a Bundle or Intent.
 */
package com.mivotor.models;

import java.io.Serializable;

/**
 * One item of the event, media coverage, blog and photo gallery lists. date holds epoch
 * milliseconds as a digit string.
 */
public class Article implements Serializable {

    /**
     * id is 0 when not set, so 0 can't be told apart from a missing id.
     */
    private int id;
    private String title;
    /**
     * totalPhoto is 0 when not set.
     */
    private int totalPhoto;
    /**
     * Stays null when not set; turning it into a number with Long.parseLong throws on null or on
     * text that isn't digits.
     */
    private String date;
    private String image;
    private String thumb;
    private String full;
    private String imageMedium;
    private String description;
    private String shortDescription;
    private String referenceUrl;
    private String articleWebsiteLink;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getTotalPhoto() {
        return totalPhoto;
    }

    public String getDate() {
        return date;
    }

    public String getImage() {
        return image;
    }

    public String getThumb() {
        return thumb;
    }

    public String getFull() {
        return full;
    }

    public String getImageMedium() {
        return imageMedium;
    }

    public String getDescription() {
        return description;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public String getReferenceUrl() {
        return referenceUrl;
    }

    public String getArticleWebsiteLink() {
        return articleWebsiteLink;
    }
}
