/*
 * Article-grid alias of SpaceItemDecoration, with the same even inset on every side.
 */
package com.mivotor.utils;

/**
 * The article grid's spacing: the given space, in pixels, on every side of each item.
 */
public class SpacesItemDecoration extends SpaceItemDecoration {

    public SpacesItemDecoration(int space) {
        super(space);
    }
}
