/*
 * Robolectric tests of the first-launch path. A splash activity is built, the main looper's clock
 * is moved on two seconds, and the next activity the application was asked to start is read. In
 * the first test the first splash run must go to the guide and a second splash run in the same
 * application must go to the main screen. The test therefore relies on the mark the guide leaves
 * when it is finished. The second test shows the guide dialog in settings, recreates the activity
 * and counts the dismiss broadcasts it sends.
 */
package com.belraria.videodownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;

import com.belraria.videodownloader.activity.HowDownloadActivity;
import com.belraria.videodownloader.activity.SettingsActivity;
import com.belraria.videodownloader.downloadutility.Constant;
import com.belraria.videodownloader.view.ViewUtils;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The splash opens the how-to guide on the first launch only; leaving the guide goes on to the
 * main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class FirstLaunchTest {

    private static Intent nextAfterSplash() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Two seconds of looper time lets anything the splash posts with a delay of up to two
        // seconds run before the started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        // getNextStartedActivity takes the intent off the application's queue, so each call sees
        // only the next start.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void guideShowsOnceAndGoesOnToTheMainScreen() {
        Intent guide = nextAfterSplash();
        assertEquals(HowDownloadActivity.class.getName(), guide.getComponent().getClassName());

        // The guide is built from the very intent the splash sent, so it gets the same extras.
        ActivityController<HowDownloadActivity> controller = Robolectric.buildActivity(HowDownloadActivity.class, guide).setup();
        HowDownloadActivity activity = controller.get();
        // two pages on, then "got it"
        for (int i = 0; i < 3; i++) {
            activity.btn_next.performClick();
        }
        assertTrue(activity.isFinishing());
        assertEquals(NewMainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The guide's lifecycle is ended before the splash is launched a second time in the same
        // application.
        controller.pause().stop().destroy();

        // The second splash run must skip the guide and go straight to the main screen.
        assertEquals(NewMainActivity.class.getName(), nextAfterSplash().getComponent().getClassName());
    }

    /**
     * Counts every dismiss broadcast sent so far in this application, so the asserted counts are
     * running totals.
     */
    private static long dismissBroadcasts() {
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
            .filter(it -> Constant.ACTION_HOW_DOWNLOAD_DISMISS.equals(it.getAction())).count();
    }

    @Test
    public void firstGuideDialogRebuiltByTheSystemTellsOfItsCloseOnce() {
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        ViewUtils.showHowDownload(controller.get().getSupportFragmentManager(), true);
        // Idling commits the fragment transaction, so the dialog exists before the activity is
        // recreated.
        shadowOf(Looper.getMainLooper()).idle();
        // Recreation tears the dialog down with the activity and the fragment manager rebuilds it;
        // that teardown must not count as a close.
        controller.recreate();
        assertEquals(0, dismissBroadcasts());

        ((DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("HOW_DOWNLOAD")).dismiss();
        // Idling lets the dismissal finish, and exactly one broadcast must follow the single real
        // close.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, dismissBroadcasts());
    }
}
