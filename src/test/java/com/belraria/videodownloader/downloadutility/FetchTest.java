/*
 * Exercises the download fetchers against a local HttpServer. The tests set its status and body
 * through mStatus and mBody, and serve adds fixed bodies under chosen paths. InstagramFetch runs
 * through getData via fetch, or is handed page text directly through its handleNormalVideo
 * parsers. Other sites go through IFetchFactory.createFactory, which picks a fetcher from the URL,
 * and analyse collects the first list its asynchronous callback hands back. Both helpers wait with
 * idleUntil, so every path, failures included, is expected to end in a callback.
 */
package com.belraria.videodownloader.downloadutility;

import static com.belraria.videodownloader.TestSupport.idleUntil;
import static com.belraria.videodownloader.TestSupport.reply;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.belraria.videodownloader.downloadutility.fetch.FetchCommon;
import com.belraria.videodownloader.downloadutility.fetch.IFetchFactory;
import com.belraria.videodownloader.utils.GlobalSetting;
import com.belraria.videodownloader.vo.VideoHistoryModel;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Resolving an Instagram link (InstagramFetch), and pages the way the web tab hands them to their
 * site fetchers, through the network library and HTML parser they use, against a local server.
 */
@RunWith(RobolectricTestRunner.class)
public class FetchTest {
    private HttpServer mServer;
    private String mBase;
    /**
     * The tests write these and the server thread reads them on each request, so they are
     * volatile. mUserAgent is written by the server thread and read by the tests.
     */
    private volatile int mStatus = 200;
    private volatile String mBody = "";
    private volatile String mUserAgent;

    /**
     * Keeps whichever callback arrived. fetch waits until list or error is set, so a fetcher that
     * calls neither makes the wait run out.
     */
    private static class Result implements IOnFetchCompleted {
        List<VideoHistoryModel> list;
        Integer error;

        @Override
        public void onFetchCompleted(List<VideoHistoryModel> list) {
            this.list = list;
        }

        @Override
        public void onError(int code) {
            error = code;
        }
    }

