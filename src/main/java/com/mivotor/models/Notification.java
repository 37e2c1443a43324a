/*
 * Holder for one notification entry; isRead is its only mutable field, so an item can be marked
 * read in place through setRead.
 */
package com.mivotor.models;

/**
 * One entry of the notification list. date holds epoch milliseconds as a digit string.
 */
public class Notification {

    private int id;
    private boolean isRead;
    private String description;
    private String date;
    /**
     * categoryType and categoryId are ints that are 0 when not set; url stays null.
     */
    private int categoryType;
    private int categoryId;
    private String url;

    public int getId() {
        return id;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    public String getDescription() {
        return description;
    }

    public String getDate() {
        return date;
    }

    public int getCategoryType() {
        return categoryType;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getUrl() {
        return url;
    }
}
