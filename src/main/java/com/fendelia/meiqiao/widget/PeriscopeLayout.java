/*
 * Each addHeart call adds a new heart image at the bottom centre and animates it over two seconds
 * from there to a random x at the top. The path comes from a BezierEvaluator built with two random
 * control points, and the heart fades out as it rises. The heart is removed when its animation
 * ends. Each call has its own view and animator, so several hearts can be in flight at once.
 */
package com.fendelia.meiqiao.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fendelia.meiqiao.R;

import java.util.Random;

/**
 * 点赞飘心：每次addHeart从底部中间飘出一颗心，沿贝塞尔曲线上升并淡出
 */
public class PeriscopeLayout extends RelativeLayout {
    private final Random random = new Random();

    public PeriscopeLayout(Context context) {
        super(context);
    }

    public PeriscopeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeart() {
        final ImageView heart = new ImageView(getContext());
        heart.setImageResource(R.drawable.ic_heart);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_HORIZONTAL);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        addView(heart, lp);

        // Width and height are read at call time, so before the layout is measured both are 0 and
        // every point collapses toward the top-left corner.
        int width = getWidth();
        int height = getHeight();
        // Start is the heart's top-left corner that centres the image at the bottom. For example,
        // width 1080 and a 60-pixel-wide drawable give x = 510.
        PointF start = new PointF((width - heart.getDrawable().getIntrinsicWidth()) / 2f,
                height - heart.getDrawable().getIntrinsicHeight());
        // Math.max keeps nextInt's bound positive, because nextInt(0) throws. With width 0, every
        // random x is 0.
        PointF end = new PointF(random.nextInt(Math.max(width, 1)), 0);
        // The first control point is at a random x halfway down the layout, and the second is at a
        // random x a quarter of the way down.
        ValueAnimator animator = ValueAnimator.ofObject(new BezierEvaluator(
                new PointF(random.nextInt(Math.max(width, 1)), height / 2f),
                new PointF(random.nextInt(Math.max(width, 1)), height / 4f)), start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                PointF point = (PointF) animation.getAnimatedValue();
                heart.setX(point.x);
                heart.setY(point.y);
                // Alpha falls from 1 to 0 as the animated fraction goes from 0 to 1.
                heart.setAlpha(1 - animation.getAnimatedFraction());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Removing the view at the end keeps finished hearts from piling up as children.
                removeView(heart);
            }
        });
        animator.setDuration(2000);
        animator.start();
    }
}
