/*
 * Read-only holder of a notification's target: category fields plus the same content fields as
 * News, with the date as a long.
 */
package com.mivotor.models;

/**
 * The item a notification points to. date is numeric epoch milliseconds.
 */
public class NotificationDescriptionModel {

    private int categoryId;
    private int categoryType;
    /**
     * categoryName stays null when not set, while categoryType and categoryId fall back to 0.
     */
    private String categoryName;
    private String title;
    private String image;
    private String imageMedium;
    /**
     * A long needs no parsing, unlike Article's string date; it is 0 when not set.
     */
    private long date;
    private String description;
    private String shortDescription;
    private String referenceUrl;
    private String articleWebsiteLink;

    public int getCategoryId() {
        return categoryId;
    }

    public int getCategoryType() {
        return categoryType;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getTitle() {
        return title;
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
