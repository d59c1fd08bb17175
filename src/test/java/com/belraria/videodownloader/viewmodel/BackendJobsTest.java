/*
 * Runs background jobs end to end against a separate server process. startServer writes a JSON
 * data file with two recommended videos and empty article, feedback and resolve-failure lists,
 * launches stubs/backend/AppServer.java on port 0, and reads its first output line to get the base
 * URL. pointAppAtServer points the app at that URL before each test. Each test triggers a job
 * through the app, then polls the data file with waitFor and records until the server has stored
 * the expected record. The server process and data file live for the whole class and are removed
 * in stopServer.
 */
package com.belraria.videodownloader.viewmodel;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.belraria.videodownloader.NewMainActivity;
import com.belraria.videodownloader.R;
import com.belraria.videodownloader.activity.FeedbackActivity;
import com.belraria.videodownloader.activity.LockScreenActivity;
import com.belraria.videodownloader.downloadutility.Constant;
import com.belraria.videodownloader.service.ClipboardMonService;
import com.belraria.videodownloader.service.LockScreenService;
import com.belraria.videodownloader.utils.SpUtils;
import com.belraria.videodownloader.vo.ArticleModel;
import com.belraria.videodownloader.widget.LockScreenReceiver;
import com.belraria.videodownloader.widget.MyReceiver;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The jobs that run beside the screens: reports, feedback, the lock-screen feed and the clipboard
 * monitor, against the replacement server in stubs/backend started on 127.0.0.1 with a data file
 * of two recommended videos.
 */
@RunWith(RobolectricTestRunner.class)
public class BackendJobsTest {
    /**
     * Shared by all tests, so records from one test stay in the file for the next; lookups
     * therefore filter by a value unique to each test.
     */
    private static Process sServer;
    private static File sData;
    private static String sUrl;

