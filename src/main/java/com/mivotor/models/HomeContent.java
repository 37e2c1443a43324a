/*
 * Read-only holder of a tile's title, imageUrl and link, each null by default.
 */
package com.mivotor.models;

/**
 * One tile of the home page.
 */
public class HomeContent {

    private String title;
    private String imageUrl;
    private String link;

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLink() {
        return link;
    }
}
