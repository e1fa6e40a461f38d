package com.fendelia.lib.widget.rv;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;

//item间分割线
public class IdDividerList extends RecyclerView.ItemDecoration {
	private ArrayList<TypeData> mDataList;

	//分割线画笔
	private Paint mPaint;
	//分割线高度
	protected int mSpace;
	private int mOrientation;
	//分割线颜色
	private int mColor;
	//指定跳过不设置间隔的position
	private int[] dividerSkips;

	/**
	 * Default divider will be used
	 */
	public IdDividerList(int orientation) {
		// The default space of 16 is in pixels, not dp, and the default colour is light grey.
		setOrientation(orientation);
		setupPaint(Color.LTGRAY);
		mSpace = 16;
	}

	/**
	 * Custom divider will be used
	 */
	public IdDividerList(int orientation, int dividerHeight) {
		this(orientation);
		mSpace = dividerHeight;
	}

	public IdDividerList(int orientation, int dividerWidth, int color) {
		this(orientation, dividerWidth);
		setupPaint(color);
		mColor = color;
	}

	/**
	 * 重置指定的item为无间隔分割线
	 *
	 * @param rect
	 * @param view
	 * @param parent
	 */
	private void setDividerTactful(Rect rect, View view, RecyclerView parent) {
		// Any position listed in dividerSkips gets zero offset. A null array skips nothing.
		int position = parent.getChildAdapterPosition(view);
		if (dividerSkips != null) {
			for (int skip : dividerSkips) {
				if (position == skip) rect.set(0, 0, 0, 0);
			}
		}
	}

	private void setupPaint(int color) {
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setColor(color);
		mPaint.setStyle(Paint.Style.FILL);
	}

	public void drawHorizontalDividerForVerticalItem(Canvas canvas, RecyclerView parent) {
		// The divider spans the parent's width inside its padding and sits below each child's
		// bottom margin.
		final int left = parent.getPaddingLeft();
		final int right = parent.getMeasuredWidth() - parent.getPaddingRight();
		final int childCount = parent.getChildCount();
		for (int i = 0; i < childCount; i++) {
			final View child = parent.getChildAt(i);
			final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
					.getLayoutParams();
			// Child bottom 200, bottomMargin 4 and mSpace 16 draw from y 204 to 220.
			final int top = child.getBottom() + params.bottomMargin;
			final int bottom = top + mSpace;
			canvas.drawRect(left, top, right, bottom, mPaint);
		}
	}

	public void drawVerticalDividerForHorizontalItem(Canvas canvas, RecyclerView parent) {
		final int top = parent.getPaddingTop();
		final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
		final int childCount = parent.getChildCount();
		for (int i = 0; i < childCount; i++) {
			final View child = parent.getChildAt(i);
			final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
					.getLayoutParams();
			final int left = child.getRight() + params.rightMargin;
			final int right = left + mSpace;
			canvas.drawRect(left, top, right, bottom, mPaint);
		}
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		int position = parent.getChildAdapterPosition(view);
		// Vertical lists reserve mSpace below each item and horizontal lists reserve it to the
		// right; skipped positions get none.
		if (mOrientation == OrientationHelper.VERTICAL) {
			outRect.set(0, 0, 0, mSpace);
			setDividerTactful(outRect, view, parent);
		} else {
			outRect.set(0, 0, mSpace, 0);
			setDividerTactful(outRect, view, parent);
		}
		if (position == parent.getChildCount() - 1)
			outRect.set(0, 0, 0, 0);
	}

	@Override
	public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
		// Drawn over the children, so dividers cover anything a child draws into the reserved
		// space.
		super.onDrawOver(c, parent, state);
		if (mOrientation == OrientationHelper.VERTICAL) {
			drawHorizontalDividerForVerticalItem(c, parent);
		} else {
			drawVerticalDividerForHorizontalItem(c, parent);
		}
	}

	public void setDataList(ArrayList<TypeData> mDataList) {
		this.mDataList = mDataList;
	}

	public void setDividerSkips(int[] skips) {
		dividerSkips = skips;
	}

	public void setOrientation(int orientation) {
		// Only OrientationHelper.HORIZONTAL or VERTICAL are accepted; anything else throws before
		// the field changes.
		if (orientation != OrientationHelper.HORIZONTAL && orientation != OrientationHelper.VERTICAL) {
			throw new IllegalArgumentException("invalid orientation");
		}
		mOrientation = orientation;
	}
}
