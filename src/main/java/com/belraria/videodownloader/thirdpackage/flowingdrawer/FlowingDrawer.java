/*
 * Lays out the content at full size and the menu shifted left by its width minus mOffset, so
 * mOffset is how many pixels of menu show. openMenu and closeMenu animate mOffset toward the menu
 * width or 0 over 250 ms, laying out again on every frame and passing the ratio to the listener.
 * The state changes to the moving state at once, and to the end state only when the slide finishes
 * without being cancelled.
 */
package com.belraria.videodownloader.thirdpackage.flowingdrawer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Takes two children: the content, which fills the drawer, and the menu, which slides in from
 * the left edge, mMenuSize wide (its own width while that is 0).
 */
public class FlowingDrawer extends ElasticDrawer {
    /**
     * Visible width of the menu in pixels; 0 when closed.
     */
    private int mOffset;
    private ValueAnimator mAnimator;

    public FlowingDrawer(Context context) {
        this(context, null);
    }

    public FlowingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the offered sizes whatever the measure mode, and gives both to the content
        // exactly.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        View content = getChildAt(0);
        if (content != null) {
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        View menu = getChildAt(1);
        if (menu != null) {
            // With no menu size set, the menu's own layout width decides, with no padding
            // subtracted.
            int menuWidth = mMenuSize > 0 ? MeasureSpec.makeMeasureSpec(mMenuSize, MeasureSpec.EXACTLY)
                    : getChildMeasureSpec(widthMeasureSpec, 0, menu.getLayoutParams().width);
            menu.measure(menuWidth, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View content = getChildAt(0);
        if (content != null) {
            content.layout(0, 0, r - l, b - t);
        }
        View menu = getChildAt(1);
        if (menu != null) {
            // E.g. a 300px menu at mOffset 150 spans -150..150, half shown.
            int left = mOffset - menu.getMeasuredWidth();
            menu.layout(left, 0, left + menu.getMeasuredWidth(), b - t);
        }
    }

    private int getMenuWidth() {
        View menu = getChildAt(1);
        // This is the measured width, so it is 0 before the first measure, and openMenu then
        // slides to 0.
        return menu == null ? 0 : menu.getMeasuredWidth();
    }

    @Override
    public void openMenu() {
        slideTo(getMenuWidth(), STATE_OPENING, STATE_OPEN);
    }

    @Override
    public void closeMenu() {
        slideTo(0, STATE_CLOSING, STATE_CLOSED);
    }

    private void slideTo(int target, int movingState, final int endState) {
        if (mAnimator != null) {
            // Cancelling keeps the old slide from setting its end state; the new slide starts from
            // the offset already reached.
            mAnimator.cancel();
        }
        setDrawerState(movingState);
        mAnimator = ValueAnimator.ofInt(mOffset, target);
        mAnimator.setDuration(250);
        mAnimator.addUpdateListener(animation -> {
            mOffset = (int) animation.getAnimatedValue();
            requestLayout();
            if (mOnDrawerStateChangeListener != null) {
                int menuWidth = getMenuWidth();
                // The check avoids dividing by a zero-width menu; e.g. 150 of 300 gives 0.5.
                mOnDrawerStateChangeListener.onDrawerSlide(menuWidth == 0 ? 0 : (float) mOffset / menuWidth, mOffset);
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            // ValueAnimator calls onAnimationEnd after a cancel too, so this flag stops a
            // cancelled slide from overwriting the new slide's moving state.
            private boolean mCanceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCanceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!mCanceled) {
                    setDrawerState(endState);
                }
            }
        });
        mAnimator.start();
    }
}
