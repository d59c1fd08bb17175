/*
 * Checks that a row handed to DownloadFragment is fetched by the service the fragment binds to.
 * The downloads come from a local HTTP server that serves one fixed 100000-byte body on /video.mp4
 * and records every request's Range header. setUp resets the shared preference and database state,
 * then builds the body and starts the server. Each test waits for the fragment's service messenger
 * before inserting a row, then polls with idleUntil until the stored finished flag, the model's
 * downloading flag or the content resolver changes. mHold lets the pause test freeze a whole-body
 * reply halfway, so that the pause lands mid-transfer and mRanges can show the resumed request.
 */
package com.belraria.videodownloader.service;

import static com.belraria.videodownloader.TestSupport.idleUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.MediaStore;

import org.robolectric.RuntimeEnvironment;

import com.belraria.videodownloader.NewMainActivity;
import com.belraria.videodownloader.activity.VideoHistoryActivity;
import com.belraria.videodownloader.downloadutility.Constant;
import com.belraria.videodownloader.fragment.DownloadFragment;
import com.belraria.videodownloader.utils.SpUtils;
import com.belraria.videodownloader.viewmodel.DbViewModel;
import com.belraria.videodownloader.vo.VideoHistoryModel;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

/** A row handed to DownloadFragment is downloaded by the bound DownloadService (issue 9). */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
    /**
     * Body that every downloaded file is compared against. It is filled in setUp with a repeating
     * pattern, so bytes written at the wrong offset show up as a mismatch.
     */
    private final byte[] mBody = new byte[100_000];
    /**
     * Synchronized because handler threads from the cached pool add to it while the test thread
     * reads it; the pause test also copies it before iterating.
     */
    private final List<String> mRanges = Collections.synchronizedList(new ArrayList<>());
    // While set, the server sends the first half and waits for it before the rest.
    private volatile CountDownLatch mHold;
    private HttpServer mServer;

    @Before
    public void setUp() throws Exception {
        // Gallery sync is off by default, so only the gallery test, which turns it on, expects a
        // content-resolver insert.
        SpUtils.setSyncGellery(false);
        // FileDownloader checks the free space, which Robolectric reports as none
        ShadowStatFs.registerStats("/", 1000, 1000, 1000);
        // the database outlives a test
        DbViewModel.sharedInstance().execNonQuery("delete from td_video_history");
        // Each byte is the low eight bits of i*7. For example, index 40 gives 280, which is stored
        // as 24.
        for (int i = 0; i < mBody.length; i++) {
            mBody[i] = (byte) (i * 7);
        }
        // any other path answers 404; a Range "bytes=from-" or "bytes=from-to" gets that part
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // one request does not wait for another that is held
        mServer.setExecutor(Executors.newCachedThreadPool());
        // Records the raw Range header, which is null when absent. A matching header gets a 206
        // reply with Content-Range; anything else gets 200 with the whole body.
        mServer.createContext("/video.mp4", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            mRanges.add(range);
            int from = 0;
            int to = mBody.length - 1;
            // The pattern must match the whole header, and a missing header is matched against an
            // empty string so matches() is false. For "bytes=50000-", from is 50000 and to stays
            // 99999; an end past the body is clamped by Math.min.
            Matcher bytes = Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range == null ? "" : range);
            if (bytes.matches()) {
                from = Integer.parseInt(bytes.group(1));
                to = bytes.group(2).isEmpty() ? to : Math.min(to, Integer.parseInt(bytes.group(2)));
                exchange.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + to + "/" + mBody.length);
            }
            // The length is to+1-from: 100000 for a whole reply and 50000 for "bytes=50000-".
            // Calling matches() again re-runs the same match and gives the same answer.
            exchange.sendResponseHeaders(bytes.matches() ? 206 : 200, to + 1 - from);
            try (OutputStream out = exchange.getResponseBody()) {
                // mHold is read once into a local, so a test clearing it mid-reply cannot make
                // this thread pass the check and then await on null.
                CountDownLatch hold = mHold;
                // Only a whole-body reply is held; ranged requests such as the resume are served
                // at once.
                if (hold != null && from == 0 && to == mBody.length - 1) {
                    out.write(mBody, 0, mBody.length / 2);
                    out.flush();
                    // The wait is bounded, so a held reply ends after ten seconds even if no test
                    // counts down. The second half is sent afterwards.
                    hold.await(10, TimeUnit.SECONDS);
                    // Moving from to the midpoint makes the write below send only the remaining
                    // 50000 bytes.
                    from = mBody.length / 2;
                }
                out.write(mBody, from, to + 1 - from);
            } catch (Exception e) {
                // the client went away (pause)
            }
        });
        mServer.start();
    }

    @After
    public void tearDown() {
        mServer.stop(0);
    }

    /**
     * Builds an unsaved model whose video_url points at this server. For example, "/missing.mp4"
     * is answered with 404.
     */
    private VideoHistoryModel item(String path, String mediaType) {
        VideoHistoryModel model = new VideoHistoryModel();
        model.origin_url = "https://www.example.com/p" + path;
        model.video_url = "http://127.0.0.1:" + mServer.getAddress().getPort() + path;
        model.media_type = mediaType;
        return model;
    }

    /**
     * Asserts that the fragment's service messenger appears within idleUntil's limit before
     * inserting an mp4 row.
     */
    private VideoHistoryModel insert(DownloadFragment fragment, String path) throws InterruptedException {
        assertTrue(idleUntil(() -> fragment.mServiceMessenger != null));
        VideoHistoryModel model = item(path, "mp4");
        fragment.insertAndDownload(model);
        return model;
    }

    /**
     * Reads is_download_finished from the database by the model's history_id, so the test sees the
     * stored state rather than the in-memory model.
     */
    private int finished(VideoHistoryModel model) {
        return DbViewModel.sharedInstance().getSingleIntValue(
            "select is_download_finished from td_video_history where history_id=?", new Object[]{model.history_id});
    }

    /**
     * Returns the download fragment of a set-up VideoHistoryActivity, so these tests run without
     * the main screen.
     */
    private DownloadFragment historyList() {
        return Robolectric.buildActivity(VideoHistoryActivity.class).setup().get().mFragmentDownload;
    }

    @Test
    public void downloadedRowIsFinishedAndAnnouncedToTheMainScreen() throws Exception {
        NewMainActivity activity = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        // Read before the download, so the check below expects exactly one more success whatever
        // earlier tests left behind.
        int successes = DbViewModel.sharedInstance().getIntParamValue(DbViewModel.PN_SUCCESS_DOWNLOAD_TIMES);

        VideoHistoryModel model = insert(activity.mFragmentDownload, "/video.mp4");

        assertTrue(idleUntil(() -> finished(model) == 1));
        assertArrayEquals(mBody, Files.readAllBytes(new File(model.local_file_path).toPath()));
        Application app = RuntimeEnvironment.getApplication();
        Intent sent = null;
        // Keeps the last finished broadcast in case several were sent.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (Constant.ACTION_DOWNLOAD_FINISHED.equals(intent.getAction())) {
                sent = intent;
            }
        }
        assertEquals(model.history_id, ((VideoHistoryModel) sent.getSerializableExtra("videoHistory")).history_id);
        // The main screen's receiver must be registered for that broadcast.
        assertTrue(shadowOf(app).getReceiversForIntent(sent).contains(activity.mBroadcastRecv));
        assertEquals(successes + 1, DbViewModel.sharedInstance().getIntParamValue(DbViewModel.PN_SUCCESS_DOWNLOAD_TIMES));
    }

    @Test
    public void downloadedFileGoesToTheGalleryUnderItsName() throws Exception {
        SpUtils.setSyncGellery(true);
        VideoHistoryModel model = insert(historyList(), "/video.mp4");
        ShadowContentResolver resolver = shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
        // Polls until the gallery insert arrives, whose display name must be the downloaded file's
        // name.
        assertTrue(idleUntil(() -> !resolver.getInsertStatements().isEmpty()));
        assertEquals(new File(model.local_file_path).getName(),
            resolver.getInsertStatements().get(0).getContentValues().getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
    }

    @Test
    public void missingFileLeavesTheRowUnfinished() throws Exception {
        VideoHistoryModel model = insert(historyList(), "/missing.mp4");

        assertTrue(idleUntil(() -> !model.is_downloading));
        assertEquals(0, finished(model));
        // A 404 leaves no file at the row's local path.
        assertFalse(new File(model.local_file_path).exists());
    }

    @Test
    public void rowOfSeveralFilesDownloadsEachPart() throws Exception {
        DownloadFragment fragment = historyList();
        assertTrue(idleUntil(() -> fragment.mServiceMessenger != null));

        // Two items with the same url go into one row, and the row stores their local paths joined
        // by commas.
        fragment.insertAndDownloadJpg(Arrays.asList(item("/video.mp4", "jpg"), item("/video.mp4", "mp4")));

        // The combined row is taken as the newest history row.
        VideoHistoryModel model = DbViewModel.sharedInstance().queryLastestVideoHistory();
        assertTrue(idleUntil(() -> finished(model) == 1));
        String[] paths = model.local_file_path.split(",");
        assertEquals(2, paths.length);
        for (String path : paths) {
            assertArrayEquals(mBody, Files.readAllBytes(new File(path).toPath()));
        }
    }

    @Test
    public void wifiOnlyHoldsTheRowOnAMobileNetwork() throws Exception {
        SpUtils.setWifiOnly(true);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wi-Fi only is on while the active network is a connected mobile one.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));

        VideoHistoryModel model = insert(historyList(), "/video.mp4");

        assertTrue(idleUntil(() -> !model.is_downloading));
        // No download task was ever set on the row.
        assertNull(model.downloadTask);
        assertEquals(0, finished(model));
    }

    @Test
    public void pausedRowContinuesFromWhereItStopped() throws Exception {
        // Set before the row is inserted, so its first whole-body request is held after 50000
        // bytes.
        mHold = new CountDownLatch(1);
        DownloadFragment fragment = historyList();
        VideoHistoryModel model = insert(fragment, "/video.mp4");
        // bytes came in: the server now holds the rest until the pause
        assertTrue(idleUntil(() -> model.downloadTask != null
            && ((BaseDownloadTask) model.downloadTask).getLargeFileSoFarBytes() > 0));
        // Builds and binds the first list row by hand to reach its pause button and container.
        DownloadFragment.VideoHistoryAdapter adapter = fragment.mAdapterVideoHistrory;
        DownloadFragment.VideoHistoryAdapter.ViewHolder row = adapter.createViewHolder(fragment.lv_videos, 0);
        adapter.bindViewHolder(row, 0);

        // Pauses while the reply is held, then releases it and clears mHold so later whole-body
        // requests go through, and taps the row to resume.
        row.img_pause.performClick();
        mHold.countDown();
        mHold = null;
        row.ll_container.performClick();

        assertTrue(idleUntil(() -> finished(model) == 1));
        // the download went on from the bytes it had (the list's thumbnail loader fetches the same
        // url, without a Range)
        boolean resumed = false;
        for (String range : new ArrayList<>(mRanges)) {
            // A resumed request starts at a nonzero offset with no end, such as "bytes=50000-". A
            // request for "bytes=0-" does not count.
            resumed |= range != null && range.matches("bytes=[1-9]\\d*-");
        }
        assertTrue(resumed);
        assertArrayEquals(mBody, Files.readAllBytes(new File(model.local_file_path).toPath()));
    }
}
