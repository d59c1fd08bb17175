/*
 * Runs FbFetch.getData against a local HTTP server standing in for Facebook. By default, a path
 * containing /private/ gets a bare login form, and any other path gets a page whose script holds a
 * videoData array with hd_src and sd_src. Setting mPage makes every path serve that text instead.
 * fetch routes both callbacks into one list and waits until something arrives.
 */
package com.belraria.videodownloader.downloadutility;

import static com.belraria.videodownloader.TestSupport.idleUntil;
import static com.belraria.videodownloader.TestSupport.reply;
import static org.junit.Assert.assertEquals;

import com.belraria.videodownloader.vo.VideoHistoryModel;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A Facebook page fetched by FbFetch and read by FetchFacebook's parser: its streams, or 407 for a
 * page that only asks to log in.
 */
@RunWith(RobolectricTestRunner.class)
public class FbFetchTest {
    private HttpServer mServer;
    private String mBase;
    /** When set, the page served at every path. */
    private volatile String mPage;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port. mBase is read back after start, before any
        // request is made, and the handler puts it into each page so the stream URLs point at this
        // server.
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", exchange -> {
            String body = mPage != null ? mPage : exchange.getRequestURI().getPath().contains("/private/")
                    ? "<html><body><form id=\"login_form\" action=\"/login/\"></form></body></html>"
                    : "<html><head><title>Page - Clip</title></head><body><script>videoData:[{a:1,"
                    + "hd_src:\"" + mBase + "/hd.mp4\",sd_src:\"" + mBase + "/sd.mp4\",stream_type:\"p\"}]"
                    + "</script></body></html>";
            reply(exchange, 200, body);
        });
        mServer.start();
        mBase = "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    @After
    public void tearDown() {
        mServer.stop(0);
    }

    /** The list handed over, or the error code as a single Integer. */
    private List<Object> fetch(String url) throws InterruptedException {
        // Both callbacks add to the same list, so an error shows up as a single Integer and the
        // wait ends on whichever callback comes first.
        List<Object> result = new ArrayList<>();
        FbFetch.getData(url, new IOnFetchCompleted() {
            @Override
            public void onFetchCompleted(List<VideoHistoryModel> list) {
                result.addAll(list);
            }

            @Override
            public void onError(int code) {
                result.add(code);
            }
        });
        idleUntil(() -> !result.isEmpty());
        return result;
    }

    @Test
    public void videoPageGivesHdThenSd() throws Exception {
        List<Object> result = fetch(mBase + "/facebook.com/watch/?v=1");

        // The HD stream comes first and the SD stream second. The SD entry is labelled 640x480
        // although the page gives no size.
        assertEquals(2, result.size());
        assertEquals(mBase + "/hd.mp4", ((VideoHistoryModel) result.get(0)).video_url);
        assertEquals(mBase + "/sd.mp4", ((VideoHistoryModel) result.get(1)).video_url);
        assertEquals("640x480", ((VideoHistoryModel) result.get(1)).video_quality);
    }

    @Test
    public void loginPageIsAPrivateVideo() throws Exception {
        // The login_form in a 200 page, not the HTTP status, is what produces the private-account
        // error.
        assertEquals(Constant.ERROR_CODE_FB_PRIVATE_ACCOUNT, fetch(mBase + "/facebook.com/private/?v=2").get(0));
    }

    @Test
    public void pagesWithoutDescriptionOrVideoDataGiveTheirStreams() throws Exception {
        // A JSON-LD video object without a description, before the streams in videoData.
        mPage = "<html><script>{\"@type\":\"VideoObject\",\"name\":\"Clip\",\"\\u0040context\":\"https:\\/\\/schema.org\"}"
                + "videoData:[{a:1,hd_src:\"" + mBase + "/hd.mp4\",stream_type:\"p\"}]</script></html>";
        VideoHistoryModel hd = (VideoHistoryModel) fetch(mBase + "/facebook.com/watch/?v=3").get(0);
        assertEquals(mBase + "/hd.mp4", hd.video_url);
        assertEquals("Clip", hd.title);

        // A stream key that only the scan of the raw page finds.
        mPage = "<html><script>x={sd_src:\"" + mBase + "/sd.mp4\",y:1}</script></html>";
        assertEquals(mBase + "/sd.mp4", ((VideoHistoryModel) fetch(mBase + "/facebook.com/watch/?v=4").get(0)).video_url);
    }
}
