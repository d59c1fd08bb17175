package com.belraria.videodownloader.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import a.d.a.DownloadListener;
import a.d.a.c_2;
import a.d.a.p;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The downloader the download service drives: progress, completion, pause and resume, failure. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTaskTest {
    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();

    private final byte[] mBody = new byte[200_000];
    private final List<String> mRanges = Collections.synchronizedList(new ArrayList<>());
    private final List<String> mEvents = new ArrayList<>();
    // While set, the server sends only the first half and then waits for it.
    private volatile CountDownLatch mHold;
    private HttpServer mServer;

    @Before
    public void setUp() throws Exception {
        for (int i = 0; i < mBody.length; i++) {
            mBody[i] = (byte) (i * 31);
        }
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/video.mp4", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            mRanges.add(range);
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
            exchange.sendResponseHeaders(from > 0 ? 206 : 200, mBody.length - from);
            try (OutputStream out = exchange.getResponseBody()) {
                CountDownLatch hold = mHold;
                if (hold != null) {
                    out.write(mBody, from, mBody.length / 2);
                    out.flush();
                    hold.await(10, TimeUnit.SECONDS);
                    from += mBody.length / 2;
                }
                out.write(mBody, from, mBody.length - from);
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

    private String url(String path) {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + path;
    }

    private c_2 task(String path, File target) {
        return p.c().create(url(path)).setPath(target.getPath()).setListener(new DownloadListener() {
            @Override
            public void progress(c_2 task, long soFarBytes, long totalBytes) {
                mEvents.add("progress " + totalBytes);
            }

            @Override
            public void completed(c_2 task) {
                mEvents.add("completed");
            }

            @Override
            public void paused(c_2 task, long soFarBytes, long totalBytes) {
                mEvents.add("paused");
            }

            @Override
            public void error(c_2 task, Throwable e) {
                mEvents.add("error");
            }
        });
    }

    private void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(mEvents.toString(), condition.getAsBoolean());
    }

    @Test
    public void downloadsTheFileReportingProgressAndCompletion() throws Exception {
        File target = new File(mFolder.getRoot(), "a/video.mp4");

        task("/video.mp4", target).w();

        waitFor(() -> mEvents.contains("completed"));
        assertEquals("progress " + mBody.length, mEvents.get(0));
        assertArrayEquals(mBody, Files.readAllBytes(target.toPath()));
    }

    @Test
    public void pausedTaskResumesFromItsPartialBytes() throws Exception {
        File target = new File(mFolder.getRoot(), "video.mp4");
        mHold = new CountDownLatch(1);
        c_2 task = task("/video.mp4", target);
        task.w();
        waitFor(() -> task.getSoFarBytes() >= mBody.length / 2);

        assertTrue(task.u());
        waitFor(() -> mEvents.contains("paused"));
        assertFalse(target.exists());
        mHold.countDown();
        mHold = null;
        task.v();
        task.w();

        waitFor(() -> mEvents.contains("completed"));
        assertEquals("bytes=" + (mBody.length / 2) + "-", mRanges.get(1));
        assertArrayEquals(mBody, Files.readAllBytes(target.toPath()));
    }

    @Test
    public void httpErrorFailsWithoutAFile() throws Exception {
        File target = new File(mFolder.getRoot(), "missing.mp4");

        task("/missing.mp4", target).w();

        waitFor(() -> mEvents.contains("error"));
        assertFalse(target.exists());
    }
}
