// Stand-in for the activity-transition library (ExitActivityTransition), written for this project
// (not the library's code).
package com.transition.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.View;

/**
 * The leaving side: exit() fades the target view out, then finishes the activity without a window
 * animation.
 */
public class ExitActivityTransition {
    private final View toView;

    ExitActivityTransition(View toView) {
        this.toView = toView;
    }

    public void exit(final Activity activity) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(toView, View.ALPHA, 1f, 0f)
                .setDuration(ActivityTransition.DURATION);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                activity.finish();
                activity.overridePendingTransition(0, 0);
            }
        });
        animator.start();
    }
}
