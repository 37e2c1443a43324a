/*
 * create builds the helper, registers a text watcher and a layout listener that both call refit,
 * then fits once right away. refit lays the text out with a copy of the view's paint at the
 * starting size and steps down one pixel at a time until the line count is within maxLines or the
 * floor is reached. The chosen size is then applied in pixels.
 */
package com.mivotor.autofitHelper;

import android.text.Editable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

/**
 * Shrinks a TextView's text, from the size it had when the helper was created down to at most
 * 8sp, until the text fits the view's width within its maxLines. Views without a line limit keep
 * their size. It refits whenever the text or the width changes.
 */
public class AutofitHelper {

    private static final float MIN_TEXT_SIZE_SP = 8;

    private final TextView textView;
    private final float maxTextSize;
    private final float minTextSize;

    private AutofitHelper(TextView textView) {
        this.textView = textView;
        // Captured once in pixels; every refit starts from it, so text that gets shorter grows
        // back.
        maxTextSize = textView.getTextSize();
        // The 8sp floor in pixels, e.g. 24px at a scale of 3.
        minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, MIN_TEXT_SIZE_SP,
                textView.getResources().getDisplayMetrics());
    }

    public static AutofitHelper create(TextView textView) {
        final AutofitHelper helper = new AutofitHelper(textView);
        textView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                helper.refit();
            }
        });
        textView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Only width changes refit; a change in height alone leaves the size as it is.
                if (right - left != oldRight - oldLeft) {
                    helper.refit();
                }
            }
        });
        helper.refit();
        return helper;
    }

    private void refit() {
        int maxLines = textView.getMaxLines();
        int width = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
        // Width is zero before layout, and getMaxLines returns Integer.MAX_VALUE when no line
        // limit is set.
        if (width <= 0 || maxLines == Integer.MAX_VALUE) {
            return;
        }
        CharSequence text = textView.getText();
        // Measuring with a copy leaves the view's own paint untouched.
        TextPaint paint = new TextPaint(textView.getPaint());
        float size = maxTextSize;
        paint.setTextSize(size);
        while (size > minTextSize && new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL,
                textView.getLineSpacingMultiplier(), textView.getLineSpacingExtra(),
                textView.getIncludeFontPadding()).getLineCount() > maxLines) {
            // Steps of one pixel, clamped to the floor, so from 48px down to 24px takes at most 24
            // layouts.
            size = Math.max(size - 1, minTextSize);
            paint.setTextSize(size);
        }
        // The size is only set when it differs, which avoids an extra relayout.
        if (size != textView.getTextSize()) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }
}
