package com.belraria.videodownloader.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Messenger;
import android.widget.TextView;

import com.belraria.videodownloader.service.DownloadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideoHistoryPagerActivityTest {

    @Test
    public void tabStripSelectsThePages() {
        // the download lists bind to the download service; a messenger that ignores them will do
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class),
                new Messenger(new Handler(Looper.getMainLooper())).getBinder());
        VideoHistoryPagerActivity activity = Robolectric.buildActivity(VideoHistoryPagerActivity.class).setup().get();
        TextView progress = (TextView) activity.mCommonNavigator.b.getChildAt(0);
        TextView finished = (TextView) activity.mCommonNavigator.b.getChildAt(1);

        // nothing is downloading, so the finished tab opens
        assertEquals(1, activity.vp_pager.getCurrentItem());
        assertEquals(Color.parseColor("#309AFF"), finished.getCurrentTextColor());

        progress.performClick();

        assertEquals(0, activity.vp_pager.getCurrentItem());
        assertEquals(Color.parseColor("#309AFF"), progress.getCurrentTextColor());
        assertEquals(Color.parseColor("#68747A"), finished.getCurrentTextColor());
    }
}
