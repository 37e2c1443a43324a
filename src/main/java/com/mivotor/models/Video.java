/*
 * Mutable, Serializable video holder with a setter for every field, so it can be filled field by
 * field and then passed whole in a Bundle.
 */
package com.mivotor.models;

import java.io.Serializable;

/**
 * One YouTube video. url is its medium thumbnail and publishedAt an ISO date-time.
 */
public class Video implements Serializable {

    private String videoId;
    private String title;
    private String url;
    /**
     * publishedAt is text, so it must be parsed with an ISO 8601 parser before it is compared or
     * formatted.
     */
    private String publishedAt;

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPublishedAt() {
        return publishedAt;
    }

    public void setPublishedAt(String publishedAt) {
        this.publishedAt = publishedAt;
    }
}
