// Stand-in for uk.co.deanwild.materialshowcaseview.MaterialShowcaseView (no registry here serves the
// library), for this project's build and tests.
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dimmed overlay over the whole window that rings the target view and shows the content text
 * and the dismiss text beside it (below a target in the upper half of the window, above one in
 * the lower half). A tap anywhere dismisses it.
 */
public class MaterialShowcaseView extends FrameLayout {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final LinearLayout textBlock;
    private final TextView txtContent;
    private final TextView txtDismiss;
    private View target;
    private IShowcaseListener listener;

    private final ViewTreeObserver.OnGlobalLayoutListener placeText = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            int[] targetAt = targetLocation();
            boolean below = targetAt[1] + target.getHeight() / 2 < getHeight() / 2;
            textBlock.setTranslationY(below
                    ? targetAt[1] + target.getHeight() + ringRadius()
                    : targetAt[1] - ringRadius() - textBlock.getHeight());
            invalidate();
        }
    };

    public MaterialShowcaseView(Context context) {
        super(context);
        setWillNotDraw(false);
        setBackgroundColor(0xCC000000);
        setClickable(true);
        // Any tap dismisses, unlike the library, where a touch away from the dismiss text does
        // nothing unless setDismissOnTouch(true) was called.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        float density = getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(3 * density);
        ringPaint.setColor(Color.WHITE);

        int padding = (int) (16 * density);
        textBlock = new LinearLayout(context);
        textBlock.setOrientation(LinearLayout.VERTICAL);
        textBlock.setPadding(padding, padding, padding, padding);
        txtContent = new TextView(context);
        txtContent.setTextColor(Color.WHITE);
        txtContent.setTextSize(18);
        textBlock.addView(txtContent);
        txtDismiss = new TextView(context);
        txtDismiss.setTextColor(Color.YELLOW);
        txtDismiss.setTypeface(Typeface.DEFAULT_BOLD);
        txtDismiss.setPadding(0, padding, 0, 0);
        textBlock.addView(txtDismiss);
        addView(textBlock, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalLayoutListener(placeText);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalLayoutListener(placeText);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int[] targetAt = targetLocation();
        // Only a ring is drawn, so the target stays dimmed, unlike the library, which clears a
        // hole in the overlay over the target.
        canvas.drawCircle(targetAt[0] + target.getWidth() / 2f, targetAt[1] + target.getHeight() / 2f,
                ringRadius(), ringPaint);
    }

    /** The target's top-left corner relative to this overlay. */
    private int[] targetLocation() {
        int[] targetAt = new int[2];
        int[] overlayAt = new int[2];
        target.getLocationInWindow(targetAt);
        getLocationInWindow(overlayAt);
        targetAt[0] -= overlayAt[0];
        targetAt[1] -= overlayAt[1];
        return targetAt;
    }

    private float ringRadius() {
        return Math.max(target.getWidth(), target.getHeight()) / 2f + 8 * getResources().getDisplayMetrics().density;
    }

    private void dismiss() {
        ((ViewGroup) getParent()).removeView(this);
        listener.onShowcaseDismissed(this);
    }

    public static class Builder {

        private final Activity activity;
        private final MaterialShowcaseView showcaseView;

        public Builder(Activity activity) {
            this.activity = activity;
            showcaseView = new MaterialShowcaseView(activity);
        }

        public Builder setTarget(View target) {
            showcaseView.target = target;
            return this;
        }

        public Builder setContentText(CharSequence text) {
            showcaseView.txtContent.setText(text);
            return this;
        }

        public Builder setDismissText(CharSequence text) {
            showcaseView.txtDismiss.setText(text);
            return this;
        }

        public Builder setListener(IShowcaseListener listener) {
            // Holds one listener, which is required: show and dismiss throw NullPointerException
            // without it, while the library keeps a list of listeners that may be empty.
            showcaseView.listener = listener;
            return this;
        }

        /**
         * Lays the overlay over the activity's window and tells the listener it is displayed.
         */
        public void show() {
            ((ViewGroup) activity.getWindow().getDecorView()).addView(showcaseView,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Shows at once without the library's delay and fade-in, and returns nothing, where
            // the library's show returns the view.
            showcaseView.listener.onShowcaseDisplayed(showcaseView);
        }
    }
}
