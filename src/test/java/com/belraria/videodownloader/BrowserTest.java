/*
 * Robolectric tests of the browser screen NewMainActivity against a local HTTP server that serves
 * the pages. setUp starts the server, points the app's server setting at it and builds the
 * activity. Each test then drives real views and popups by clicks and runs queued main-thread work
 * with idle. It reads results from the activity's fields, from the database through DbViewModel,
 * or from Robolectric shadows of the WebView and of started intents.
 */
package com.belraria.videodownloader;

import static com.belraria.videodownloader.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.belraria.videodownloader.activity.BookmarksActivity;
import com.belraria.videodownloader.activity.BrowseHistoryActivity;
import com.belraria.videodownloader.activity.SettingsActivity;
import com.belraria.videodownloader.fragment.WebFragment;
import com.belraria.videodownloader.utils.SpUtils;
import com.belraria.videodownloader.view.PopupBrowseTabs;
import com.belraria.videodownloader.view.ViewUtils;
import com.belraria.videodownloader.viewmodel.DbViewModel;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

/**
 * The browser around the tabs: history, bookmarks, the tab switcher and video detection on a page.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowserTest {
    private HttpServer mServer;
    private String mBase;
    private NewMainActivity mActivity;

    @Before
    public void setUp() throws Exception {
        // Port 0 picks a free port, which is read back into mBase after start.
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", exchange -> {
            // A page with the player setters FetchXVideoBlogBr reads, its videos; the rest (the
            // app's backend) is missing.
            String path = exchange.getRequestURI().getPath();
            // .mp4 paths get 1024 zero bytes; every other path gets the page, with both video URLs
            // built from mBase when the request arrives.
            byte[] body = path.endsWith(".mp4") ? new byte[1024] : ("<html><script>if (html5player) {"
                    + " html5player.setVideoTitle('Clip'); html5player.setVideoUrlLow('" + mBase + "/low.mp4');"
                    + " html5player.setVideoUrlHigh('" + mBase + "/high.mp4'); }</script></html>")
                    .getBytes(StandardCharsets.UTF_8);
            // Only video files and the site path are served; everything else, the backend
            // included, answers 404.
            int status = path.endsWith(".mp4") || path.contains("xvideos.blog") ? 200 : 404;
            // A length of -1 tells HttpServer there is no body, which HEAD requests and 404s need;
            // otherwise the exact byte count is sent.
            exchange.sendResponseHeaders(status, "HEAD".equals(exchange.getRequestMethod()) || status == 404 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (status == 200) out.write(body);
            }
        });
        mServer.start();
        mBase = "http://127.0.0.1:" + mServer.getAddress().getPort();
        // Set before the activity is built, so its first server calls already reach this server.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(SpUtils.KEY_SERVER_URL, mBase + "/").commit();
        mActivity = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        idle();
    }

    @After
    public void tearDown() {
        mServer.stop(0);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Checks that exactly one tab was added and that its WebView was last asked to load url, as
     * the shadow records it.
     */
    private void assertOpenedInNewTab(int tabsBefore, String url) {
        idle();
        assertEquals(tabsBefore + 1, mActivity.mArrayFragmentWebs.size());
        assertEquals(url, shadowOf(mActivity.mCurrentFragmentWeb.webview).getLastLoadedUrl());
    }

    /** Records the WebView's remote debugging switch. */
    @Implements(WebView.class)
    public static class ShadowDebuggingWebView extends ShadowWebView {
        /**
         * Stays null until the app calls the setter, so the test below can tell "never called"
         * apart from false.
         */
        static Boolean sDebugging;

        @Implementation
        public static void setWebContentsDebuggingEnabled(boolean enabled) {
            sDebugging = enabled;
        }
    }

    @Test
    @Config(shadows = ShadowDebuggingWebView.class)
    public void tabsOfAReleaseBuildAllowNoRemoteDebugging() {
        // The activity built in setUp must have turned debugging off explicitly.
        assertEquals(Boolean.FALSE, ShadowDebuggingWebView.sDebugging);
    }

    @Test
    public void finishedPageIsRecordedAndReopenedFromHistory() {
        String url = mBase + "/page.html";
        WebFragment tab = mActivity.mCurrentFragmentWeb;
        tab.loadUrl(url);
        // Loading the page and then the title callback give the one history row checked below.
        tab.mChromeClient.onReceivedTitle(tab.webview, "Page");

        BrowseHistoryActivity.navThis(mActivity);
        // navThis only records an intent, so the history screen is built from it by hand.
        Intent intent = shadowOf(mActivity).getNextStartedActivity();
        BrowseHistoryActivity history = Robolectric.buildActivity(BrowseHistoryActivity.class, intent).setup().get();
        ListView list = history.lv_data;
        assertEquals(1, list.getAdapter().getCount());
        int tabs = mActivity.mArrayFragmentWebs.size();
        // Tapping the row must open the page in a new tab and finish the history screen.
        list.getAdapter().getView(0, null, list).findViewById(R.id.ll_container).performClick();

        assertOpenedInNewTab(tabs, url);
        assertTrue(history.isFinishing());
    }

    @Test
    public void settingsClearBrowseHistory() {
        // A row is added straight through the database so the button has something to clear.
        DbViewModel.sharedInstance().updateBrowseHistory("Page", mBase + "/page.html", "");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.ll_clear_browse_history.performClick();
        assertEquals(0, DbViewModel.sharedInstance().arrayBrowseHistory(1).size());
    }

    @Test
    public void bookmarkAddedFromMoreMenuOpensInNewTab() {
        String url = mBase + "/bookmarked.html";
        // A new tab with the page to bookmark becomes the current tab.
        mActivity.newWebTab(url);
        idle();
        mActivity.img_more.performClick();
        mActivity.mPopupHomeMore.mView.findViewById(R.id.ll_add_bookmark).performClick();
        assertEquals(url, DbViewModel.sharedInstance().arrayBookmarks(1).get(0).url);

        mActivity.img_more.performClick();
        mActivity.mPopupHomeMore.mView.findViewById(R.id.ll_bookmark).performClick();
        // The bookmark list is started for a result, and the tapped row's result is handed back
        // with receiveResult, as the system would do.
        ShadowActivity.IntentForResult started = shadowOf(mActivity).getNextStartedActivityForResult();
        BookmarksActivity bookmarks = Robolectric.buildActivity(BookmarksActivity.class, started.intent).setup().get();
        ListView list = bookmarks.lv_data;
        list.getAdapter().getView(0, null, list).findViewById(R.id.ll_container).performClick();
        assertTrue(bookmarks.isFinishing());

        int tabs = mActivity.mArrayFragmentWebs.size();
        shadowOf(mActivity).receiveResult(started.intent, shadowOf(bookmarks).getResultCode(),
                shadowOf(bookmarks).getResultIntent());
        assertOpenedInNewTab(tabs, url);
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void moreMenuDropsHalfAMenuRowOverItsButton() {
        mActivity.img_more.performClick();
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams)
                mActivity.mPopupHomeMore.mPopWindow.getContentView().getRootView().getLayoutParams();
        int[] anchor = new int[2];
        mActivity.img_more.getLocationInWindow(anchor);
        int halfRow = (int) (mActivity.getResources().getDimension(R.dimen.menu_item_height) / 2);
        // The popup's top is the button's bottom edge minus half of menu_item_height, read at
        // xxhdpi.
        assertEquals(anchor[1] + mActivity.img_more.getHeight() - halfRow, lp.y);
    }

    @Test
    public void tabsDialogOpenWhenTheActivityIsRebuiltClosesWithoutACrash() {
        ActivityController<NewMainActivity> controller = Robolectric.buildActivity(NewMainActivity.class).setup();
        NewMainActivity activity = controller.get();
        // Opens the tab dialog, which is shown as a fragment tagged BROWSE_TABS, then rebuilds the
        // activity while the dialog is up.
        ViewUtils.showDialogBrowseTabs(activity, activity.getSupportFragmentManager(), activity.mArrayFragmentWebs,
                activity.onBrowseTabsCallback(), 0);
        idle();
        controller.recreate();
        idle();
        // The rebuilt activity must come up without the dialog fragment.
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("BROWSE_TABS"));
    }

    @Test
    public void tabSwitcherOpensSwitchesAndClosesTabs() {
        WebFragment first = mActivity.mCurrentFragmentWeb;
        mActivity.ll_tabs.performClick();
        // Read again after every ll_tabs click below instead of keeping this reference.
        PopupBrowseTabs popup = mActivity.mPopupBrowseTabs;
        assertTrue(popup.isShowing());
        popup.mView.findViewById(R.id.tv_new_tab).performClick();
        idle();
        // New tab dismisses the popup and adds a second tab, and the counter text follows.
        assertEquals(2, mActivity.mArrayFragmentWebs.size());
        assertEquals("2", mActivity.tv_tabs_count.getText().toString());

        mActivity.ll_tabs.performClick();
        popup = mActivity.mPopupBrowseTabs;
        GridView grid = popup.mView.findViewById(R.id.lv_tabs);
        assertEquals(2, grid.getAdapter().getCount());
        // Row 0 is the first tab; tapping it switches back and, through onSwitchTab, dismisses the
        // popup.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.ll_item_container).performClick();
        idle();
        assertSame(first, mActivity.mCurrentFragmentWeb);
        assertFalse(popup.isShowing());

        mActivity.ll_tabs.performClick();
        grid = mActivity.mPopupBrowseTabs.mView.findViewById(R.id.lv_tabs);
        // The close icon on row 1 removes the tab opened above, leaving the first.
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.img_close).performClick();
        idle();
        assertEquals(1, mActivity.mArrayFragmentWebs.size());
        assertSame(first, mActivity.mArrayFragmentWebs.get(0));
        assertEquals("1", mActivity.tv_tabs_count.getText().toString());
    }

    @Test
    public void videosFoundOnPageTurnTheDownloadButtonOn() throws Exception {
        String url = mBase + "/xvideos.blog.br/clip";
        mActivity.newWebTab(url);
        idle();
        WebFragment tab = mActivity.mCurrentFragmentWeb;
        // Progress 100 counts as the page being finished and triggers the site script.
        tab.mChromeClient.onProgressChanged(tab.webview, 100);
        // The site script is injected and hands the page URL to the bridge.
        assertTrue(shadowOf(tab.webview).getLastEvaluatedJavascript().contains("sendMessage.getVideos(location.href)"));
        Object bridge = shadowOf(tab.webview).getJavascriptInterface("sendMessage");
        // Reached by reflection because the bridge's class is only known from the object the
        // shadow returns.
        Method getVideos = bridge.getClass().getMethod("getVideos", String.class);
        getVideos.setAccessible(true);
        getVideos.invoke(bridge, url);

        // waitFor is used because the found videos are not there right after the call; the
        // high-quality URL comes first.
        assertTrue(waitFor(() -> mActivity.mArrayVideoHistorys.size() == 2));
        assertEquals(mBase + "/high.mp4", mActivity.mArrayVideoHistorys.get(0).video_url);
        // The page reports the same URL again: the videos found stay.
        getVideos.invoke(bridge, url);
        idle();
        assertEquals(2, mActivity.mArrayVideoHistorys.size());
        // The download button's icon turns green once videos are known.
        assertEquals(R.mipmap.full_download_green, shadowOf(mActivity.img_download.getDrawable()).getCreatedFromResId());

        // Tapping the download area shows a popup with a download button.
        mActivity.rl_download_container.performClick();
        PopupWindow shown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(shown.isShowing());
        assertNotNull(shown.getContentView().findViewById(R.id.btn_download));
    }
}
