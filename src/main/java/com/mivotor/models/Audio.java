/*
 * Read-only holder of one audio item's title, date and file, each null by default.
 */
package com.mivotor.models;

/**
 * One audio gallery item. date holds epoch milliseconds as a digit string.
 */
public class Audio {

    private String title;
    private String date;
    private String file;

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }

    public String getFile() {
        return file;
    }
}
