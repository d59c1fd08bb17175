/*
 * Robolectric test of press-and-hold on the main screen's privacy menu entry. Raw touch events are
 * sent, and the main looper's clock is moved on whole seconds after each one, so delayed work
 * posted by the touch either runs or is dropped.
 */
package com.belraria.videodownloader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.belraria.videodownloader.utils.SpUtils;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The side menu of the main screen: holding the privacy item ten seconds switches the downloader. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    /**
     * One event at (0,0) with zero times; only the action matters, and the looper then moves on
     * the given seconds.
     */
    private static void touch(View view, int action, int seconds) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void holdingThePrivacyItemSwitchesTheDownloaderButACancelledTouchDoesNot() {
        View privacy = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.ll_privacy_policy);
        touch(privacy, MotionEvent.ACTION_DOWN, 1);
        // A cancel one second into the press, then ten more seconds: the hold must end on cancel,
        // so the download type keeps its default.
        touch(privacy, MotionEvent.ACTION_CANCEL, 10);
        assertEquals(SpUtils.DOWNLOAD_TYPE_INS_1, SpUtils.getDownloadType());

        // A fresh press held ten seconds with no release makes the switch.
        touch(privacy, MotionEvent.ACTION_DOWN, 10);
        assertEquals(SpUtils.DOWNLOAD_TYPE_FACEBOOK, SpUtils.getDownloadType());
    }
}
