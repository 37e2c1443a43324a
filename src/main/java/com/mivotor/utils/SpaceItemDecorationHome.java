/*
 * Home-grid alias of SpaceItemDecoration, with the same even inset on every side.
 */
package com.mivotor.utils;

/**
 * The home grid's spacing: the given space, in pixels, on every side of each item.
 */
public class SpaceItemDecorationHome extends SpaceItemDecoration {

    public SpaceItemDecorationHome(int space) {
        super(space);
    }
}
