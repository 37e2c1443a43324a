/*
 * Read-only holder of a post's date, text and image url; parsing createdTime needs a
 * SimpleDateFormat with the same dd/MM/yyyy pattern.
 */
package com.mivotor.models;

/**
 * One Facebook post. createdTime is a "dd/MM/yyyy" date.
 */
public class FacebookPostModel {

    private String createdTime;
    private String description;
    private String blogImageUrl;

    public String getCreatedTime() {
        return createdTime;
    }

    public String getDescription() {
        return description;
    }

    public String getBlogImageUrl() {
        return blogImageUrl;
    }
}