    @BeforeClass
    public static void startServer() throws Exception {
        sData = File.createTempFile("backend", ".json");
        // The two videos are rv1 and rv2, in that order; the lock-screen test expects rv1 first.
        String videos = "[" + recVideo("rv1") + "," + recVideo("rv2") + "]";
        Files.write(sData.toPath(), ("{\"recVideos\":" + videos + ",\"articles\":[],\"feedback\":[],\"resolveFail\":[]}").getBytes(UTF_8));
        // The JVM running the tests launches the single source file directly. Errors are merged
        // into standard output so one reader sees everything.
        sServer = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/backend/AppServer.java", "0",
            sData.getPath()).redirectErrorStream(true).start();
        // Blocks until the server prints its first line, and takes everything from "http" onward
        // as the base URL.
        String line = new BufferedReader(new InputStreamReader(sServer.getInputStream(), UTF_8)).readLine();
        sUrl = line.substring(line.indexOf("http"));
    }

    private static String recVideo(String id) {
        // All of a video's urls share the prefix for its id; for example, rv1's video_url ends in
        // /rv1.mp4, which the lock-screen test checks.
        String media = "http://127.0.0.1:1/" + id;
        return "{\"rec_video_id\":\"" + id + "\",\"name\":\"Video " + id + "\",\"url\":\"" + media + "/instagram.com/p/x/\","
            + "\"thumb_url\":\"" + media + ".jpg\",\"video_url\":\"" + media + ".mp4\"}";
    }

    @AfterClass
    public static void stopServer() {
        sServer.destroy();
        sData.delete();
    }

    private final Application mApp = RuntimeEnvironment.getApplication();

    @Before
    public void pointAppAtServer() {
        PreferenceManager.getDefaultSharedPreferences(mApp).edit().putString(SpUtils.KEY_SERVER_URL, sUrl).commit();
        // DataViewModel keeps this statically, so it is cleared to stop one test's last report
        // carrying into the next.
        DataViewModel.szLastReportUrl = "";
    }

    /**
     * Calls found up to 200 times, 50 ms apart (about ten seconds in all), and returns the first
     * value that is neither null nor Boolean.FALSE. An exception counts as not yet, and running
     * out of tries throws AssertionError.
     */
    private static <T> T waitFor(Callable<T> found) throws Exception {
        for (int i = 0; i < 200; i++) {
            try {
                T value = found.call();
                if (value != null && !Boolean.FALSE.equals(value)) {
                    return value;
                }
            } catch (Exception e) {
                // the server may be rewriting the file
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    /** The records the server stored under name whose key has the value. */
    private static JSONArray records(String name, String key, String value) throws Exception {
        // The whole file is read on each call, so every call sees the server's latest write.
        // optString gives an empty string for a missing key, which never equals a nonempty value.
        JSONArray all = new JSONObject(new String(Files.readAllBytes(sData.toPath()), UTF_8)).getJSONArray(name);
        JSONArray matching = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            if (value.equals(all.getJSONObject(i).optString(key))) {
                matching.put(all.getJSONObject(i));
            }
        }
        return matching;
    }

    private static JSONObject waitForRecord(String name, String key, String value) throws Exception {
        // records is called twice: once to test for a match and once to take the first match.
        return waitFor(() -> records(name, key, value).length() > 0 ? records(name, key, value).getJSONObject(0) : null);
    }

    @Test
    public void unsupportedLinkIsReportedOnceAndRecorded() throws Exception {
        String url = "http://127.0.0.1:1/unknown-site/video";
        // The threaded report must reach the server with its error type and also be marked in the
        // local database.
        DataViewModel.sharedInstance().threadResolveFailUrl(url, DataViewModel.ERROR_NOT_SUPPORT_URL);
        assertEquals(DataViewModel.ERROR_NOT_SUPPORT_URL, waitForRecord("resolveFail", "url", url).getInt("errType"));
        waitFor(() -> DbViewModel.sharedInstance().isExistResolveFailUrl(url));

        // A second direct report of the same url returns true but adds no record on the server.
        assertTrue(DataViewModel.sharedInstance().resolveFailUrl(url, DataViewModel.ERROR_RESOLVE_FAILED, "1.0"));
        assertEquals(1, records("resolveFail", "url", url).length());
    }

    @Test
    public void typedFeedbackIsSentWithTheCheckedReasons() throws Exception {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        activity.et_content.setText("Downloads stop\nat half");
        // Reasons 0 and 2 are ticked, and the server must store them as "0,2" next to the typed
        // text.
        activity.ll_feedback_container.getChildAt(0).performClick();
        activity.ll_feedback_container.getChildAt(2).performClick();
        activity.ll_send.performClick();

        assertTrue(activity.isFinishing());
        assertEquals("0,2", waitForRecord("feedback", "content", "Downloads stop\nat half").getString("feedIndexs"));
    }

    @Test
    public void lockScreenFeedIsStoredAndShownWhenChargingInTheBackground() throws Exception {
        ActivityController<NewMainActivity> main = Robolectric.buildActivity(NewMainActivity.class).setup();
        // Setting up the main screen stores the lock-screen articles; the test waits until some
        // are there.
        waitFor(() -> DbViewModel.sharedInstance().readLockArticleList().size() > 0);
        Intent service;
        // Skips other started services until LockScreenService's intent, then runs that service by
        // hand, since Robolectric only records started services.
        do {
            service = shadowOf(mApp).getNextStartedService();
        } while (!LockScreenService.class.getName().equals(service.getComponent().getClassName()));
        Robolectric.buildService(LockScreenService.class, service).create().startCommand(0, 1);

        // The main screen goes to the background, and the charging flag is reset so the receiver
        // starts from not charging.
        main.pause().stop();
        LockScreenReceiver.mIsCharging = false;
        mApp.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
            .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        // Runs 200 ms of main-looper work so that anything the receiver posted with a delay gets
        // done.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        Intent shown;
        // Skips other started activities until the lock screen's intent.
        do {
            shown = shadowOf(mApp).getNextStartedActivity();
        } while (!LockScreenActivity.class.getName().equals(shown.getComponent().getClassName()));
        ArticleModel article = (ArticleModel) shown.getSerializableExtra("article");
        assertEquals("rv1", article.article_id);
        assertEquals("http://127.0.0.1:1/rv1.mp4", article.video_url);
    }

    @Test
    public void lockScreenMenuTurnsTheChargingLockScreenOff() {
        ArticleModel article = new ArticleModel();
        article.article_id = "rv1";
        article.title = "Video rv1";
        Intent intent = new Intent(mApp, LockScreenActivity.class).putExtra("article", article);
        LockScreenActivity activity = Robolectric.buildActivity(LockScreenActivity.class, intent).setup().get();
        // The settings icon opens a popup, and its close item must turn off the charging lock
        // screen and finish the activity.
        activity.img_set.performClick();
        shadowOf(mApp).getLatestPopupWindow().getContentView().findViewById(R.id.ll_close_lockscreen).performClick();

        assertFalse(SpUtils.getKeyAllowChargingLockscreen());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lockScreenWithoutAnArticleClosesOnATapOnTheCover() {
        // Started without an article extra.
        LockScreenActivity activity = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
        activity.ll_container.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void copiedLinkIsNotifiedAndOpenedInTheMainScreen() throws Exception {
        String url = "http://127.0.0.1:1/instagram.com/p/COPIED/";
        // The service is only created; the clipboard change reaches it once the main looper is
        // idled.
        Robolectric.buildService(ClipboardMonService.class).create();
        mApp.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText("link", url));
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager notifications = mApp.getSystemService(NotificationManager.class);
        Notification notification = shadowOf(notifications).getNotification(Constant.NOTIFY_ID_CLIP_DATA);
        // The notification's content intent goes straight to MyReceiver, which must cancel the
        // notification and start the main screen.
        new MyReceiver().onReceive(mApp, shadowOf(notification.contentIntent).getSavedIntent());
        assertNull(shadowOf(notifications).getNotification(Constant.NOTIFY_ID_CLIP_DATA));

        Intent open = shadowOf(mApp).getNextStartedActivity();
        assertEquals(NewMainActivity.class.getName(), open.getComponent().getClassName());
        // The main screen is built with that intent and given 100 ms for the link to be handled
        // and reported.
        Robolectric.buildActivity(NewMainActivity.class, open).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // the main screen offers the link and reports it as a copied one
        assertEquals(DataViewModel.ERROR_TEMP_DATA_URL, waitForRecord("resolveFail", "url", url).getInt("errType"));
    }
}
