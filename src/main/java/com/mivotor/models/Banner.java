/*
 * Read-only holder; width, height, x and y are strings, so they must be parsed before any
 * arithmetic, and Integer.parseInt throws on null or on text that isn't digits.
 */
package com.mivotor.models;

/**
 * One banner. The geometry comes as digit strings: width and height are the image's size, x and
 * y the text position on it.
 */
public class Banner {

    private int id;
    private String image;
    private String width;
    private String height;
    private String x;
    private String y;

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getWidth() {
        return width;
    }

    public String getHeight() {
        return height;
    }

    public String getX() {
        return x;
    }

    public String getY() {
        return y;
    }
}
