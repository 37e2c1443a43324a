/*
 * Extends NestedScrollView with one optional listener, called after each scroll change that leaves
 * the end of the first child in view; it fires again on every later change while that end stays
 * visible.
 */
package com.mivotor.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

/**
 * Scroll view that tells its listener each time a scroll brings the bottom of its content into
 * view.
 */
public class InteractiveScrollView extends NestedScrollView {

    private OnBottomReachedListener onBottomReachedListener;

    public InteractiveScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnBottomReachedListener(OnBottomReachedListener onBottomReachedListener) {
        this.onBottomReachedListener = onBottomReachedListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // t is the new scroll offset: a child bottom of 1500 with no padding in a 1000-high view
        // fires once t reaches 500. A child view must exist, since getChildAt(0) is used directly.
        if (onBottomReachedListener != null
                && getChildAt(0).getBottom() + getPaddingBottom() <= getHeight() + t) {
            onBottomReachedListener.onBottomReached();
        }
    }

    public interface OnBottomReachedListener {
        void onBottomReached();
    }
}
