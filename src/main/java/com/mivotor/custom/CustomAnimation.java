/*
 * Runs circular reveals on a dialog's share options: one grows them from radius 0 to the
 * half-diagonal, the other shrinks them back, then hides them and closes the dialog. Both read the
 * view's current size, so it must already be laid out.
 */
package com.mivotor.custom;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.view.View;
import android.view.ViewAnimationUtils;

import com.mivotor.R;

/**
 * Circular reveal of the share options (R.id.lin_share_option) of a share dialog, growing from
 * and shrinking to their centre.
 */
public class CustomAnimation {

    public static void doCircularReveal(Dialog dialog) {
        View view = dialog.findViewById(R.id.lin_share_option);
        int cx = view.getWidth() / 2;
        int cy = view.getHeight() / 2;
        // Math.hypot(cx, cy) is the centre-to-corner distance, so the full radius covers the whole
        // view; e.g. 200x100 gives cx 100, cy 50 and about 111.8.
        Animator animator = ViewAnimationUtils.createCircularReveal(view, cx, cy, 0, (float) Math.hypot(cx, cy));
        view.setVisibility(View.VISIBLE);
        animator.start();
    }

    /**
     * Hides the options and then dismisses the dialog.
     */
    public static void doExitReveal(final Dialog dialog) {
        final View view = dialog.findViewById(R.id.lin_share_option);
        int cx = view.getWidth() / 2;
        int cy = view.getHeight() / 2;
        Animator animator = ViewAnimationUtils.createCircularReveal(view, cx, cy, (float) Math.hypot(cx, cy), 0);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Hiding only after the animation ends keeps the options visible while they
                // shrink.
                view.setVisibility(View.INVISIBLE);
                dialog.dismiss();
            }
        });
        animator.start();
    }
}
