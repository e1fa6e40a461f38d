/*
 * A vertical wheel picker drawn by hand. scrollPos holds the scroll in pixels, where index times
 * itemHeight centers that item. Drags move scrollPos within its range and report each newly
 * centered index through selecting; on release a fling distance is added and the position snaps to
 * the nearest item through setSelection, which reports endSelect. setData and setDefault move the
 * wheel without any callback.
 */
package com.fendelia.lib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

/**
 * 滚轮选择：上下拖动或甩动选择一项，停下时对齐到最近的一项并回调endSelect
 */
public class WheelView extends View {

    /** 可见行数 */
    private static final int VISIBLE_ITEMS = 5;
    /** 甩动距离 = 速度(px/s) * 系数 */
    private static final float FLING_FACTOR = 0.15f;

    private String[] data = new String[0];
    /**
     * Last committed index; setData keeps it when it is still in range for new data.
     */
    private int selected;
    /** 滚动位置（像素），0表示第一项在中间 */
    private float scrollPos;
    private float lastY;
    /**
     * Height of one row in pixels, also the unit that turns scrollPos into an index.
     */
    private int itemHeight;
    /**
     * The index last reported through selecting, so a drag within the same item does not report it
     * again.
     */
    private int lastSelecting;
    private Paint textPaint;
    private Paint linePaint;
    /**
     * Obtained on the first touch of a gesture and recycled at up or cancel.
     */
    private VelocityTracker velocityTracker;
    private OnSelectListener onSelectListener;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // 40dp per row; at density 2 that is 80px, so the five visible rows need 400px.
        itemHeight = (int) (40 * density);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(17 * density);
        linePaint = new Paint();
        linePaint.setColor(0xffdddddd);
        linePaint.setStrokeWidth(density);
    }

    /**
     * 选择回调：selecting在拖动中经过某项时回调，endSelect在停下时回调
     */
    public interface OnSelectListener {
        void endSelect(int id, String text);

        void selecting(int id, String text);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.onSelectListener = listener;
    }

    /**
     * 设置数据，已选位置超出范围时回到第一项
     */
    public void setData(String[] data) {
        // Null becomes an empty array, which disables touch and draws no items.
        this.data = data == null ? new String[0] : data;
        if (selected >= this.data.length) {
            selected = 0;
        }
        // Re-centers on the kept or reset index without calling the listener.
        moveTo(selected);
    }

    /**
     * 设置默认选中项，不回调
     */
    public void setDefault(int index) {
        if (index >= 0 && index < data.length) {
            moveTo(index);
        }
    }

    /**
     * 选中某项并回调endSelect，与滚动停下的效果相同
     */
    public void setSelection(int index) {
        if (index >= 0 && index < data.length) {
            moveTo(index);
            if (onSelectListener != null) {
                onSelectListener.endSelect(index, data[index]);
            }
        }
    }

    /**
     * Sets the committed index, the last reported index and the scroll together, so the next drag
     * starts reporting from this item.
     */
    private void moveTo(int index) {
        selected = index;
        lastSelecting = index;
        scrollPos = index * itemHeight;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width follows the spec; the height asks for VISIBLE_ITEMS rows unless the spec
        // forces another size.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no items the touch is not consumed, so it goes to the parent.
        if (data.length == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up lowers y, which raises scrollPos and moves later items
                // toward the center; clamp keeps the first and last item as the stops.
                scrollPos = clamp(scrollPos + lastY - event.getY());
                lastY = event.getY();
                // With an 80px row, scrollPos 130 rounds to index 2, which is the item nearest the
                // center.
                int index = Math.round(scrollPos / itemHeight);
                if (index != lastSelecting) {
                    lastSelecting = index;
                    if (onSelectListener != null) {
                        onSelectListener.selecting(index, data[index]);
                    }
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float fling = 0;
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    velocityTracker.computeCurrentVelocity(1000);
                    // Velocity is in px per second and negative for an upward fling. For example,
                    // -2000 becomes +300px, about 3.75 rows of 80px. A cancel adds no fling.
                    fling = -velocityTracker.getYVelocity() * FLING_FACTOR;
                }
                velocityTracker.recycle();
                velocityTracker = null;
                // The target is clamped and rounded, then committed with setSelection, so every
                // gesture ends on an item with one endSelect call.
                setSelection(Math.round(clamp(scrollPos + fling) / itemHeight));
                break;
            default:
                break;
        }
        return true;
    }

    private float clamp(float pos) {
        // The range is 0 to (n - 1) times itemHeight; with one item both ends are 0, so the wheel
        // cannot move.
        return Math.max(0, Math.min(pos, (data.length - 1) * itemHeight));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        for (int i = 0; i < data.length; i++) {
            // Item i sits i rows below the center, shifted up by the scroll, so the index equal to
            // scrollPos divided by itemHeight lands on centerY.
            float y = centerY + i * itemHeight - scrollPos;
            // Items more than one row outside the view are skipped.
            if (y < -itemHeight || y > getHeight() + itemHeight) {
                continue;
            }
            // 离中间越远，颜色越浅
            float distance = Math.min(Math.abs(y - centerY) / itemHeight, 2.5f);
            // Alpha falls 80 per row of distance and is capped at 2.5 rows: one row away gives
            // 175, and the floor is 55.
            textPaint.setColor(Color.argb(255 - (int) (distance * 80), 0x33, 0x33, 0x33));
            // Subtracting half of ascent plus descent centers the glyphs vertically on y, not the
            // baseline.
            canvas.drawText(data[i], centerX, y - (fm.ascent + fm.descent) / 2, textPaint);
        }
        // The two lines frame the center row, half a row above and below centerY.
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
    }
}