    @Before
    public void setUp() throws Exception {
        // The shared Instagram cookie is reset to empty, so each test starts getData from the same
        // cookie state.
        GlobalSetting.COOKIE_INS = "";
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", exchange -> {
            // Records the User-agent header of the most recent request for the embed test to
            // check.
            mUserAgent = exchange.getRequestHeaders().getFirst("User-agent");
            reply(exchange, mStatus, mBody);
        });
        mServer.start();
        mBase = "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    @After
    public void tearDown() {
        mServer.stop(0);
    }

    private Result fetch(String url) throws InterruptedException {
        Result result = new Result();
        InstagramFetch.getData(RuntimeEnvironment.getApplication(), url, 0, result);
        idleUntil(() -> result.list != null || result.error != null);
        return result;
    }

    /** Serves body at path and below it; mBody is served elsewhere. */
    private void serve(String path, String body) {
        // HttpServer picks the longest matching context prefix, so a path added here overrides the
        // root handler for everything below it.
        mServer.createContext(path, exchange -> reply(exchange, 200, body));
    }

    /** Hands url to fetcher as the web tab does: the list it calls back with, or null. */
    private static List<VideoHistoryModel> analyse(IFetchFactory fetcher, String url) throws InterruptedException {
        List<List<VideoHistoryModel>> got = new ArrayList<>();
        // Each list is copied when it arrives, so later changes the fetcher makes to the list it
        // passed cannot alter what the test sees.
        fetcher.asyncOnVideoInfoPrepared(url, videos -> got.add(new ArrayList<>(videos)));
        idleUntil(() -> !got.isEmpty());
        // Returns null only when the wait ended with no callback at all.
        return got.isEmpty() ? null : got.get(0);
    }

    /** JSON written with ` for its quotes. */
    private static String json(String s) {
        // Lets JSON be written in Java strings without escaped quotes. Any backtick in the content
        // also becomes a quote.
        return s.replace('`', '"');
    }

    @Test
    public void embedPageGivesItsVideo() throws Exception {
        // The embed page carries its post as JSON inside a window.__additionalDataLoaded call. The
        // video, first display resource, owner, dimensions and caption are all read from it.
        mBody = "<html><head><title>t</title></head><body>"
                + "<script type=\"text/javascript\">window.__additionalDataLoaded('x',"
                + json("{`shortcode_media`:{`is_video`:true,`video_url`:`" + mBase + "/v.mp4`,"
                + "`display_resources`:[{`src`:`" + mBase + "/t.jpg`}],`owner`:{`username`:`u`},"
                + "`dimensions`:{`width`:720,`height`:1280},`video_duration`:5,"
                + "`edge_media_to_caption`:{`edges`:[{`node`:{`text`:`cap`}}]}}}")
                + ");</script></body></html>";

        Result result = fetch(mBase + "/instagram.com/p/ABC/embed/");

        assertNull(result.error);
        assertEquals(1, result.list.size());
        VideoHistoryModel video = result.list.get(0);
        assertEquals(mBase + "/v.mp4", video.video_url);
        assertEquals(mBase + "/t.jpg", video.thumb_url);
        // The quality is width x height from dimensions, so 720 and 1280 give 720x1280.
        assertEquals("720x1280", video.video_quality);
        assertEquals("cap", video.title);
        assertEquals("u", video.user_name);
        // The request must send exactly this User-agent value.
        assertEquals("AppleWebKit", mUserAgent);
    }

    @Test
    public void httpErrorReachesTheErrorPath() throws Exception {
        // A 500 reply is reported as the network error and its body is not parsed.
        mStatus = 500;
        mBody = "server error";

        Result result = fetch(mBase + "/instagram.com/reels/audio/123/");

        assertNull(result.list);
        assertEquals(Integer.valueOf(Constant.ERROR_CODE_NETWORK), result.error);
    }

    @Test
    public void loginPageWithoutAnActivityReachesTheErrorPath() throws Exception {
        // A /p/ page with no data script leads, when there is no activity, to the resolve-fail
        // error.
        mBody = "<html><title>t</title></html>";

        Result result = fetch(mBase + "/instagram.com/p/ABC/");

        assertEquals(Integer.valueOf(Constant.ERROR_CODE_RESOLVE_FAIL), result.error);
    }

    @Test
    public void dashManifestGivesAVideoPerStreamWithTheAudio() {
        // The HTML parser lower-cases the manifest's attribute names; the fetcher allows for that.
        String manifest = "<MPD><Period duration='PT0H2M5S'><AdaptationSet>"
                + "<Representation width='720' height='1280' mimeType='video/mp4'>"
                + "<BaseURL>http://h/v.mp4?a=1&amp;b=2</BaseURL></Representation>"
                + "<Representation mimeType='audio/mp4' audioSamplingRate='44100'>"
                + "<BaseURL>http://h/a.mp4</BaseURL></Representation>"
                + "</AdaptationSet></Period></MPD>";
        String page = "<html><title>t</title><script type=\"text/javascript\">window.__additionalDataLoaded('x',"
                + json("{`shortcode_media`:{`is_video`:true,`display_resources`:[{`src`:`http://h/t.jpg`}],"
                + "`dash_info`:{`video_dash_manifest`:`" + manifest + "`}}}")
                + ");</script></html>";

        ArrayList<VideoHistoryModel> list = InstagramFetch.handleNormalVideoNoLogin(page, "http://h/p/A/embed/");

        assertEquals(1, list.size());
        assertEquals("http://h/v.mp4?a=1&b=2", list.get(0).video_url);
        assertEquals("720x1280", list.get(0).video_quality);
        assertEquals("http://h/a.mp4", list.get(0).audio_url);
        assertEquals("44100", list.get(0).audio_sampling_rate);

        // A dash_info found deeper in one post is not used for a later post that has none.
        String head = "<html><title>t</title><script type=\"text/javascript\">window.__additionalDataLoaded('x',";
        assertEquals(1, InstagramFetch.handleNormalVideoNoLogin(head + json("{`shortcode_media`:{`is_video`:true,"
                + "`display_resources`:[],`clip`:{`dash_info`:{`video_dash_manifest`:`" + manifest + "`}}}}")
                + ");</script></html>", "http://h/p/A/embed/").size());
        assertEquals(0, InstagramFetch.handleNormalVideoNoLogin(head + json("{`shortcode_media`:{`is_video`:true,"
                + "`display_resources`:[]}}") + ");</script></html>", "http://h/p/B/embed/").size());
    }

    @Test
    public void instagramPostsAskedTogetherKeepTheirOwnUrls() throws Exception {
        // Each post is served on its own path and names its own mp4, so the origin_url of each
        // result can be matched to the mp4 it holds.
        String urlA = mBase + "/instagram.com/p/A/embed/";
        String urlB = mBase + "/instagram.com/p/B/embed/";
        for (String name : new String[] {"A", "B"}) {
            serve("/instagram.com/p/" + name + "/", "<html><title>t</title><script type=\"text/javascript\">"
                    + "window.__additionalDataLoaded('x'," + json("{`shortcode_media`:{`is_video`:true,`video_url`:`"
                    + mBase + "/" + name + ".mp4`,`display_resources`:[]}}") + ");</script></html>");
        }
        // One fetcher handles both requests, started back to back. Any per-request state held on
        // the instance would show up here as a swapped origin_url.
        IFetchFactory fetcher = IFetchFactory.createFactory(urlA);
        List<VideoHistoryModel> found = new ArrayList<>();

        fetcher.asyncOnVideoInfoPrepared(urlA, found::addAll);
        fetcher.asyncOnVideoInfoPrepared(urlB, found::addAll);
        // The order in which the two finish is not fixed, so each video is matched by its mp4 name
        // rather than by its position.
        idleUntil(() -> found.size() == 2);

        assertEquals(2, found.size());
        for (VideoHistoryModel video : found) {
            assertEquals(video.video_url.endsWith("/A.mp4") ? urlA : urlB, video.origin_url);
        }
    }

    @Test
    public void pagesWithoutDataScriptAreReadFromTheirMarkup() {
        // A cookie page with only Open Graph tags in its head.
        ArrayList<VideoHistoryModel> meta = InstagramFetch.handleNormalVideo("<html><head>"
                + "<meta property='og:video' content='http://h/v.mp4'>"
                + "<meta property='og:video:type' content='video/mp4'>"
                + "<meta name='twitter:title' content='T'></head><body></body></html>");
        assertEquals("http://h/v.mp4", meta.get(0).video_url);
        assertEquals("mp4", meta.get(0).media_type);
        assertEquals("T", meta.get(0).title);

        // A story embed (its data script has no shortcode_media): avatar and name from the ring,
        // picture from the media image.
        ArrayList<VideoHistoryModel> story = InstagramFetch.handleNormalVideoNoLogin("<html><title>t</title>"
                + "<script type=\"text/javascript\">window.__additionalDataLoaded('x',{});</script>"
                + "<div class='Avatar InsideRing'><img src='http://h/a.jpg' alt='bob'></div>"
                + "<img class='EmbeddedMediaImage' src='http://h/s.jpg'></html>", "http://h/stories/bob/1/embed/");
        assertEquals("http://h/s.jpg", story.get(0).video_url);
        assertEquals("bob", story.get(0).user_name);
        assertEquals("http://h/a.jpg", story.get(0).user_profile_url);
    }

    @Test
    public void imdbPageGivesItsMp4WithTitleAndThumbnail() throws Exception {
        // The playback data is a JSON array held as a string in an array; the title, runtime and
        // picture come from the later VIDEO_LIST block.
        String encodings = json("[{`videoLegacyEncodings`:[{`definition`:`HD`,`mimeType`:`video/mp4`,`url`:`"
                + mBase + "/hd.mp4`},{`definition`:`AUTO`,`mimeType`:`application/x-mpegurl`,`url`:`" + mBase + "/v.m3u8`}]}]");
        // JSONObject.quote turns the encodings array into a JSON string inside playbackData, so
        // the fetcher has to parse it twice.
        mBody = "<html><script>push([" + json("{`relatedVideosKey`:`k`,`playbackData`:[")
                + JSONObject.quote(encodings) + "]}];</script><script>init("
                + json("{`VIDEO_LIST`:{},`VIDEO_INFO`:{`vi1`:[{`videoTitle`:`Trailer`,`videoDescription`:`d`,"
                + "`videoSlate`:{`source`:`" + mBase + "/t.jpg`},`videoRuntime`:`2:05`}]}}")
                + ");</script></html>";
        String url = mBase + "/m.imdb.com/title/tt1/";
        List<VideoHistoryModel> found = new ArrayList<>();
        boolean[] done = {false};

        IFetchFactory.createFactory(url).asyncOnVideoInfoPrepared(url, videos -> {
            found.addAll(videos);
            done[0] = true;
        });
        idleUntil(() -> done[0]);

        // Only the video/mp4 encoding is kept, not the m3u8 one. The HD definition becomes
        // 1280x720, and a runtime of 2:05 becomes 2*60+5 = 125 seconds.
        assertEquals(1, found.size());
        VideoHistoryModel video = found.get(0);
        assertEquals(mBase + "/hd.mp4", video.video_url);
        assertEquals("1280x720", video.video_quality);
        assertEquals("Trailer", video.title);
        assertEquals(mBase + "/t.jpg", video.thumb_url);
        assertEquals(125, video.time);
    }

    @Test
    public void imdbPagesMissingAPartGiveWhatTheyHave() throws Exception {
        String url = mBase + "/m.imdb.com/title/tt1/";
        // A complete playback block, shared by the cases below, whose mp4 URL is relative.
        String push = "<html><script>push([" + json("{`relatedVideosKey`:`k`,`playbackData`:[") + JSONObject.quote(
                json("[{`videoLegacyEncodings`:[{`definition`:`HD`,`mimeType`:`video/mp4`,`url`:`u.mp4`}]}]")) + "]}];</script>";
        // No VIDEO_LIST block, or one without VIDEO_INFO or with an empty one: the video comes
        // without its details.
        for (String rest : new String[] {"", json("<script>init({`VIDEO_LIST`:{}});</script>"),
                json("<script>init({`VIDEO_LIST`:{},`VIDEO_INFO`:{}});</script>")}) {
            mBody = push + rest + "</html>";
            // The message names the tail in use, so a failure shows which case broke.
            assertEquals(rest, "u.mp4", analyse(IFetchFactory.createFactory(url), url).get(0).video_url);
        }
        // A playback block without its end, or an item without encodings: no videos.
        for (String body : new String[] {"<html><script>push([" + json("{`relatedVideosKey`:`k`}"),
                push.replace("videoLegacyEncodings", "x")}) {
            mBody = body;
            // An unterminated playback block, or encodings stored under another key, must still
            // call back, with an empty list.
            assertEquals(body, new ArrayList<>(), analyse(IFetchFactory.createFactory(url), url));
        }
    }

    @Test
    public void failedRequestsAndPagesWithoutPlayerStillCallBack() throws Exception {
        // The port was free a moment ago and now has nothing listening, so requests to it are
        // refused.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        String down = "http://127.0.0.1:" + closedPort;
        // Even when the connection is refused, the common fetcher and each site fetcher below must
        // call back with an empty list.
        assertEquals(new ArrayList<>(), analyse(new FetchCommon(), down + "/page"));
        for (String site : new String[] {"/xvideos.blog.br/v", "/m.imdb.com/title/tt1/", "/porno16.com/v",
                "/pornkai.com/v", "/twitch.tv/v"}) {
            assertEquals(site, new ArrayList<>(), analyse(IFetchFactory.createFactory(down + site), down + site));
        }

        // Pages without a player block, whose title is never closed.
        mBody = "<html><title>t</html>";
        assertEquals(new ArrayList<>(), analyse(new FetchCommon(), mBase + "/page"));
        // The last case below also gives its fetcher an embed address in a video parameter,
        // Base64url-encoded, which points at the same bare page.
        String embed = Base64.getUrlEncoder().encodeToString((mBase + "/embed").getBytes(StandardCharsets.UTF_8));
        for (String site : new String[] {"/xvideos.blog.br/v", "/porno16.com/v", "/pornkai.com/v",
                "/indian-porn.pro/v", "/indian-porn.pro/v?video=" + embed}) {
            assertEquals(site, new ArrayList<>(), analyse(IFetchFactory.createFactory(mBase + site), mBase + site));
        }
    }

    @Test
    public void pornhubSegmentsReachEveryTsEntryPastMp4AndEmptyPlaylists() throws Exception {
        // Master and variant playlists are one body here: a's has no segments, b's has one.
        mBody = "#EXTM3U\nindex-1.m3u8\n";
        serve("/b/", "#EXTM3U\nindex-1.m3u8\nseg-1.ts\n");
        // The list comes back at once and tsUrls is filled later in the background. The test waits
        // on the last ts entry, so the mp4 entry between the two ts entries must not stop the work
        // from reaching it.
        List<VideoHistoryModel> list = IFetchFactory.createFactory(mBase + "/pornhub.com/view").onVideoInfoPrepared(
                json("[{`url`:`" + mBase + "/a/master.m3u8`,`quality`:`720`,`extension`:`ts`},"
                + "{`url`:`" + mBase + "/v.mp4`,`quality`:`480`,`extension`:`mp4`},"
                + "{`url`:`" + mBase + "/b/master.m3u8`,`quality`:`240`,`extension`:`ts`}]"));

        idleUntil(() -> list.get(2).tsUrls != null);

        // A playlist without segments leaves tsUrls as an empty string, not null. b's single
        // segment gives its full URL.
        assertEquals("", list.get(0).tsUrls);
        assertEquals(mBase + "/b/seg-1.ts", list.get(2).tsUrls);
    }

    @Test
    public void scriptResultsWithoutVideosGiveAnEmptyList() {
        // Script results with no video data, an empty JSON object or an empty ld+json block,
        // return an empty list instead of failing.
        assertEquals(0, IFetchFactory.createFactory(mBase + "/vimeo.com/1").onVideoInfoPrepared("{}").size());
        assertEquals(0, IFetchFactory.createFactory(mBase + "/xhamster.com/v")
                .onVideoInfoPrepared("<script type=\"application/ld+json\">{}</script>").size());
    }
}
