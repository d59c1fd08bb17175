/*
 * End-to-end tests of link resolving. setUp starts a JDK HttpServer on a free loopback port that
 * answers every path with one embed page, or with a 404 when the path holds /GONE/. It also points
 * the app's server address setting at that server. Each test gives a URL under that base whose
 * path carries an instagram.com segment, by the address bar, a share intent or the tabbed screen.
 * It then polls with waitFor until the history row, a dialog or a toast shows, since the result
 * comes asynchronously. GlobalSetting.COOKIE_INS is emptied before every test and set to a session
 * value where the logged-in path is wanted.
 */
package com.belraria.videodownloader;

import static com.belraria.videodownloader.TestSupport.reply;
import static com.belraria.videodownloader.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.ListView;

import com.belraria.videodownloader.fragment.UrlFragment;
import com.belraria.videodownloader.utils.GlobalSetting;
import com.belraria.videodownloader.utils.SpUtils;
import com.belraria.videodownloader.utils.StringUtils;
import com.belraria.videodownloader.view.DialogDownload;
import com.belraria.videodownloader.viewmodel.DbViewModel;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A link typed into the address bar or shared to the main screen is resolved by FetchVideoUtils
 * against a local server and handed to the download list (a td_video_history row).
 */
@RunWith(RobolectricTestRunner.class)
public class ResolveLinkTest {
    /**
     * Created in setUp and stopped in tearDown, so each test has a server of its own.
     */
    private HttpServer mServer;
    /**
     * Scheme, host and port with no trailing slash; it is set after start, but the handler reads
     * it only when a request comes, so pages carry the real port.
     */
    private String mBase;

