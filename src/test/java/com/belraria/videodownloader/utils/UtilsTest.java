/*
 * Tests the server reply path, HTTP helpers and text utilities in the utils package. A local
 * server on a free port answers every path with 200 and whatever mReply holds, and records the
 * requested path in mPath. setUp stores that server as the server URL preference so DataViewModel
 * queries reach it. The remaining tests use HttpHelper's form encoding and file download, the next
 * native ad unit as seen in the log, Utility's string and date helpers and StringUtils' resource
 * lookup.
 */
package com.belraria.videodownloader.utils;

import static com.belraria.videodownloader.TestSupport.reply;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import com.belraria.videodownloader.R;
import com.belraria.videodownloader.viewmodel.DataViewModel;
import com.belraria.videodownloader.vo.ArticleModel;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The server reply read by BaseViewModel and turned into models by JsonToEntity (through
 * DataViewModel, against a local server), and string lookup by name.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    private HttpServer mServer;
    /**
     * Volatile because the server thread reads it while the test thread sets it; it starts empty.
     */
    private volatile String mReply = "";
    /**
     * Path of the last request, written by the server thread.
     */
    private volatile String mPath;

    @Before
    public void setUp() throws Exception {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", exchange -> {
            mPath = exchange.getRequestURI().getPath();
            reply(exchange, 200, mReply);
        });
        mServer.start();
        // commit() writes synchronously, so the preference is in place before the first query.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(SpUtils.KEY_SERVER_URL, "http://127.0.0.1:" + mServer.getAddress().getPort() + "/").commit();
    }

    @After
    public void tearDown() {
        mServer.stop(0);
    }

    @Test
    public void articleListIsFilledFromReplyByFieldName() {
        // The reply mixes a numeric string for the int sort, an unknown field, a null, an object
        // holding only an id and a bare number 5. The number is not an object, so only two models
        // are expected.
        mReply = "{\"code\":0,\"result\":[{\"article_id\":\"a1\",\"title\":\"First\",\"sort\":\"3\","
                + "\"browse_times\":7,\"video_url\":null,\"not_a_field\":1},{\"article_id\":\"a2\"},5]}";

        List<ArticleModel> list = DataViewModel.sharedInstance().queryArticleList("pkg", 1, 0, 0);

        assertEquals("/article/queryArticleList", mPath);
        assertEquals(2, list.size());
        ArticleModel first = list.get(0);
        assertEquals("a1", first.article_id);
        assertEquals("First", first.title);
        assertEquals(3, first.sort);
        assertEquals(7, first.browse_times);
        assertNull(first.video_url);
        // The reply has no lang_code, so the model is expected to carry the device's native
        // language code.
        assertEquals(Utility.getNativeLangCode(), first.lang_code);
        assertEquals("a2", list.get(1).article_id);
        assertNull(list.get(1).title);
    }

    @Test
    public void failedReplyGivesNoList() {
        // A nonzero code gives null even when a result is present, and a reply that is not JSON
        // also gives null.
        mReply = "{\"code\":1,\"result\":[{\"article_id\":\"a1\"}]}";
        assertNull(DataViewModel.sharedInstance().queryArticleList("pkg", 1, 0, 0));

        mReply = "Server Error";
        assertNull(DataViewModel.sharedInstance().queryArticleList("pkg", 1, 0, 0));
    }

    @Test
    public void postedParamsAreAFormFieldThatReadsBackAsSent() throws Exception {
        // Quote, backslash, percent, ampersand and plus must all survive JSON escaping and then
        // URL encoding.
        String content = "Say \"hi\" \\ 50% & a+b";
        HttpHelper.initArrayParams("t");
        HttpHelper.addParams("t", "content", content);
        HttpHelper.addParams("t", "feedSource", 1);
        Locale locale = Locale.getDefault();
        // Under an Arabic default locale, "feedSource":1 followed by a comma shows the number was
        // written with ASCII digits and is not the last field.
        Locale.setDefault(new Locale("ar"));
        try {
            String body = HttpHelper.getStringParams("t");
            // The body is "params=" followed by the URL-encoded JSON, so decoding the rest gives
            // the JSON back.
            String json = URLDecoder.decode(body.substring("params=".length()), "UTF-8");
            assertEquals(content, new JSONObject(json).getString("content"));
            assertTrue(json.contains("\"feedSource\":1,"));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void fileDownloadTellsWhetherItSucceeded() throws Exception {
        mReply = "file body";
        File file = File.createTempFile("download", ".txt");
        assertTrue(HttpHelper.downloadFileFromServer("http://127.0.0.1:" + mServer.getAddress().getPort() + "/f", file.getPath()));
        assertEquals("file body", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        // A connection to port 1 is expected to fail, and the helper reports false rather than
        // throwing.
        assertFalse(HttpHelper.downloadFileFromServer("http://127.0.0.1:1/f", file.getPath()));
    }

    @Test
    public void nextNativeAdStartsAtTheTopUnitBeforeAnyHasFilled() {
        // The log is cleared so the last "Ads" entry comes from this call, and that entry must end
        // with the top native unit.
        ShadowLog.clear();
        GoogleAdsUtils.getInstance().loadNextNativeAds(RuntimeEnvironment.getApplication(), true);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Ads");
        assertTrue(logs.get(logs.size() - 1).msg.endsWith(": " + GoogleAdsUtils.mPackageConfigModel.NATIVE_TOP_ADS));
    }

    @Test
    public void textHelpersKeepTheWholeValue() {
        assertEquals("https://www.example.com/v/1", Utility.getUrlFromText("https://www.example.com/v/1"));
        assertEquals("https://www.instagram.com/p/abc/embed", Utility.getEmbedUrl("https://www.instagram.com/p/abc/"));
        assertEquals("my.clip", Utility.getLastFileName("/sdcard/my.clip.mp4", false));
        assertArrayEquals("aé".getBytes(StandardCharsets.UTF_8), Utility.getBytes("aé".toCharArray()));
        assertEquals("aé", new String(Utility.getChars("aé".getBytes(StandardCharsets.UTF_8))));

        HashMap<String, String> map = new HashMap<>();
        assertEquals("{}", Utility.hashMapToJson(map));
        map.put("title", "a \"b\"");
        assertEquals("{\"title\":\"a \\\"b\\\"\"}", Utility.hashMapToJson(map));
    }

    @Test
    public void serverDateAtNoonAndAnUnparsableDayCount() {
        Calendar noon = Calendar.getInstance();
        // Parsing the server format keeps the hour at 12 in the default zone.
        noon.setTime(Utility.formatServerDate("2024-05-06T12:30:00"));
        assertEquals(12, noon.get(Calendar.HOUR_OF_DAY));
        TimeZone zone = TimeZone.getDefault();
        // The zone is switched so that a conversion shifting the day would show; the formatted day
        // must match the input's.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            assertEquals("2024年05月06日", Utility.getNormalDate("2024-05-06T12:30:00"));
        } finally {
            TimeZone.setDefault(zone);
        }
        // A second date that cannot be parsed gives 0 days instead of an exception.
        assertEquals(0, Utility.nDaysBetweenTwoDate("2024-05-06", "soon"));
    }

    @Test
    public void stringIsLookedUpByName() {
        Context ctx = RuntimeEnvironment.getApplication();
        assertEquals(ctx.getString(R.string.has_delete), StringUtils.getRsString(ctx, "has_delete"));
        // An unknown resource name gives an empty string.
        assertEquals("", StringUtils.getRsString(ctx, "no_such_string"));
    }
}
