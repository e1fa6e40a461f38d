// Stand-in for the activity-transition library (ActivityTransition), written for this project (not
// the library's code).
package com.transition.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * The entering side of a shared-view transition: start() fades the target view in over DURATION ms
 * (only on a fresh start, not when the activity is restored), telling the enter listener.
 */
public class ActivityTransition {
    static final long DURATION = 300;

    private Animator.AnimatorListener enterListener;
    private View toView;

    /** The intent would carry the source view's place; a launch without it just fades in. */
    public static ActivityTransition with(Intent intent) {
        return new ActivityTransition();
    }

    public ActivityTransition enterListener(Animator.AnimatorListener listener) {
        this.enterListener = listener;
        return this;
    }

    public ActivityTransition to(View toView) {
        this.toView = toView;
        return this;
    }

    public ExitActivityTransition start(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(toView, View.ALPHA, 0f, 1f).setDuration(DURATION);
            if (enterListener != null) {
                animator.addListener(enterListener);
            }
            animator.start();
        }
        return new ExitActivityTransition(toView);
    }
}
