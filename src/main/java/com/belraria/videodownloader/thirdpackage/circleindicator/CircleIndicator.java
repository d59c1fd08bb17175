/*
 * setViewPager builds one dot view per pager page and attaches a page listener. select then gives
 * every dot a fresh oval drawable, orange for the selected page and grey for the rest.
 */
package com.belraria.videodownloader.thirdpackage.circleindicator;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.belraria.videodownloader.utils.Utility;

/**
 * A row of dots, one per ViewPager page, with the current page's dot highlighted.
 */
public class CircleIndicator extends LinearLayout {
    private static final int COLOR_SELECTED = 0xFFFF6D00;
    private static final int COLOR_UNSELECTED = 0xFFBDBDBD;

    public CircleIndicator(Context context) {
        this(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * Call after the pager has its adapter: the dots are made for the adapter's pages then.
     */
    public void setViewPager(ViewPager viewPager) {
        // Old dots are removed first, so a second call rebuilds the row for the pager's current
        // page count; a pager with no adapter gets no dots.
        removeAllViews();
        int count = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        int size = Utility.dip2px(getContext(), 6);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams lp = new LayoutParams(size, size);
            // Dots are 6dp with 3dp of margin on each side, so neighbours sit 6dp apart.
            lp.leftMargin = lp.rightMargin = size / 2;
            addView(dot, lp);
        }
        // Highlights the page shown now, since no page change has fired yet.
        select(viewPager.getCurrentItem());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
    }

    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            // A position outside the range of dots highlights none.
            dot.setColor(i == position ? COLOR_SELECTED : COLOR_UNSELECTED);
            getChildAt(i).setBackground(dot);
        }
    }
}
