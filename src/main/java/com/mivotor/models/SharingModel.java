/*
 * Serializable holder of a category id and a CustomerDetails reference, where only categoryId has
 * accessors.
 */
package com.mivotor.models;

import java.io.Serializable;

public class SharingModel implements Serializable {
    private int categoryId;
    private CustomerDetails userDetails;

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }
}
