// Stand-in for androidx.percentlayout.widget.PercentLayoutHelper (no registry here serves percentlayout),
// for this project's build and tests.
package androidx.percentlayout.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * Reads a child's percentages from its layout attributes and turns them into sizes and margins.
 */
public class PercentLayoutHelper {

    /**
     * A child's width, height, left and top margin as fractions of the parent's width (width, left
     * margin) or height (height, top margin); a negative value leaves that one as it is.
     */
    public static class PercentLayoutInfo {

        public float widthPercent = -1f;
        public float heightPercent = -1f;
        public float leftMarginPercent = -1f;
        public float topMarginPercent = -1f;

        void fillLayoutParams(ViewGroup.MarginLayoutParams params, int parentWidth, int parentHeight) {
            if (widthPercent >= 0) {
                params.width = Math.round(parentWidth * widthPercent);
            }
            if (heightPercent >= 0) {
                params.height = Math.round(parentHeight * heightPercent);
            }
            if (leftMarginPercent >= 0) {
                params.leftMargin = Math.round(parentWidth * leftMarginPercent);
            }
            if (topMarginPercent >= 0) {
                params.topMargin = Math.round(parentHeight * topMarginPercent);
            }
        }
    }

    /**
     * The app's attributes layout_widthPercent, layout_heightPercent, layout_marginLeftPercent and
     * layout_marginTopPercent (fractions such as "30%"), where given.
     */
    static PercentLayoutInfo getPercentLayoutInfo(Context context, AttributeSet attrs) {
        PercentLayoutInfo info = new PercentLayoutInfo();
        info.widthPercent = fraction(context, attrs, "layout_widthPercent");
        info.heightPercent = fraction(context, attrs, "layout_heightPercent");
        info.leftMarginPercent = fraction(context, attrs, "layout_marginLeftPercent");
        info.topMarginPercent = fraction(context, attrs, "layout_marginTopPercent");
        return info;
    }

    private static float fraction(Context context, AttributeSet attrs, String attrName) {
        int attr = context.getResources().getIdentifier(attrName, "attr", context.getPackageName());
        if (attr == 0) {
            return -1f;
        }
        TypedArray values = context.obtainStyledAttributes(attrs, new int[]{attr});
        float fraction = values.getFraction(0, 1, 1, -1f);
        values.recycle();
        return fraction;
    }
}
