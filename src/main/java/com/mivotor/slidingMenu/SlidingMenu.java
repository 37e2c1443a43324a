/*
 * Runs a left sliding menu by reparenting the activity's content into this FrameLayout, above a
 * hidden layer that holds the menu and a black fade overlay. Every state change goes through
 * slide, which sets the target state, shows the menu layer, notifies the start listener, then
 * drives percentOpen from 0 to 1 or back, either at once or through a ValueAnimator.
 * setPercentOpen turns that fraction into the content's translation and the overlay's alpha, and
 * onSlideEnd hides the layer again when it reaches fully closed. The setters must run before
 * attachToActivity where they feed it (shadow width), and attachToActivity must run before the
 * first layout, because setPercentOpen uses the content.
 */
package com.mivotor.slidingMenu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mivotor.R;

/**
 * Left menu lying behind the activity's content. Opening slides the content to the right until
 * only the behind offset of it stays on screen. A tap on that strip closes the menu, and a swipe
 * to the right that starts in the left margin of the content opens it. isMenuShowing() reports the
 * state the menu is moving to, the listeners mark the start and end of each slide.
 */
public class SlidingMenu extends FrameLayout {

    public static final int LEFT = 0;
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int SLIDING_CONTENT = 1;

    /**
     * Every animated slide takes 250 ms, however far it still has to travel.
     */
    private static final long SLIDE_DURATION = 250;

    /**
     * Holds the inflated menu with the fade overlay on top of it. It is INVISIBLE while fully
     * closed, so it does not draw behind the content.
     */
    private final FrameLayout behind;
    private final View fade;
    /**
     * Width in pixels of the strip at the content's left edge where an opening swipe must begin.
     */
    private final int marginWidth;
    private final int touchSlop;
    private View content;
    /**
     * The running slide. It is kept so a new slide can cancel it before starting.
     */
    private ValueAnimator animator;
    private OnStartListener onStartListener;
    private OnEndListener onEndListener;
    /**
     * The target state. It is set when a slide starts, not when it ends.
     */
    private boolean menuShowing;
    /**
     * 0 means closed and 1 means open. It is the only input to translation and fade, and it is
     * applied again on resize.
     */
    private float percentOpen;
    private int behindOffset;
    private int shadowWidth;
    private boolean fadeEnabled;
    private float fadeDegree;
    private boolean marginTouch;
    private float downX;
    private boolean closeOnUp;

