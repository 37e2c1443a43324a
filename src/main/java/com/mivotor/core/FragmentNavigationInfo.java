/*
 * Immutable value object: the constructor fixes all three values and there are no setters, so an
 * entry never changes once built.
 */
package com.mivotor.core;

import androidx.fragment.app.Fragment;

/**
 * One entry of CMActivity's navigation stack: the fragment shown, the header title and the icon
 * of the header's left button.
 */
public class FragmentNavigationInfo {

    private int leftResourceId;
    private String title;
    private Fragment fragment;

    /**
     * The fragment is kept by reference, so the entry holds the very instance the caller passed
     * in.
     */
    public FragmentNavigationInfo(int leftResourceId, String title, Fragment fragment) {
        this.leftResourceId = leftResourceId;
        this.title = title;
        this.fragment = fragment;
    }

    public int getLeftResourceId() {
        return leftResourceId;
    }

    public String getTitle() {
        return title;
    }

    public Fragment getFragment() {
        return fragment;
    }
}
