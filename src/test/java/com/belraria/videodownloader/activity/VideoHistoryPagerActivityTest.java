/*
 * Checks the history screen's tab strip. With nothing downloading, the pager opens on page 1, the
 * finished page, and that title takes the highlight colour. Clicking the first title moves the
 * pager to page 0 and moves the highlight to that title.
 */
package com.belraria.videodownloader.activity;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoHistoryPagerActivityTest {

    @Test
    public void tabStripSelectsThePages() {
        VideoHistoryPagerActivity activity = Robolectric.buildActivity(VideoHistoryPagerActivity.class).setup().get();
        TextView progress = (TextView) activity.mCommonNavigator.getTitleContainer().getChildAt(0);
        TextView finished = (TextView) activity.mCommonNavigator.getTitleContainer().getChildAt(1);

        // nothing is downloading, so the finished tab opens
        assertEquals(1, activity.vp_pager.getCurrentItem());
        assertEquals(Color.parseColor("#309AFF"), finished.getCurrentTextColor());

        // The click goes to the title view itself, so the title must be wired to the pager. The
        // colour checks that follow show that both titles are repainted, not only the newly
        // selected one.
        progress.performClick();

        assertEquals(0, activity.vp_pager.getCurrentItem());
        assertEquals(Color.parseColor("#309AFF"), progress.getCurrentTextColor());
        assertEquals(Color.parseColor("#68747A"), finished.getCurrentTextColor());
    }
}
