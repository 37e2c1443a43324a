/*
 * Mutable, Serializable holder of a push message: every field has a setter, so an instance is
 * built field by field and then put into a Bundle or Intent whole.
 */
package com.mivotor.models;

import java.io.Serializable;

/**
 * A push message as passed between screens under "showCategoryDescription". An unset
 * categoryType stays 0, the NORMAL type.
 */
public class NotificationData implements Serializable {

    /**
     * message and title stay null until they are set.
     */
    private String message;
    private String title;
    private int categoryType;
    /**
     * categoryId stays 0 and url null until set.
     */
    private int categoryId;
    private String url;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(int categoryType) {
        this.categoryType = categoryType;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
