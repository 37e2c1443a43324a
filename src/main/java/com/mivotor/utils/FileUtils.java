/*
 * Lazily created singleton that makes temporary image files in the app's cache directory.
 */
package com.mivotor.utils;

import com.mivotor.BaseApplication;

import java.io.File;
import java.io.IOException;

public class FileUtils {

    private static FileUtils fileUtils;

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized FileUtils getInstance() {
        if (fileUtils == null) {
            fileUtils = new FileUtils();
        }
        return fileUtils;
    }

    /**
     * Creates an empty image file in the app's cache directory.
     *
     * @return the file, or null when it could not be created
     */
    public File createTempFile() {
        try {
            // createTempFile puts a unique number between "IMG_" and ".jpg", so repeated calls
            // never return the same file.
            return File.createTempFile("IMG_", ".jpg", BaseApplication.getInstance().getCacheDir());
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
