// Stand-in for androidx.percentlayout.widget.PercentLayoutHelper (no registry here serves percentlayout),
// for this project's build and tests.
package androidx.percentlayout.widget;

import android.view.ViewGroup;

/**
 * Turns a child's percentages, which the app sets, into sizes and margins.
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

        /**
         * The params are overwritten for good. The androidx helper instead saves the child's
         * original width, height and margins and restores them after measuring.
         */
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
}
