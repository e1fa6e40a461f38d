/*
 * Turns a horizontal SeekBar into a vertical one by swapping width and height when measuring and
 * resizing, and rotating the canvas before the superclass draws. Touch handling is replaced so the
 * progress follows the finger's vertical position, with max at the top and zero at the bottom.
 */
package com.fendelia.meiqiao.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * 竖向的进度条
 * 
 */

public class VerticalSeekBar extends SeekBar{
	
	public VerticalSeekBar(Context context) {
        super(context);
    }
 
    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
 
    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
 
    protected void onDraw(Canvas c) {
        // Rotating by -90 and shifting by minus the height puts the origin at the bottom-left, so
        // the track drawn along x runs upward.
        c.rotate(-90);
        c.translate(-getHeight(), 0);
        super.onDraw(c);
    }
 
    protected synchronized void onMeasure(int widthMeasureSpec,int heightMeasureSpec) {
        // The superclass measures as if horizontal, using swapped specs, and the result is swapped
        // back so the view reports its vertical size.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }
 
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        //宽高互换，对应旋转后的方向
        super.onSizeChanged(h, w, oldh, oldw);
    }
 
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // Re-running the size hook lets the superclass, fed swapped dimensions, lay out its
        // drawables again for the new progress.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }
 
    // NOTE: 份量的变化又Touch影响
    public boolean onTouchEvent(MotionEvent event)
    {
        if (!isEnabled()) {
            return false;
        }
 
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP: 
                // Example: max 100, height 200, touch at y 50 gives 100 - 25 = 75; y 0 gives 100
                // and y 200 gives 0.
                setProgress((int) (getMax() - (getMax() * event.getY() / getHeight())));
 
                break;
 
            default:
                // Other actions, such as cancel, fall to SeekBar's own handling.
                return super.onTouchEvent(event);
        }
        return true;
    }

}
