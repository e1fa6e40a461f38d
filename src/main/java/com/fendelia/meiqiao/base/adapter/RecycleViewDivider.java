/*
 * Draws a drawable between list items. getItemOffsets reserves a gap after each item equal to the
 * drawable's intrinsic width or height, and onDraw paints the drawable into that gap for every
 * child on screen. Both methods must use the same size so the drawing lands exactly in the
 * reserved space.
 */
package com.fendelia.meiqiao.base.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 用drawable画的列表分割线
 *
 * @param orientation 0 横向列表(竖线)以外都是竖向列表(横线)，同LinearLayoutManager
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {
    private final Drawable mDivider;
    private final int mOrientation;

    public RecycleViewDivider(Context context, int orientation, int drawableId) {
        mOrientation = orientation;
        mDivider = ContextCompat.getDrawable(context, drawableId);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == LinearLayoutManager.HORIZONTAL) {
            // Horizontal lists reserve space on the right and vertical lists reserve it below; for
            // example, a drawable 2px high pushes each next item 2px down.
            outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
        } else {
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Loops only over attached children, including the last one, so a divider also appears
        // after the final visible item.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (mOrientation == LinearLayoutManager.HORIZONTAL) {
                mDivider.setBounds(child.getRight(), child.getTop(), child.getRight() + mDivider.getIntrinsicWidth(), child.getBottom());
            } else {
                // Spans the child's full width, from its bottom edge down by the drawable's
                // height.
                mDivider.setBounds(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + mDivider.getIntrinsicHeight());
            }
            mDivider.draw(c);
        }
    }
}
