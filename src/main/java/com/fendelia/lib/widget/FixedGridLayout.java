/*
 * A ViewGroup that lays out children in rows of COLUMNS (4) cells in child order. onMeasure gives
 * each child the same exact width and sums the tallest child of each row, and onLayout places the
 * children using those measured sizes, so layout depends on the measure pass before it.
 */
package com.fendelia.lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 固定列数的网格：子view按加入顺序逐格排列，每格等宽，行高取该行最高的子view
 */
public class FixedGridLayout extends ViewGroup {
    private static final int COLUMNS = 4;

    public FixedGridLayout(Context context) {
        this(context, null);
    }

    public FixedGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Integer division drops the remainder: 403px wide with no padding gives 100px cells, and
        // 3px stay empty on the right.
        int cellWidth = (width - getPaddingLeft() - getPaddingRight()) / COLUMNS;
        int childWidthSpec = MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY);
        int height = getPaddingTop() + getPaddingBottom();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Height is unspecified, so each child reports its natural height for the cell width.
            child.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
            // A row ends at the fourth column or at the last child. For example, 6 children close
            // rows at i = 3 and i = 5, so two row heights are added.
            if (i % COLUMNS == COLUMNS - 1 || i == getChildCount() - 1) {
                height += rowHeight;
                rowHeight = 0;
            }
        }
        // The width is taken from the spec as given; the summed height is reconciled with the
        // parent's height spec by resolveSize.
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Every child was measured at exactly cellWidth, so column times the child's own width
            // gives the same x as column times cellWidth.
            int left = getPaddingLeft() + (i % COLUMNS) * child.getMeasuredWidth();
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
            // Only full rows advance top; a last partial row needs no advance because nothing is
            // placed after it.
            if (i % COLUMNS == COLUMNS - 1) {
                top += rowHeight;
                rowHeight = 0;
            }
        }
    }
}