    @Before
    public void setUp() throws Exception {
        // A login cookie left by an earlier test would switch the parsing path, so it is cleared
        // first.
        GlobalSetting.COOKIE_INS = "";
        // Port 0 lets the system pick a free port, and a backlog of 0 takes the system default.
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", exchange -> {
            // An embed page shaped as InstagramFetch's login-free parser reads it; /GONE/ is a 404.
            boolean gone = exchange.getRequestURI().getPath().contains("/GONE/");
            // The JSON is written with backquotes that replace('`', '"') turns into double quotes;
            // its video and thumbnail URLs point back at this server.
            reply(exchange, gone ? 404 : 200, gone ? "not found" : "<html><head><title>t</title></head><body>"
                    + "<script type=\"text/javascript\">window.__additionalDataLoaded('x',"
                    + ("{`shortcode_media`:{`is_video`:true,`video_url`:`" + mBase + "/v.mp4`,"
                    + "`display_resources`:[{`src`:`" + mBase + "/t.jpg`}],`owner`:{`username`:`u`},"
                    + "`dimensions`:{`width`:720,`height`:1280},`video_duration`:5}}").replace('`', '"')
                    + ");</script></body></html>");
        });
        mServer.start();
        mBase = "http://127.0.0.1:" + mServer.getAddress().getPort();
        // The app's failure reports go to the local server too.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(SpUtils.KEY_SERVER_URL, mBase + "/").commit();
    }

    @After
    public void tearDown() {
        // stop(0) closes the server at once without waiting for open exchanges.
        mServer.stop(0);
    }

    /**
     * Goes through the address bar and the nav image as a user would, and returns the activity so
     * tests can read its dialog and toasts.
     */
    private NewMainActivity typeAndGo(String url) {
        NewMainActivity activity = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        activity.et_url.setText(url);
        activity.img_nav.performClick();
        return activity;
    }

    @Test
    public void typedInstagramLinkLandsInTheDownloadList() throws Exception {
        String url = mBase + "/instagram.com/p/ABC/embed/?x=1";
        typeAndGo(url);

        // waitFor moves the looper 50 ms a round for up to ten seconds, so callbacks posted with a
        // delay after the fetch also run.
        assertTrue(waitFor(() -> DbViewModel.sharedInstance().hasBeenDownloaded(url)));
    }

    @Test
    public void sharedLinkIsOfferedAndConfirmedIntoTheDownloadList() throws Exception {
        String url = mBase + "/instagram.com/p/DEF/embed/?x=1";
        // A plain-text share carries the link in EXTRA_TEXT.
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, url);
        Robolectric.buildActivity(NewMainActivity.class, share).setup();

        // Waits for a dialog that has a tv_ok button, not for just any dialog.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok) != null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The row is looked for only after OK is tapped.
        dialog.findViewById(R.id.tv_ok).performClick();

        assertTrue(waitFor(() -> DbViewModel.sharedInstance().hasBeenDownloaded(url)));
    }

    @Test
    public void linkAnsweredWith404ShowsTheNetworkErrorAndWritesNoRow() throws Exception {
        // Logged in, a reel page is read as text, so its 404 is a network error. (Without login
        // InstagramFetch reads any answer of the embed page as a page.)
        GlobalSetting.COOKIE_INS = "sessionid=1";
        // /GONE/ in the path makes the local server answer 404.
        String url = mBase + "/instagram.com/reel/GONE/?x=1";
        NewMainActivity activity = typeAndGo(url);

        assertTrue(waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
        // Compared with the app's own string resource, not with fixed text.
        assertEquals(StringUtils.getRsString(activity, "network_err"), ShadowToast.getTextOfLatestToast());
        assertFalse(DbViewModel.sharedInstance().hasBeenDownloaded(url));
    }

    @Test
    public void storyPageWithoutAUserIdOrAnsweredWith404EndsTheCheck() throws Exception {
        GlobalSetting.COOKIE_INS = "sessionid=1";
        // The story page the server returns holds no user id, so the check must end with
        // analysis_fail.
        NewMainActivity activity = typeAndGo(mBase + "/instagram.com/stories/someone/1/");
        assertTrue(waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals(StringUtils.getRsString(activity, "analysis_fail"), ShadowToast.getTextOfLatestToast());
        // The progress dialog must be closed once the check has ended.
        assertFalse(activity.mProgressDlg.progressDialog.isShowing());

        // The direct call must return true; the 404 answer then has to end the check with the
        // network error.
        assertTrue(activity.checkUrl(mBase + "/instagram.com/stories/GONE/1/", true, true, 0));
        String networkError = StringUtils.getRsString(activity, "network_err");
        // Waits for this exact text because the earlier analysis_fail toast stays the latest one
        // until the new toast shows.
        assertTrue(waitFor(() -> networkError.equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(activity.mProgressDlg.progressDialog.isShowing());
    }

    @Test
    public void linksTypedAndSharedInTheTabbedScreenLandInTheDownloadList() throws Exception {
        // Granted up front, so no permission request stands in the download path.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        String typed = mBase + "/instagram.com/p/TYPED/embed/?x=1";
        controller.get().mFragmentUrl.et_url.setText(typed);
        // The tabbed screen takes links through its URL fragment's field and download button.
        controller.get().mFragmentUrl.btn_download.performClick();
        assertTrue(waitFor(() -> DbViewModel.sharedInstance().hasBeenDownloaded(typed)));

        // recreated, as after a rotation
        controller.recreate();
        String shared = mBase + "/instagram.com/p/SHARED/embed/?x=1";
        // newIntent hands the share to the recreated activity, so the handling set up after
        // recreation must pick it up.
        controller.newIntent(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, shared));
        assertTrue(waitFor(() -> DbViewModel.sharedInstance().hasBeenDownloaded(shared)));
    }

    @Test
    public void storyLinkInTheTabbedScreenIsWatchedUntilThePageSaysItIsGone() {
        GlobalSetting.COOKIE_INS = "sessionid=1";
        UrlFragment page = Robolectric.buildActivity(MainActivity.class).setup().get().mFragmentUrl;
        // With a login cookie the story link goes to the page's WebView; Robolectric's WebView
        // only records the load, so the test fires the resource callback itself.
        String story = "https://www.instagram.com/stories/someone/1/";
        page.et_url.setText(story);
        page.btn_download.performClick();
        assertEquals(story, shadowOf(page.webview).getLastLoadedUrl());

        // A resource URL with show_story_unavailable=1 must be read as the story being gone and
        // give the expired toast.
        shadowOf(page.webview).getWebViewClient().onLoadResource(page.webview, story + "?show_story_unavailable=1");
        assertEquals(StringUtils.getRsString(page.mCtx, "video_is_expired"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadPopupGivenNoVideosShowsNoRows() {
        NewMainActivity activity = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        // Given null in place of videos, the popup must still open.
        DialogDownload popup = new DialogDownload(activity, null);
        popup.showView(activity.getWindow().getDecorView(), null);
        assertTrue(popup.isShowing());
        // With no videos the list adapter holds zero rows.
        assertEquals(0, ((ListView) popup.mView.findViewById(R.id.lv_items)).getAdapter().getCount());
    }
}
