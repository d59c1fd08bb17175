/*
 * Draws three lines within its bounds from the current parameter. The middle bar never moves; the
 * two outer bars pivot from level bars above and below it into the arrow head. The setters store
 * color, flip and parameter, then invalidate so the hosting view redraws.
 */
package com.belraria.videodownloader.thirdpackage.drawerarrowdrawable;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * The menu icon: three bars at parameter 0 that turn into a left-pointing arrow at parameter 1.
 * Flip mirrors it, so the arrow points right.
 */
public class DrawerArrowDrawable extends Drawable {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mSize;
    private float mParameter;
    private boolean mFlip;

    public DrawerArrowDrawable(Resources resources) {
        float density = resources.getDisplayMetrics().density;
        // Intrinsic size is 24dp square, and the stroke is 2dp wide.
        mSize = (int) (24 * density);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(2 * density);
        mPaint.setColor(0xFF000000);
    }

    public void setStrokeColor(int color) {
        mPaint.setColor(color);
        invalidateSelf();
    }

    public void setFlip(boolean flip) {
        mFlip = flip;
        invalidateSelf();
    }

    public void setParameter(float parameter) {
        // Clamped to 0..1; values in between give the in-between shapes.
        mParameter = Math.max(0, Math.min(1, parameter));
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float cx = b.exactCenterX(), cy = b.exactCenterY();
        // Half the bar length is 0.375 of the shorter side, so 24dp bounds give bars 18dp long.
        // gap, the outer bars' distance from the middle at 0, is two thirds of that half.
        float half = Math.min(b.width(), b.height()) * 0.375f;
        float gap = half * 2 / 3;
        float p = mParameter;
        canvas.save();
        if (mFlip) {
            // Mirrored about the center, so the same lines point the other way.
            canvas.scale(-1, 1, cx, cy);
        }
        canvas.drawLine(cx - half, cy, cx + half, cy, mPaint);
        // The outer bars swing from the ends of the middle bar at parameter 0 to the arrow head.
        float endX = cx + half - half * p;
        // With half 9 and gap 6: at 0 the outer bars run level, 6 above and below the middle. At 1
        // they run from the middle bar's left end to cx at cy - 9 and cy + 9. At 0.5 they run from
        // cy - 3 and cy + 3 to cx + 4.5 at cy - 7.5 and cy + 7.5.
        float endY = gap + (half - gap) * p;
        float startY = gap * (1 - p);
        canvas.drawLine(cx - half, cy - startY, endX, cy - endY, mPaint);
        canvas.drawLine(cx - half, cy + startY, endX, cy + endY, mPaint);
        canvas.restore();
    }

    @Override
    public int getIntrinsicWidth() {
        return mSize;
    }

    @Override
    public int getIntrinsicHeight() {
        return mSize;
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Translucent, because the lines cover only part of the bounds.
        return PixelFormat.TRANSLUCENT;
    }
}