    public SlidingMenu(Context context) {
        super(context);
        behind = new FrameLayout(context);
        behind.setVisibility(INVISIBLE);
        fade = new View(context);
        fade.setBackgroundColor(Color.BLACK);
        // The overlay is added first. setMenu inserts the menu at index 0, which keeps the overlay
        // drawn above the menu.
        behind.addView(fade, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // behind is added before the content, so the content always draws on top of it.
        addView(behind, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        marginWidth = getResources().getDimensionPixelSize(R.dimen.sliding_menu_touch_margin);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenu(int layoutResId) {
        // Inflating against behind gives the menu FrameLayout params. Passing false avoids
        // attaching it twice, because addView does that.
        behind.addView(LayoutInflater.from(getContext()).inflate(layoutResId, behind, false), 0);
    }

    /**
     * The menu always opens from the left, so LEFT is the only mode.
     */
    public void setMode(int mode) {
    }

    /**
     * The content casts a shadow of this width onto the menu, as its elevation.
     */
    public void setShadowWidthRes(int resId) {
        // The width is read only by attachToActivity, which turns it into elevation, so a call
        // after attaching has no visible effect.
        shadowWidth = getResources().getDimensionPixelSize(resId);
    }

    public void setTouchModeAbove(int touchMode) {
        // Any other mode turns swipe opening off. A tap beside the open menu still closes it.
        marginTouch = touchMode == TOUCHMODE_MARGIN;
    }

    /**
     * Width of the content that stays on screen while the menu is open.
     */
    public void setBehindOffsetRes(int resId) {
        // The right margin narrows the menu so it ends where the visible strip of content begins;
        // with a width of 1080 and an offset of 200, the menu is 880 wide and the content moves
        // 880.
        behindOffset = getResources().getDimensionPixelSize(resId);
        ((LayoutParams) behind.getLayoutParams()).rightMargin = behindOffset;
        behind.requestLayout();
    }

    public void setFadeEnabled(boolean fadeEnabled) {
        this.fadeEnabled = fadeEnabled;
    }

    /**
     * Darkness of the menu while it is covered, from 0 (none) to 1 (black).
     */
    public void setFadeDegree(float fadeDegree) {
        this.fadeDegree = fadeDegree;
    }

    /**
     * Takes the activity's content view into this one and puts this in its place, so the views of
     * both the content and the menu stay reachable through Activity.findViewById. The content
     * slides (SLIDING_CONTENT, the only style); one without a background gets the window's.
     */
    public void attachToActivity(Activity activity, int slideStyle) {
        // The activity's view is taken as the first child of the content frame, so setContentView
        // must have run already.
        ViewGroup contentParent = activity.findViewById(android.R.id.content);
        content = contentParent.getChildAt(0);
        contentParent.removeView(content);
        // A transparent content view would let the menu show through it, so the window background
        // fills that gap.
        if (content.getBackground() == null) {
            TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
            content.setBackground(a.getDrawable(0));
            a.recycle();
        }
        content.setElevation(shadowWidth);
        // The content is added after behind, so it stacks above the menu. This view then fills the
        // slot the content left.
        addView(content);
        contentParent.addView(this);
    }

    public void setOnStartListener(OnStartListener onStartListener) {
        this.onStartListener = onStartListener;
    }

    public void setOnEndListener(OnEndListener onEndListener) {
        this.onEndListener = onEndListener;
    }

    public boolean isMenuShowing() {
        return menuShowing;
    }

    public void showMenu() {
        slide(true, true);
    }

    public void toggle(boolean animate) {
        slide(!menuShowing, animate);
    }

    private void slide(boolean open, boolean animate) {
        // Cancelling runs the old animator's onAnimationEnd, so onSlideEnd and the end listener
        // fire for the interrupted slide. Making the layer visible afterwards undoes any hiding
        // that callback did.
        if (animator != null) {
            animator.cancel();
        }
        // Setting the target state first means isMenuShowing and toggle see the new direction at
        // once; a toggle in the middle of a slide reverses it.
        menuShowing = open;
        behind.setVisibility(VISIBLE);
        if (onStartListener != null) {
            onStartListener.onStarted();
        }
        if (!animate) {
            setPercentOpen(open ? 1 : 0);
            onSlideEnd();
            return;
        }
        // The slide starts from the current fraction, so an interrupted slide continues from where
        // the content stands instead of jumping.
        animator = ValueAnimator.ofFloat(percentOpen, open ? 1 : 0);
        animator.setDuration(SLIDE_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setPercentOpen((float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                onSlideEnd();
            }
        });
        animator.start();
    }

    private void onSlideEnd() {
        // The layer is hidden only at fully closed. An open menu, or one cancelled partway, stays
        // visible.
        if (percentOpen == 0) {
            behind.setVisibility(INVISIBLE);
        }
        if (onEndListener != null) {
            onEndListener.onEnd();
        }
    }

    private void setPercentOpen(float percent) {
        percentOpen = percent;
        // The offset is the distance from fully closed; with a width of 1080, an offset of 200 and
        // a fraction of 0.5, the content moves 440 px.
        content.setTranslationX(percent * (getWidth() - behindOffset));
        // The overlay fades as the menu opens; a degree of 0.35 gives alpha 0.35 when closed,
        // 0.175 halfway and 0 when open. With fading off, alpha is 0.
        fade.setAlpha(fadeEnabled ? fadeDegree * (1 - percent) : 0);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The translation depends on the width, which is 0 before the first layout, so the same
        // fraction is applied again at the new size.
        setPercentOpen(percentOpen);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Once this returns true, the content's children get a cancel and the rest of the gesture
        // comes to onTouchEvent.
        return handleTouch(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        handleTouch(ev);
        // Returning true claims the gesture from its DOWN, so MOVE and UP keep arriving here when
        // no child took the touch.
        return true;
    }

    /**
     * Returns true once the gesture belongs to the menu: a touch on the content beside the open
     * menu (closed when it lifts) or a swipe from the left margin of the closed content (opened at
     * once).
     */
    private boolean handleTouch(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                // Touches at or right of the translation fall on the shifted content; with the
                // menu open at 880, a touch at 950 closes it on release, and a touch at 300 goes
                // to the menu.
                closeOnUp = menuShowing && downX >= content.getTranslationX();
                break;
            case MotionEvent.ACTION_MOVE:
                // The swipe must start inside the margin and travel right by more than the touch
                // slop. Once it opens the menu, menuShowing is true, so later moves of the same
                // gesture do not slide again.
                if (!menuShowing && marginTouch && downX < marginWidth && ev.getX() - downX > touchSlop) {
                    slide(true, true);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (closeOnUp) {
                    // The flag is cleared before sliding so a later gesture starts from a clean
                    // state.
                    closeOnUp = false;
                    slide(false, true);
                    return true;
                }
                break;
        }
        // On DOWN and MOVE this intercepts the whole touch on the strip, so children of the
        // content see no click while the menu is open.
        return closeOnUp;
    }

    public interface OnStartListener {
        void onStarted();
    }

    public interface OnEndListener {
        void onEnd();
    }
}
