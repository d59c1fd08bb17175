/*
 * Holds what every drawer shares: menu size, touch mode, the current state and its listener.
 * Subclasses supply openMenu and closeMenu and report state through setDrawerState, which reaches
 * the listener only on a real change. toggleMenu chooses between the two from the current state.
 */
package com.belraria.videodownloader.thirdpackage.flowingdrawer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * A layout with a menu that slides in over the content; it keeps the drawer's state and tells a
 * listener when it changes.
 */
public abstract class ElasticDrawer extends ViewGroup {
    public static final int TOUCH_MODE_BEZEL = 1;

    /**
     * States run CLOSED, OPENING, OPEN and back through CLOSING; a slide can switch direction
     * partway.
     */
    public static final int STATE_CLOSED = 0;
    public static final int STATE_CLOSING = 1;
    public static final int STATE_OPENING = 2;
    public static final int STATE_OPEN = 3;

    public interface OnDrawerStateChangeListener {
        void onDrawerStateChange(int oldState, int newState);

        /**
         * openRatio is the visible share of the menu, from 0 when closed to 1 when open;
         * offsetPixels is the visible width.
         */
        void onDrawerSlide(float openRatio, int offsetPixels);
    }

    public int mMenuSize;
    public int mTouchMode;
    public int mDrawerState = STATE_CLOSED;
    public OnDrawerStateChangeListener mOnDrawerStateChangeListener;

    public ElasticDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract void openMenu();

    public abstract void closeMenu();

    public void setMenuSize(int size) {
        mMenuSize = size;
        // Layout is requested because subclasses measure the menu from this size.
        requestLayout();
    }

    public void setTouchMode(int mode) {
        mTouchMode = mode;
    }

    public void setOnDrawerStateChangeListener(OnDrawerStateChangeListener listener) {
        mOnDrawerStateChangeListener = listener;
    }

    /**
     * Opens the menu unless it is open or opening; then it closes it.
     */
    public void toggleMenu() {
        if (mDrawerState == STATE_OPEN || mDrawerState == STATE_OPENING) {
            closeMenu();
        } else {
            openMenu();
        }
    }

    protected void setDrawerState(int state) {
        // Setting the current state again is ignored, so the listener hears each change once.
        if (state != mDrawerState) {
            int oldState = mDrawerState;
            mDrawerState = state;
            if (mOnDrawerStateChangeListener != null) {
                mOnDrawerStateChangeListener.onDrawerStateChange(oldState, state);
            }
        }
    }
}
