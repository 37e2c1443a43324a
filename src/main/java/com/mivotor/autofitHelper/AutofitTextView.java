/*
 * A text view that hands itself to AutofitHelper as soon as it is built, so its text is resized to
 * fit from the start.
 */
package com.mivotor.autofitHelper;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView that shrinks its text to fit, see {@link AutofitHelper}.
 */
public class AutofitTextView extends AppCompatTextView {

    public AutofitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AutofitHelper.create(this);
    }
}
