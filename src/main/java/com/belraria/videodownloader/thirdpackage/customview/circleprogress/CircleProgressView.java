/*
 * setValue stores a clamped percentage and invalidates. onDraw paints a full grey ring, then a
 * blue arc over it whose sweep is proportional to the value.
 */
package com.belraria.videodownloader.thirdpackage.customview.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top as the value goes from 0 to 100.
 */
public class CircleProgressView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private float mValue;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * value is a percentage; values outside 0..100 are clamped.
     */
    public void setValue(float value) {
        mValue = Math.max(0, Math.min(100, value));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a tenth of the shorter side, and the oval is inset by it; a 100x100 view
        // gets stroke 10 and an oval from 10 to 90.
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        mPaint.setStrokeWidth(stroke);
        mRect.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        mPaint.setColor(0xFFE0E0E0);
        canvas.drawArc(mRect, 0, 360, false, mPaint);
        mPaint.setColor(0xFF2196F3);
        // Angle -90 is the top, since 0 is three o'clock. Each percent is 3.6 degrees, so 25
        // sweeps 90 degrees, to the right side.
        canvas.drawArc(mRect, -90, mValue * 3.6f, false, mPaint);
    }
}
