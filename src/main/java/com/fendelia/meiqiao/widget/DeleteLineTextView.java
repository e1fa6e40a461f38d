/*
 * A TextView that draws a semi-transparent gray horizontal line across its full width at
 * mid-height, giving a strike-through look. The paint is built once in each constructor and reused
 * on every draw.
 */
package com.fendelia.meiqiao.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.TextView;

import com.fendelia.meiqiao.R;

public class DeleteLineTextView extends TextView {

    private Paint paint;

    public DeleteLineTextView(Context context) {
        super(context);
        initPaint();
    }

    public DeleteLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public DeleteLineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(ContextCompat.getColor(getContext(), R.color.delete_line_text_gray));
        // Applied after setColor, so it replaces the color's own alpha with 155 of 255.
        paint.setAlpha(155);
        paint.setStrokeWidth(3);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();

        // Drawn before super.onDraw, so the text paints over the line; in a 40px-tall view the
        // line sits at y = 20.
        canvas.drawLine(0, height / 2, width, height / 2, paint);

        super.onDraw(canvas);
    }
}
