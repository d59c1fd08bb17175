/*
 * Hosts an in-app browser: a WebView whose load progress, page events and resource requests drive
 * video detection for the page on screen, along with fullscreen video, ad blocking, snapshots and
 * browse history. mChromeClient and mWebviewClient pick a strategy by site type: they either call
 * the JavaScript bridge directly or inject a site script from assets, and that script, or Java
 * itself, answers through the "sendMessage", "FBDownloader" and "FBStory" bridges registered in
 * initControl. Answers go through onGetVideos into an IFetchFactory chosen from mszUrl and reach
 * the host as IWebRequestCallback.onCheckedVideos. mszUrl, mFetchFactory and mArrayVideoHistorys
 * are shared and rewritten by both bridges and WebView callbacks. setWebRequestCallback must be
 * called before loading, because several paths call the callback without a null check.
 */
package com.belraria.videodownloader.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.belraria.videodownloader.NewMainActivity;
import com.belraria.videodownloader.R;
import com.belraria.videodownloader.base.BaseFragment;
import com.belraria.videodownloader.downloadutility.FbFetch;
import com.belraria.videodownloader.downloadutility.IOnFetchCompleted;
import com.belraria.videodownloader.downloadutility.fetch.FetchInstagram;
import com.belraria.videodownloader.downloadutility.fetch.FetchTwitter;
import com.belraria.videodownloader.downloadutility.fetch.IFetchFactory;
import com.belraria.videodownloader.utils.AdBlockerUtils;
import com.belraria.videodownloader.utils.FirebaseUtils;
import com.belraria.videodownloader.utils.GlobalSetting;
import com.belraria.videodownloader.utils.GoogleAdsUtils;
import com.belraria.videodownloader.utils.PackageConfigUtils;
import com.belraria.videodownloader.utils.SpUtils;
import com.belraria.videodownloader.utils.Utility;
import com.belraria.videodownloader.view.ViewUtils;
import com.belraria.videodownloader.viewmodel.DbViewModel;
import com.belraria.videodownloader.vo.VideoHistoryModel;

import org.xutils.x;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

@ContentView(R.layout.fragment_web)
public class WebFragment extends BaseFragment {
    /**
     * A single static instance reused for both addView calls in onShowCustomView, so the black
     * holder and the video view inside it both fill the decor view.
     */
    public static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    /**
     * Never used alone: setUserAgent appends this desktop string, then a fixed browser token, to
     * whichever agent it has just set.
     */
    public static final String USERAGENT_AGENTWEB = "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/99.0.4844.51 Safari/537.36";

    public WebSettings mWebSettings;
    /**
     * True from onShowCustomView until hideCustomView; isFullScreen reports it to the host.
     */
    public boolean mIsFullScreen;
    /**
     * Non-null exactly while a page video is fullscreen; onShowCustomView declines a second view
     * while it is set, and hideCustomView does nothing while it is null.
     */
    public View customView;
    /**
     * Kept so hideCustomView can detach the same container from the decor view.
     */
    public FullscreenHolder fullscreenContainer;
    /**
     * Saved so the page can be told its fullscreen view was removed; set together with customView.
     */
    public WebChromeClient.CustomViewCallback customViewCallback;

    /**
     * Black backdrop that holds the page's fullscreen video above all other activity content.
     */
    public static class FullscreenHolder extends FrameLayout {

        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }

        /**
         * Returning true consumes every touch that reaches the holder, so taps on the black area
         * never fall through to the page underneath.
         */
        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            return true;
        }

    }

    @Override
    public View setView(LayoutInflater inflater) {
        // xUtils builds the layout named by @ContentView and fills the @ViewInject fields; webview
        // and pb_web_progress stay null until this runs.
        return x.view().inject(this, inflater, null);
    }

    @ViewInject(R.id.webview)
    public WebView webview;

    @ViewInject(R.id.pb_web_progress)
    public ProgressBar pb_web_progress;

    /**
     * Replaced by injectJs, onGetVideos and requestNewUrl, each time from the URL they handle.
     * Async callbacks that read getOriginUrl use whichever factory is current when they fire.
     */
    public IFetchFactory mFetchFactory;
    /**
     * Cleared at every page start, so it stays null until the new page's favicon arrives in
     * onReceivedIcon.
     */
    public Bitmap mIcon;
    public IWebRequestCallback mWebRequestCallback;
    public final String TAG = WebFragment.class.getName();
    public final String ABOUT_BLANK = "about:blank";
    public static String URL_FACEBOOK = "https://m.facebook.com";
    public static String URL_FACEBOOK_1 = "https://www.facebook.com";
    /**
     * 0 records titles in browse history and 1 makes isPrivateMode true; any other value does
     * neither.
     */
    public int mPrivateBrowse = 0;
    /**
     * The tracked page URL, set from arguments, from onProgressChanged and from
     * shouldOverrideUrlLoading. Site-type decisions and the URL reported to the host come from it,
     * not from webview.getUrl().
     */
    public String mszUrl;
    public String mszTitle = "";
    /**
     * The last detection result. onGetVideos empties this same list in place before a new
     * detection, then a callback replaces the reference.
     */
    public ArrayList<VideoHistoryModel> mArrayVideoHistorys = null;
    /**
     * Read from arguments, then overwritten by every loadUrl call; the one-argument loadUrl resets
     * it to false.
     */
    public boolean mIsFromGoogleSearch;

    /**
     * Index of the screen-height band last reported by onScroll; a change of band clears the
     * host's video list.
     */
    public int nLastTop = 0;
    /**
     * Set in initData from the display height, before the first page loads; onScroll divides by
     * it.
     */
    public int nScreenHeight = 0;
    /**
     * The last payload given to onGetVideos. The same payload again replays the cached list
     * instead of fetching it again; Instagram branches clear it to force a fresh fetch.
     */
    public String szCurrentHandleVideos = "";
    /**
     * The latest URL loaded in the hidden WebView; HTML reported for any other URL is dropped as
     * stale.
     */
    public String mszCurrentInstagramUrl = "";
    public static final String USERAGENT_MOBILE = "Mozilla/5.0 (Linux; Android 10; Pixel 2 Build/OPD3.170816.012) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/95.0.4638.54 Mobile Safari/537.36";
    public final static String USERAGENT_DESKTOP_SITE_AGENT="Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/92.0.4515.105 Safari/537.36";
    /**
     * Static, so one capture of the window is shared by every WebFragment; setBitmapHome never
     * retakes it once set.
     */
    public static Bitmap mBitmapHome;
    /**
     * Counts how many times progress reached 100 for the same URL, so detection in
     * onProgressChanged runs only on the first 100.
     */
    public class UrlProgress100CountModel {
        public String url;
        public int progress100Count;
    }

    public UrlProgress100CountModel mUrlProgressCount = new UrlProgress100CountModel();

    /**
     * Copies the WebView's current cookies for the mobile Facebook origin into
     * GlobalSetting.COOKIE_FACEBOOK. Called after every page finish and before Facebook detection,
     * so the global holds what the WebView last used.
     */
    private void getFacebookCookie() {
        CookieManager cookieManager = CookieManager.getInstance();
        String szCookie =  Utility.getSafeString(cookieManager.getCookie(URL_FACEBOOK));

        GlobalSetting.COOKIE_FACEBOOK = szCookie;
    }

    public WebChromeClient mChromeClient = new WebChromeClient() {

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // Only one fullscreen view at a time: a second request is declined at once through its
            // own callback, so the page does not stay waiting.
            if (customView != null) {
                callback.onCustomViewHidden();
                return;
            }
            // The decor view is the window's root FrameLayout, so the holder added to it covers
            // the activity content and the fragment.
            FrameLayout decor = (FrameLayout) ((Activity) mCtx).getWindow().getDecorView();
            fullscreenContainer = new WebFragment.FullscreenHolder(mCtx);
            fullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
            decor.addView(fullscreenContainer, COVER_SCREEN_PARAMS);
            customView = view;
            setStatusBarVisibility(false);
            customViewCallback = callback;
            mIsFullScreen = true;
            // Immersive plus hidden navigation keeps the navigation bar away until the user swipes
            // from the edge.
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        }

        @Override
        public void onHideCustomView() {
            hideCustomView();
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // With no host listener, only default handling runs: no progress bar updates, no URL
            // reports and no detection.
            if (mWebRequestCallback == null) {
                super.onProgressChanged(view, newProgress);
                return;
            }
            mszUrl = Utility.getSafeString(view.getUrl());
            Log.d("WebFragment", "url:" + mszUrl + " originUrl:" + view.getOriginalUrl());
            // The host hears onOverrideUrl only while the page has not already hit 100 twice for
            // the same URL, and the URL has changed since the last report or progress is 30 or
            // below. Example: a redirect from A to B reported at 45% is sent, because szLastUrl is
            // still A; a later 60% on B is silent.
            if (newProgress > 30 && szLastUrl.equals(mszUrl) || mUrlProgressCount.progress100Count != 0) {
            } else {
                mWebRequestCallback.onOverrideUrl(mszUrl);
                szLastUrl = mszUrl;
            }
            pb_web_progress.setProgress(newProgress);


            // Reaching 99 already counts as done for the bar and onComplete; site detection below
            // waits for exactly 100.
            if (newProgress >= 99) {
                mWebRequestCallback.onComplete();
                pb_web_progress.setVisibility(View.INVISIBLE);

                if (newProgress == 100) {


                    // Trace: loadUrl resets url to "", so the first 100 on page A finds a
                    // different url, count becomes 0 and detection runs. A second 100 on A raises
                    // count to 1 and detection is skipped. Moving to B resets count to 0.
                    if (Utility.getSafeString(mUrlProgressCount.url).equals(view.getUrl())) {
                        mUrlProgressCount.progress100Count++;
                    } else {
                        mUrlProgressCount.progress100Count = 0;
                    }

                    mUrlProgressCount.url = view.getUrl();

                    if (mUrlProgressCount.progress100Count == 0) {
                        IFetchFactory.VIDEO_URL_TYPE videoUrlType = IFetchFactory.getVideoUrlType(mszUrl);
                        if (videoUrlType == IFetchFactory.VIDEO_URL_TYPE.DAILYMOTION) {
                            if (mszUrl.indexOf("www.dailymotion.com/video/") > -1) {
                                String szVidUrl = mszUrl.replace(".com", ".com/embed");
                                webview.evaluateJavascript("javascript:sendMessage.getVideos(" + JSONObject.quote(szVidUrl) + ");", null);
                            }
                        } else if (videoUrlType == IFetchFactory.VIDEO_URL_TYPE.INSTAGRAM) {
                            // Story pages need no site script; their URL goes straight to the
                            // bridge, and onGetVideos routes it to instagramStories.
                            if (Utility.isStoriesUrl(mszUrl)) {
                                webview.evaluateJavascript("javascript:sendMessage.getVideos(" + JSONObject.quote(mszUrl) + ");", null);
                            } else if (mszUrl.contains("instagram.com/p/")) {
                                // Clearing the dedupe key makes onGetVideos fetch this post again
                                // rather than replay the cached list.
                                szCurrentHandleVideos = "";
                                webview.evaluateJavascript("javascript:sendMessage.getVideos(" + JSONObject.quote(mszUrl) + ");", null);
                            } else {
                                szCurrentHandleVideos = "";
                                injectJs();
                            }
                        } else if (videoUrlType == IFetchFactory.VIDEO_URL_TYPE.FACEBOOK) {
                                // Cookies are refreshed before the Facebook script runs, so
                                // requests made during detection can use the current session.
                                getFacebookCookie();
                            injectJs();
                            // For each div whose data-sigil contains inlineVideo, the script
                            // deletes the sigil so a later run skips that div. It then sets
                            // onClick to call FBDownloader.processVideo with the store's src and
                            // videoID, the whole store JSON URI-encoded, and an empty thumbnail.
                            // Photo-stage divs get a click handler that passes their inner HTML to
                            // imagelistener.openImage.
                            view.loadUrl("javascript:(function() { var el = document.querySelectorAll('div[data-sigil]');" +
                                    "for(var i=0;i<el.length; i++){" +
                                    "var sigil = el[i].dataset.sigil;" +
                                    "if(sigil.indexOf('inlineVideo') > -1){" +
                                    "delete el[i].dataset.sigil;" +
                                    "var jsonData = JSON.parse(el[i].dataset.store);" +
                                    "el[i].setAttribute('onClick', 'FBDownloader.processVideo(\"'+jsonData['src']+'\",\"'+jsonData['videoID']+'\",\"'+encodeURIComponent(el[i].dataset.store)+'\",\"\");');" +
                                    "}" +
                                    "}var arrayDivItems = document.querySelectorAll(\"div[data-sigil='photo-stage marea']\");for(var j=0;j<arrayDivItems.length;j++){arrayDivItems[j].onclick = function () {imagelistener.openImage(this.innerHTML);}}"+
                                    "})()");

                        } else if (videoUrlType == IFetchFactory.VIDEO_URL_TYPE.TWITTER) {
                            // A positive tweet id means a single-tweet page, which the bridge can
                            // take directly; any other Twitter page gets the site script.
                            long lTweetId = FetchTwitter.getTweetId(mszUrl);
                            if (lTweetId > 0) {
                                webview.evaluateJavascript("javascript:sendMessage.getVideos(" + JSONObject.quote(mszUrl) + ");", null);
                            }else{
                                injectJs();
                            }
                        }else if (videoUrlType== IFetchFactory.VIDEO_URL_TYPE.SNACK||videoUrlType== IFetchFactory.VIDEO_URL_TYPE.VIMEO){
                            // these are injected in onPageFinished
                        }else if (videoUrlType == IFetchFactory.VIDEO_URL_TYPE.MIMDB || videoUrlType == IFetchFactory.VIDEO_URL_TYPE.PIN) {
                            webview.evaluateJavascript("javascript:sendMessage.getVideos(" + JSONObject.quote(mszUrl) + ");", null);
                        } else {
                            injectJs();
                        }

                        System.out.println("onPageFinished ####################### injectJs #####################");


                    }
                }
            } else {
                // Below 99 the bar is shown again, for example when a new navigation starts after
                // a finished one.
                pb_web_progress.setVisibility(View.VISIBLE);
            }


            super.onProgressChanged(view, newProgress);

        }

        @Override
        public void onReceivedIcon(WebView webView, Bitmap bitmap) {
            super.onReceivedIcon(webView, bitmap);
            // Stored so getWebIcon can return it later; onPageStarted clears it for the next page.
            mIcon = bitmap;
            if (mWebRequestCallback != null) {
                mWebRequestCallback.onGetWebIcon(bitmap);
            }
        }

        @Override
        public void onReceivedTitle(WebView webView, String title) {
            // Stored before the host is told; getWebTitle and getWebTitleForTabBrowse read it.
            mszTitle = title;
            if (mWebRequestCallback != null) {
                mWebRequestCallback.onGetWebTitle(title);
            }
            // Only mPrivateBrowse == 0 writes history; the title and webView.getUrl() go in with
            // an empty third argument.
            if (mPrivateBrowse == 0) {
                DbViewModel.sharedInstance().updateBrowseHistory(title, webView.getUrl(), "");
            }
            super.onReceivedTitle(webView, title);
        }
    };

    private void setStatusBarVisibility(boolean visible) {
        // setFlags(flag, mask) with FLAG_FULLSCREEN as the mask changes only that bit: 0 clears it
        // and shows the status bar, the flag sets it and hides the bar.
        int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        ((Activity) mCtx).getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Undoes onShowCustomView in order: the status bar comes back, the holder is removed (which
     * takes the video view with it), the state is cleared, and only then is the page told through
     * the saved callback.
     */
    public void hideCustomView() {
        if (customView == null) {
            return;
        }
        setStatusBarVisibility(true);
        FrameLayout decor = (FrameLayout) ((Activity) mCtx).getWindow().getDecorView();
        decor.removeView(fullscreenContainer);
        fullscreenContainer = null;
        customView = null;
        customViewCallback.onCustomViewHidden();
        mIsFullScreen = false;
    }

    /**
     * Called from onLoadResource for every Facebook resource, so jQuery and both scripts are
     * evaluated again for each such resource.
     */
    private void injectFacebook() {
        injectJquery();
        injectCommon("facebooknew.js");
        injectCommon("fbstory.js");
    }

    /**
     * Reads js/<name> from assets into a buffer sized by available() and decodes it with the
     * platform default charset. On IOException the code stays empty and a bare "javascript:" is
     * evaluated; the result callback ignores the value.
     */
    private void injectCommon(String szFileName) {
        String szJsCode = "";
        try {
            InputStream is = mCtx.getAssets().open("js/" + szFileName);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            szJsCode = new String(buffer);

        } catch (IOException e) {
            e.printStackTrace();
        }

        webview.evaluateJavascript("javascript:" + szJsCode, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {

            }
        });
    }

    /**
     * Unlike injectCommon, a read failure here skips evaluation entirely, so pages can end up
     * without jQuery while the site script still runs.
     */
    private void injectJquery() {
        try {
            InputStream is = mCtx.getAssets().open("js/jquery-3.1.1.js");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            String jquery = new String(buffer);
            webview.evaluateJavascript("javascript:" + jquery, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {

                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initControl(View v) {
        // Arguments are read before the null check, so mszUrl and the flags hold their values even
        // when the layout has no WebView.
        mszUrl = getArguments().getString("url");
        mPrivateBrowse = getArguments().getInt("privateBrowse", 0);
        mIsFromGoogleSearch = getArguments().getBoolean("isFromGoogleSearch", false);
        if (webview == null) {
            return;
        }
        webview.setDrawingCacheEnabled(true);
        mWebSettings = webview.getSettings();
        // Settings, clients and bridges are all attached here, before initData loads the first
        // URL, because interfaces added with addJavascriptInterface only appear on pages loaded
        // afterwards.
        setWebSettings(webview);
        webview.setWebViewClient(mWebviewClient);
        webview.setWebChromeClient(mChromeClient);
        // Remote debugging only in a debuggable build.
        WebView.setWebContentsDebuggingEnabled((mCtx.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        // The main bridge, named "sendMessage": injected site scripts and Java-built javascript:
        // snippets call it. Its methods run on a WebView background thread, not the UI thread.
        webview.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void getVideos(String szVideos) {
                // Runs onGetVideos directly on the bridge thread, so host callbacks reached from
                // there are also off the main thread.
                onGetVideos(szVideos);
            }

            @JavascriptInterface
            public void getHtml(String szHtml) {
            }

            @JavascriptInterface
            public void onHomeItemClicked(String szItem) {
                // The first matching word wins, so an item containing both "google" and "facebook"
                // logs HOME_TAP_FB; items matching none log nothing.
                if (szItem.contains("facebook")) {
                    FirebaseUtils.logEvent(mCtx, "HOME_TAP_FB");
                } else if (szItem.contains("instagram")) {
                    FirebaseUtils.logEvent(mCtx, "HOME_TAP_INS");
                } else if (szItem.contains("twitter")) {
                    FirebaseUtils.logEvent(mCtx, "HOME_TAP_TWITTER");
                } else if (szItem.contains("vimeo")) {
                    FirebaseUtils.logEvent(mCtx, "HOME_TAP_VIMEO");
                } else if (szItem.contains("tiktok")) {
                    FirebaseUtils.logEvent(mCtx, "HOME_TAP_TIKTOK");
                } else if (szItem.contains("dailymotion")) {
                    FirebaseUtils.logEvent(mCtx, "HOME_TAP_DAILYMO");
                } else if (szItem.contains("google")) {
                    FirebaseUtils.logEvent(mCtx, "HOME_TAP_GOOGLE");
                } else if (szItem.contains("buzzvideos")) {
                    FirebaseUtils.logEvent(mCtx, "HOME_TAP_BUZZVIDEO");
                }
            }

            @JavascriptInterface
            public void showHowDownload() {

                FirebaseUtils.logEvent(mCtx, "HOME_TAP_HOWTO");

                ViewUtils.showHowDownload(getFragmentManager(), false);

            }

            @JavascriptInterface
            public void showHtmlSource(String szHtml) {
            }

            @JavascriptInterface
            public void onScroll(int nTop) {

                // Twitter offsets are scaled by 1.5 and Facebook offsets by 1.2; the result is
                // divided by the screen height and truncated to a band index.
                IFetchFactory.VIDEO_URL_TYPE videoUrlType = IFetchFactory.getVideoUrlType(mszUrl);
                if (videoUrlType == IFetchFactory.VIDEO_URL_TYPE.TWITTER) {
                    nTop = (int) (nTop * 1.5f);
                } else if (videoUrlType == IFetchFactory.VIDEO_URL_TYPE.FACEBOOK) {
                    nTop = (int) (nTop * 1.2f);
                }
                // Example: with nScreenHeight 2000, a Twitter nTop of 1500 becomes 2250, so fTop
                // is 1.125 and the band is 1. If nLastTop was 0, the host's video list is cleared.
                float fTop = nTop * 1.0f / (nScreenHeight * 1.0f);
                int nNewTop = (int) (fTop);
                if (nNewTop != nLastTop) {
                    nLastTop = nNewTop;
                    mWebRequestCallback.onClearVideos();
                }

            }
        }, "sendMessage");

        // The bridge named "FBDownloader" is what the click handlers from the Facebook script in
        // onProgressChanged call.
        webview.addJavascriptInterface(new Object() {

            @JavascriptInterface
            public void processVideo(String videoUrl, String videoId, String srcJson, String cacheThumb) {
                ((Activity) mCtx).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String szFirstThumb = "";
                            try {
                                // The cached thumbnail is optional; a decode failure only logs and
                                // leaves szFirstThumb empty, so the JSON thumbnail is used.
                                if (!Utility.isNullOrEmpty(cacheThumb)) {
                                    szFirstThumb = URLDecoder.decode(cacheThumb, "utf-8");
                                }
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                            // srcJson is URI-encoded by the injected script; URLDecoder reverses
                            // that before JSON parsing.
                            String strJson = URLDecoder.decode(srcJson, "utf-8");
                            JSONObject jsonObject = new JSONObject(strJson);
                            VideoHistoryModel videoHistoryModel = new VideoHistoryModel();
                            videoHistoryModel.title = "";
                            videoHistoryModel.media_type = "mp4";
                            // optInt gives 0 for a missing key, which yields a video_quality of
                            // "0x0" and the sd branch.
                            int height = jsonObject.optInt("height");
                            int width = jsonObject.optInt("width");
                            videoHistoryModel.video_quality = width + "x" + height;

                            // Both sides must reach the threshold: 1280x720 and 1920x1080 are hd,
                            // while a portrait 720x1280 is sd because its width is below 1280.
                            if (width >= 1280 && height >= 720) {
                                videoHistoryModel.quality = "hd";
                            } else {
                                videoHistoryModel.quality = "sd";

                            }
                            videoHistoryModel.origin_url = jsonObject.optString("videoURL");
                            videoHistoryModel.thumb_url = jsonObject.optString("thumbUrl");

                            if (!Utility.isNullOrEmpty(szFirstThumb)) {
                                videoHistoryModel.thumb_url = szFirstThumb;
                            }

                            if (!Utility.isNullOrEmpty(videoHistoryModel.thumb_url)) {
                                // Strips a CSS url("...") wrapper and turns the CSS escapes shown
                                // (each followed by one space) back into ':', '=' and '&', leaving
                                // a plain URL.
                                videoHistoryModel.thumb_url = videoHistoryModel.thumb_url.replace("url(\"", "");
                                videoHistoryModel.thumb_url = videoHistoryModel.thumb_url.replace("\")", "");
                                videoHistoryModel.thumb_url = videoHistoryModel.thumb_url.replace("\\3a ", ":");
                                videoHistoryModel.thumb_url = videoHistoryModel.thumb_url.replace("\\3d ", "=");
                                videoHistoryModel.thumb_url = videoHistoryModel.thumb_url.replace("\\26 ", "&");
                            }

                            videoHistoryModel.video_url = jsonObject.optString("src");
                            videoHistoryModel.is_checked = true;
                            ArrayList<VideoHistoryModel> arrayVideos = new ArrayList<VideoHistoryModel>();
                            VideoHistoryModel otherQuality = new VideoHistoryModel();
                            // The placeholder takes the other quality and is not clickable, so the
                            // sheet always shows both hd and sd rows.
                            if ("sd".equals(videoHistoryModel.quality)) {
                                otherQuality.quality = "hd";
                            } else {
                                otherQuality.quality = "sd";
                            }
                            otherQuality.origin_url = "";
                            otherQuality.is_can_clicked = false;

                            VideoHistoryModel audioEntry = new VideoHistoryModel();
                            audioEntry.quality = "audio";
                            audioEntry.origin_url = "";
                            audioEntry.is_can_clicked = false;

                            VideoHistoryModel watchSdEntry = new VideoHistoryModel();
                            watchSdEntry.quality = "watch_sd";
                            watchSdEntry.origin_url = "";
                            watchSdEntry.video_url = videoHistoryModel.video_url;

                            // Either way the hd row comes first: for sd, the hd placeholder
                            // precedes the real entry; for hd, the real entry precedes the sd
                            // placeholder.
                            if ("sd".equals(videoHistoryModel.quality)) {
                                arrayVideos.add(otherQuality);
                                arrayVideos.add(videoHistoryModel);
                            } else {
                                arrayVideos.add(videoHistoryModel);
                                arrayVideos.add(otherQuality);
                            }
                            // A non-clickable audio row and a watch_sd row that reuses the
                            // detected src always follow the two quality rows.
                            arrayVideos.add(audioEntry);
                            arrayVideos.add(watchSdEntry);
                            ViewUtils.showFbDownload(mCtx, getView(), arrayVideos);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any failure above, such as bad encoding or invalid JSON, falls back
                            // to fetching the video page by videoId behind a progress dialog. The
                            // dialog is closed on both success and error.
                            mProgressDlg.showDialog(getResources().getString(R.string.checking_url));
                            FbFetch.getData("https://www.facebook.com/video.php?v=" + videoId, new IOnFetchCompleted() {
                                @Override
                                public void onFetchCompleted(List<VideoHistoryModel> dataList) {
                                    mProgressDlg.closeProgressDlg();
                                    ViewUtils.showFbDownload(mCtx, getView(), (ArrayList<VideoHistoryModel>) dataList);
                                }

                                @Override
                                public void onError(int nCode) {
                                    mProgressDlg.closeProgressDlg();
                                }
                            });
                        }
                    }
                });
            }
        }, "FBDownloader");

        // The bridge named "FBStory": injected story scripts report a media URL here, and it is
        // offered as a single download with size 0.
        webview.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void getStoryUrl(String szUrl) {
                ((Activity) mCtx).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Empty or null URLs are ignored, so a story without detected media opens
                        // no sheet.
                        if (!Utility.isNullOrEmpty(szUrl)) {
                            startDownload(szUrl,0);
                        }
                    }
                });
            }

        }, "FBStory");

    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public void initData(View v) {
        // Stored before the first load so that onScroll can divide by a real height.
        nScreenHeight = mCtx.getResources().getDisplayMetrics().heightPixels;
        // Loads the URL from the arguments; an empty one shows the bundled home page, as loadUrl
        // explains.
        loadUrl(mszUrl);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The bundle keys here must match the ones initControl reads.
     */
    public static WebFragment newInstance(String szUrl, int nPrivateBrowse,boolean isFromGoogleSearch) {
        WebFragment fragment = new WebFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", szUrl);
        bundle.putInt("privateBrowse", nPrivateBrowse);
        bundle.putBoolean("isFromGoogleSearch",isFromGoogleSearch);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setWebRequestCallback(IWebRequestCallback callback) {
        mWebRequestCallback = callback;
    }

    /**
     * Detection entry point, fed by the bridge with a payload that is a URL for most sites and the
     * Facebook script's data for Facebook. The factory is chosen from mszUrl, the page URL; for
     * sync factories the result is reported to the host in the same call.
     */
    private void onGetVideos(String szUrl) {
        Locale locale = Locale.getDefault();
        // Returns without detecting when the main package is running, the page came from Google
        // search and the locale language starts with "en".
        if (PackageConfigUtils.isPackageMain() && mIsFromGoogleSearch && locale.getLanguage().startsWith("en")) {
            return;
        }

        if (Utility.getSafeString(szUrl).startsWith("about:blank")) {
            return;
        }
        // A repeated payload replays the last list for mszUrl without fetching; the list may
        // already have been emptied by a newer detection.
        if (szCurrentHandleVideos.equals(szUrl)) {
            mWebRequestCallback.onCheckedVideos(mszUrl, mArrayVideoHistorys);
            return;
        }
        szCurrentHandleVideos = szUrl;

        // The previous list is emptied in place, so any holder of that same instance, such as the
        // host, sees it emptied too.
        if (mArrayVideoHistorys != null) {
            mArrayVideoHistorys.clear();
        }
        // onPrepare is sent before the factory is known; when createFactory returns null, no
        // onCheckedVideos follows.
        mWebRequestCallback.onPrepare();
        System.out.println("getVideos:" + szUrl);
        mFetchFactory = IFetchFactory.createFactory(mszUrl);
        if (mFetchFactory != null) {
            mFetchFactory.setOriginUrl(mszUrl);
            IFetchFactory.VIDEO_URL_TYPE videoUrlType = IFetchFactory.getVideoUrlType(mszUrl);
            if (videoUrlType == IFetchFactory.VIDEO_URL_TYPE.FACEBOOK) {
                mArrayVideoHistorys = mFetchFactory.onVideoInfoPrepared(szUrl);
                mWebRequestCallback.onCheckedVideos(mszUrl, mArrayVideoHistorys);
            } else if (videoUrlType == IFetchFactory.VIDEO_URL_TYPE.INSTAGRAM) {
                // Story results are reported under the story URL szUrl rather than mszUrl,
                // matching what the Instagram branch of onProgressChanged sent.
                if (Utility.isStoriesUrl(szUrl)) {
                    ((FetchInstagram) mFetchFactory).instagramStories(szUrl, new IFetchFactory.IAsyncAnalysisDataCallback() {
                        @Override
                        public void onGetVideos(ArrayList<VideoHistoryModel> arrayVideos) {
                            mArrayVideoHistorys = arrayVideos;
                            if (mWebRequestCallback != null) {
                                mWebRequestCallback.onCheckedVideos(szUrl, arrayVideos);
                            }
                        }
                    });
                } else {
                    mFetchFactory.asyncOnVideoInfoPrepared(szUrl, new IFetchFactory.IAsyncAnalysisDataCallback() {
                        @Override
                        public void onGetVideos(ArrayList<VideoHistoryModel> dataList) {
                            mArrayVideoHistorys = dataList;
                            mWebRequestCallback.onCheckedVideos(mszUrl, dataList);
                        }
                    });
                }
            } else if (videoUrlType == IFetchFactory.VIDEO_URL_TYPE.TWITTER) {
                fetchTwitter(szUrl);
            } else if (videoUrlType == IFetchFactory.VIDEO_URL_TYPE.MIMDB || videoUrlType == IFetchFactory.VIDEO_URL_TYPE.INDIANPORN || videoUrlType == IFetchFactory.VIDEO_URL_TYPE.XVIDEO_BLOG_BR
                    || videoUrlType == IFetchFactory.VIDEO_URL_TYPE.PORNKAI || videoUrlType == IFetchFactory.VIDEO_URL_TYPE.PORNO16 || videoUrlType == IFetchFactory.VIDEO_URL_TYPE.TWITCH) {
                mFetchFactory.asyncOnVideoInfoPrepared(szUrl, new IFetchFactory.IAsyncAnalysisDataCallback() {
                    @Override
                    public void onGetVideos(ArrayList<VideoHistoryModel> dataList) {
                        if (dataList != null) {
                            for (VideoHistoryModel bean : dataList) {
                                if (Utility.isNullOrEmpty(bean.origin_url)) {
                                    bean.origin_url = mFetchFactory.getOriginUrl();
                                }
                            }
                        }
                        mArrayVideoHistorys = dataList;
                        mWebRequestCallback.onCheckedVideos(mszUrl, dataList);
                    }
                });
            } else {
                // All remaining types are parsed synchronously on the bridge thread, with the same
                // origin_url fill-in as the async branch.
                mArrayVideoHistorys = mFetchFactory.onVideoInfoPrepared(szUrl);
                if (mArrayVideoHistorys != null) {
                    for (VideoHistoryModel bean : mArrayVideoHistorys) {
                        if (Utility.isNullOrEmpty(bean.origin_url)) {
                            bean.origin_url = mFetchFactory.getOriginUrl();
                        }
                    }
                }

                mWebRequestCallback.onCheckedVideos(mszUrl, mArrayVideoHistorys);

            }
        }
    }

    private void fetchTwitter(String szUrl) {
        // Uses a fresh FetchTwitter rather than mFetchFactory and reports under szUrl.
        new FetchTwitter().onVideoInfoPrepared(szUrl, new IFetchFactory.IAsyncAnalysisDataCallback() {
            @Override
            public void onGetVideos(ArrayList<VideoHistoryModel> dataList) {
                mArrayVideoHistorys = dataList;
                if (mWebRequestCallback != null) {
                    mWebRequestCallback.onCheckedVideos(szUrl, mArrayVideoHistorys);
                }
            }
        });
    }


    public boolean isPrivateMode() {
        // Only exactly 1 counts as private.
        return (mPrivateBrowse == 1) ? true : false;
    }

    /**
     * A stored title of exactly "Home" comes back empty here, while getWebTitleForTabBrowse keeps
     * it.
     */
    public String getWebTitle() {
        String szRes = Utility.getSafeString(mszTitle);
        if ("Home".equals(szRes)) {
            szRes = "";
        }
        return szRes;
    }

    public String getWebTitleForTabBrowse() {
        return Utility.getSafeString(mszTitle);
    }

    public Bitmap getWebIcon() {
        return mIcon;
    }

    public void loadUrl(String szUrl) {
        // The one-argument form always clears the Google-search flag that onGetVideos checks.
        loadUrl(szUrl, false);
    }

    public void loadUrl(String szUrl, boolean isFromGoogleSearch) {
        mIsFromGoogleSearch = isFromGoogleSearch;
        if (webview == null) {
            return;
        }
        if (mCtx instanceof NewMainActivity) {
            ((NewMainActivity)mCtx).clearEditFocus();
        }
        szUrl = Utility.getSafeString(szUrl);
        // Resetting the counter lets the first 100 of this load trigger detection even when the
        // URL equals the previous one.
        mUrlProgressCount.url = "";
        mUrlProgressCount.progress100Count = 0;
        // An empty URL shows the bundled webhome.html with its ${HowToDownload}, ${width} and
        // ${display} placeholders filled in.
        if (Utility.isNullOrEmpty(szUrl)) {
            InputStream is = null;
            try {
                is = mCtx.getAssets().open("webhome.html");
                int nSize = is.available();
                byte[] buff = new byte[nSize];
                is.read(buff);
                String szHtml = new String(buff, "utf-8");
                String szTitle = getResources().getString(R.string.download_method).toUpperCase();
                szHtml = szHtml.replace("${HowToDownload}", szTitle);
                // Example: a screen 1080 px wide at density 3 has margins of 108 px each, leaving
                // 864 px; that is 288 dp, divided by 4 gives a width of 72 for the page.
                int width = getResources().getDisplayMetrics().widthPixels - Utility.dip2px(mCtx, 36.0f) * 2;
                width = Utility.px2dip(mCtx, width) / 4;
                szHtml = szHtml.replace("${width}", width + "");


                // The "how to download" section is hidden with display none when native ads are
                // available.
                szHtml = szHtml.replace("${display}", GoogleAdsUtils.getInstance().hasUnifiedNativeAds() ? "none" : "inline");
                // The asset base URL lets relative links in webhome.html resolve against the asset
                // folder; the empty history URL is passed last.
                webview.loadDataWithBaseURL("file:///android_asset/", szHtml, "text/html", "utf-8", "");
                if (mWebRequestCallback != null) {
                    mWebRequestCallback.onLoadHome();
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // Real URLs load directly, and the host is told through onLoadUrl instead of
            // onLoadHome.
            webview.loadUrl(szUrl);
            if (mWebRequestCallback != null) {
                mWebRequestCallback.onLoadUrl();
            }
        }
    }

    public String getCurrentUrl() {
        // Returns the tracked mszUrl, which callbacks update, not webview.getUrl().
        return mszUrl;
    }

    /**
     * A blank or empty page returns the shared home capture; otherwise it returns the WebView's
     * drawing cache, a bitmap the view owns and replaces whenever the cache is rebuilt.
     */
    public Bitmap getScreenShotThumb() {
        String szUrl = Utility.getSafeString(webview.getUrl());
        if (Utility.isNullOrEmpty(szUrl) || ABOUT_BLANK.equals(szUrl)) {
            return mBitmapHome;
        }
        webview.setDrawingCacheEnabled(true);
        webview.buildDrawingCache(true);
        return webview.getDrawingCache();
    }

    /**
     * Destroying and rebuilding the cache forces a fresh capture. The file is named
     * <szTime>_<nIndex>.jpg in the snapshot directory.
     */
    public String getSnapshotPath(String szTime, int nIndex) {
        try {
            webview.setDrawingCacheEnabled(false);
            webview.destroyDrawingCache();
            webview.setDrawingCacheEnabled(true);
            webview.buildDrawingCache(true);
            Bitmap bmp = webview.getDrawingCache();
            String szName = szTime + "_" + nIndex;
            String szPath = Utility.getSnapshotDir() + File.separator + szName + ".jpg";
            File f = new File(szPath);
            // An existing file is returned untouched, so a repeated time and index never overwrite
            // an earlier snapshot.
            if (f.exists()) {
                return f.getAbsolutePath();
            }
            FileOutputStream fout = new FileOutputStream(f);
            // JPEG at quality 50; any exception, including a null bitmap, ends in the "" return
            // below.
            bmp.compress(Bitmap.CompressFormat.JPEG, 50, fout);
            fout.close();
            return f.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public Bitmap getSnapshotHome() {
        return mBitmapHome;
    }

    public void goBack() {
        // The navigation helpers all tolerate a missing WebView: actions do nothing and queries
        // return false.
        if (webview != null) {
            webview.goBack();
        }
    }

    public boolean canGoBack() {
        if (webview != null) {
            return webview.canGoBack();
        }
        return false;
    }

    public boolean isFullScreen() {
        return mIsFullScreen;
    }

    public void goForward() {
        if (webview != null) {
            webview.goForward();
        }
    }

    public boolean canGoForward() {
        if (webview != null) {
            return webview.canGoForward();
        }
        return false;
    }


    /**
     * Wraps a single media URL as one download entry: ".mp4" anywhere in the URL means video,
     * anything else is treated as jpg.
     */
    private void startDownload(String szUrl,long size) {

        VideoHistoryModel beanVideoHistory = new VideoHistoryModel();

        if (szUrl.contains(".mp4")) {
            beanVideoHistory.media_type = "mp4";
        } else {
            beanVideoHistory.media_type = "jpg";
        }
        beanVideoHistory.thumb_url = szUrl;
        beanVideoHistory.video_url = szUrl;
        beanVideoHistory.origin_url = szUrl;
        beanVideoHistory.size = size;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        // The title is "fb_story_" followed by a 14-digit local timestamp, so two stories saved in
        // the same second share a title.
        beanVideoHistory.title = "fb_story_" + sdf.format(new Date());
        ArrayList<VideoHistoryModel> videos = new ArrayList<VideoHistoryModel>();
        videos.add(beanVideoHistory);
        mWebRequestCallback.onCheckedVideos(mszUrl, videos);

    }


    /**
     * A hidden WebView created lazily by requestNewUrl and reused for every later request.
     */
    public WebView mWebViewRequest;

    public void injectJs() {
        // Replaces mFetchFactory from the current page URL; a site without a factory or without a
        // script name gets no injection.
        mFetchFactory = IFetchFactory.createFactory(mszUrl);
        if (mFetchFactory == null) {
            return;
        }
        mFetchFactory.setOriginUrl(mszUrl);
        String szFileName = mFetchFactory.getJsFileName();
        if (Utility.isNullOrEmpty(szFileName)) {
            return;
        }
        // jQuery is evaluated first, so the site script queued after it finds it loaded.
        injectJquery();
        String szJsCode = "";
        try {
            InputStream is = mCtx.getAssets().open("js/" + szFileName);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            szJsCode = new String(buffer);

        } catch (IOException e) {
            e.printStackTrace();
        }

        webview.evaluateJavascript("javascript:" + szJsCode, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {

            }
        });
    }

    private void analysisHtml(String szHtml) {
    }

    /**
     * Several methods are called from JavascriptInterface methods on a WebView background thread
     * as well as from UI-thread callbacks, so implementations cannot assume the main thread.
     */
    public interface IWebRequestCallback {
        void onLoadUrl();

        void onLoadHome();

        void onOverrideUrl(String szUrl);

        void onInstagramStories(String szUrl);

        void onPrepare();

        void onCheckedVideos(String szUrl, ArrayList<VideoHistoryModel> mArrayVideoHistorys);

        void onGetWebTitle(String szTitle);

        void onGetWebIcon(Bitmap bmp);

        void onComplete();

        void onClearVideos();
    }

    public void reloadUrl() {
        // The user agent is applied again before reloading, so a changed desktop-site setting
        // takes effect on this reload.
        setUserAgent();
        if (webview != null) {
            webview.reload();
        }
    }

    /**
     * Configures the main WebView once, from initControl; setUserAgent at the end overrides the
     * viewport and overview values set earlier.
     */
    private void setWebSettings(WebView webView) {
        mWebSettings = webView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setSupportZoom(true);
        mWebSettings.setBuiltInZoomControls(false);
        // 0 is MIXED_CONTENT_ALWAYS_ALLOW, so https pages may load http resources.
        mWebSettings.setMixedContentMode(0);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        mWebSettings.setTextZoom(100);
        mWebSettings.setDatabaseEnabled(true);
        mWebSettings.setLoadsImagesAutomatically(true);
        mWebSettings.setSupportMultipleWindows(false);
        mWebSettings.setBlockNetworkImage(false);
        mWebSettings.setAllowFileAccess(true);
        // File access stays on for the asset home page, but file URLs may not read other files or
        // reach other origins.
        mWebSettings.setAllowFileAccessFromFileURLs(false);
        mWebSettings.setAllowUniversalAccessFromFileURLs(false);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebSettings.setLoadWithOverviewMode(false);
        mWebSettings.setUseWideViewPort(false);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setNeedInitialFocus(true);
        mWebSettings.setDefaultTextEncodingName("utf-8");
        mWebSettings.setDefaultFontSize(16);
        mWebSettings.setMinimumFontSize(12);
        mWebSettings.setGeolocationEnabled(true);
        // Geolocation and database storage both use one folder under the app cache directory.
        String dir = mCtx.getCacheDir().getAbsolutePath() + File.separator + "agentweb-cache";
        mWebSettings.setGeolocationDatabasePath(dir);
        mWebSettings.setDatabasePath(dir);
        setUserAgent();
        mWebSettings.setMediaPlaybackRequiresUserGesture(true);

    }

    /**
     * Picks the desktop or mobile agent from the stored desktop-site flag, then rewrites it with
     * the extra suffix.
     */
    private void setUserAgent(){
        if (webview == null){
            return;
        }
        boolean isDesktopsite = SpUtils.getDesktopsite();
        WebSettings webSettings  = webview.getSettings();
        if (isDesktopsite){
            webSettings.setUserAgentString( USERAGENT_DESKTOP_SITE_AGENT);
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setSupportZoom(true);
        }else{
            webSettings.setUserAgentString(USERAGENT_MOBILE);
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(false);
        }
        // mWebSettings is the same settings object, so this reads the agent just set and appends
        // the desktop string and token once. Each call starts from the fresh base, so the suffix
        // never doubles.
        webSettings.setUserAgentString(mWebSettings.getUserAgentString().concat(USERAGENT_AGENTWEB).concat("UCBrowser/11.6.4.950"));
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webview != null) {
            // Pauses the WebView's extra processing while the fragment is not visible; onResume
            // resumes it.
            webview.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webview != null) {
            webview.onResume();
        }
        // The home capture waits one second after resume so the window has been drawn; after the
        // first capture, later resumes do nothing.
        Handler handler = new Handler();
        Runnable r = new Runnable() {
            public void run() {
                setBitmapHome();
            }
        };

        handler.postDelayed(r, 1000);

    }

    /**
     * Captures the whole window's decor view once, through its drawing cache, into the static
     * mBitmapHome.
     */
    private void setBitmapHome() {
        if (mBitmapHome != null) {
            return;
        }

        if (getActivity() == null) {
            return;
        }

        Window window = getActivity().getWindow();
        if (window == null) {
            return;
        }

        View view = window.getDecorView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache(true);
        mBitmapHome = view.getDrawingCache();
    }

    public void stopLoading() {
        if (webview != null) {
            webview.stopLoading();
        }
    }


    public boolean isHome() {
        // With no WebView the fragment counts as showing home.
        if (webview == null) {
            return true;
        }

        String szUrl = Utility.getSafeString(webview.getUrl());
        return (Utility.isNullOrEmpty(szUrl) || ABOUT_BLANK.equals(szUrl));
    }

    public void hiddenHowToDownload() {
        // Calls a function defined by the home page's own script, so it only has an effect while
        // webhome.html is loaded.
        webview.evaluateJavascript("javascript:hiddenHowToDownload()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {

            }
        });
    }

    /**
     * The URL last sent to onOverrideUrl from onProgressChanged; shouldOverrideUrlLoading does not
     * update it.
     */
    public String szLastUrl = "";

    /**
     * Filled from shouldInterceptRequest, which the WebView calls on several threads at once.
     */
    public Map<String, Boolean> loadedUrls = new ConcurrentHashMap<>();

    /**
     * The last story media URL seen among the WebView's requests, recorded only while ad blocking
     * is off.
     */
    public String mszStoryMediaUrl = "";

    /**
     * True after a request to stories/view_tray, false after stories/tray or the bare mobile
     * Facebook URL.
     */
    public boolean mIsEnterStory = false;
    public boolean mIsDetectOk = false;
    public WebViewClient mWebviewClient = new WebViewClient() {
        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            // Every Facebook resource triggers injectFacebook, so the scripts run again as the
            // page pulls in more content.
            if (Utility.isFacebookUrl(url)) {
                injectFacebook();
            }
            String szVideoUrl = "";
            // && binds tighter than ||, so the ".m3u8?" check applies only to the third prefix;
            // URLs with either of the first two prefixes match on prefix alone.
            if (url.startsWith("https://upornia.tube/get_file") || url.startsWith("https://www.cnnamador.com/get_file")
                    || url.startsWith("https://usher.ttvnw.net/vod") && url.contains(".m3u8?")) {
                szVideoUrl = url;
            }

            if (!Utility.isNullOrEmpty(szVideoUrl)) {
                // A matching resource is itself the video, so its URL goes straight to the bridge
                // without any site script.
                view.evaluateJavascript("javascript:sendMessage.getVideos(" + JSONObject.quote(szVideoUrl) + ")", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {

                    }
                });
            }
            Log.i(TAG, url);
        }


        @Override
        public void onPageFinished(WebView view, String url) {

            System.out.println("onPageFinished ####################### " + url + "   " + view.getProgress() + " #####################");
            // Refreshing on every finish keeps GlobalSetting.COOKIE_FACEBOOK current after logins
            // and redirects.
            getFacebookCookie();

            // These types do nothing in onProgressChanged and get their script here instead, only
            // once progress is exactly 100.
            if (view.getProgress() == 100) {
                IFetchFactory.VIDEO_URL_TYPE videoUrlType = IFetchFactory.getVideoUrlType(mszUrl);
                if (videoUrlType == IFetchFactory.VIDEO_URL_TYPE.SNACK||videoUrlType== IFetchFactory.VIDEO_URL_TYPE.VIMEO||videoUrlType== IFetchFactory.VIDEO_URL_TYPE.EVOOLI) {
                    injectJs();
                }
            }
            // The first finished http(s) page flips the stored first-load flag, so this runs only
            // once.
            if (SpUtils.isFirstLoadFinishedPage(mCtx) && url.startsWith("http")) {
                SpUtils.setIsFirstLoadFinished(mCtx);
            }


            // When the tracked URL is about:blank, the activity is asked to show its home tag.
            if (ABOUT_BLANK.equals(Utility.getSafeString(mszUrl)) && (mCtx instanceof NewMainActivity)) {
                ((NewMainActivity) mCtx).showHomeTag();
            }


            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            System.out.println("onPageStarted ####################### " + s + " #####################");
            // Clearing the icon keeps the previous page's favicon from showing on the new page.
            mIcon = null;
            super.onPageStarted(webView, s, bitmap);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String szUrl) {
            // Only http and https navigations load here; for any other scheme, returning true
            // stops the WebView from loading it.
            if (szUrl.startsWith("http")) {
                if (mWebRequestCallback != null) {
                    mszUrl = szUrl;
                    // The URL stands in as the title until onReceivedTitle supplies the real one.
                    mszTitle = szUrl;
                    mWebRequestCallback.onOverrideUrl(mszUrl);
                }
                System.out.println("shouldOverrideUrlLoading2 ####################### " + szUrl + " #####################");
                return super.shouldOverrideUrlLoading(view, szUrl);
            } else {
                return true;
            }
        }

        @Nullable
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // With ad blocking on, each URL is checked by AdBlockerUtils.isAd once and the answer
            // is cached in loadedUrls. Ads get the empty resource; everything else falls through
            // to the default handler, which returns null so the WebView loads it normally.
            if (SpUtils.getBlockads()) {
                String url = request.getUrl().toString();
                boolean isAd;
                if (!loadedUrls.containsKey(url)) {
                    isAd = AdBlockerUtils.isAd(url);
                    loadedUrls.put(url, isAd);
                } else {
                    isAd = loadedUrls.get(url);
                }
                return isAd ? AdBlockerUtils.createEmptyResource() :
                        super.shouldInterceptRequest(view, url);
            } else {
                if (request.getUrl() != null) {
                    String szUrl = request.getUrl().toString();
                    Log.i(TAG, "shouldInterceptRequest:" + szUrl);

                    // Story state follows the request stream: view_tray means a story is open,
                    // while tray or the plain mobile Facebook URL means it was left.
                    if (szUrl.contains("stories/view_tray")) {
                        mIsEnterStory = true;
                    } else if (szUrl.contains("stories/tray")) {
                        mIsEnterStory = false;
                    } else if (szUrl.equals(URL_FACEBOOK)) {
                        mIsEnterStory = false;
                    }

                    if (szUrl.contains(".mp4?") || szUrl.contains(".jpg?")) {
                        if (szUrl.contains(".jpg?")) {
                            // skip resized preview images
                            Pattern p = Pattern.compile("_p\\d+x\\d+");
                            Matcher m = p.matcher(szUrl);
                            if (!m.find()) {
                                mszStoryMediaUrl = szUrl;
                            }
                        } else {
                            mszStoryMediaUrl = szUrl;
                        }
                        Log.i(TAG, "shouldInterceptRequest setUrl:" + mszStoryMediaUrl);
                    }
                }
                return super.shouldInterceptRequest(view, request);

            }
        }

        // The older string overload applies the same cached ad check but never tracks stories.
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {

            if (SpUtils.getBlockads()) {

                boolean isAd;
                if (!loadedUrls.containsKey(url)) {
                    isAd = AdBlockerUtils.isAd(url);
                    loadedUrls.put(url, isAd);
                } else {
                    isAd = loadedUrls.get(url);
                }
                return isAd ? AdBlockerUtils.createEmptyResource() :
                        super.shouldInterceptRequest(view, url);
            } else {
                return super.shouldInterceptRequest(view, url);

            }
        }
    };

    /**
     * Sends the page's full outer HTML, together with szUrl, to that WebView's own showHtmlSource
     * bridge.
     */
    private void showHtmlSource(WebView webView, String szUrl) {
        webView.evaluateJavascript("javascript:sendMessage.showHtmlSource(document.documentElement.outerHTML," + JSONObject.quote(szUrl) + ");", null);
    }

    /**
     * Loads szUrl in the hidden WebView. When a page finishes, its HTML comes back through that
     * WebView's own "sendMessage" bridge, which is separate from the main one, and is parsed by a
     * factory chosen from the reported URL.
     */
    private void requestNewUrl(String szUrl) {
        mszCurrentInstagramUrl = szUrl;
        if (mWebViewRequest == null) {
            mWebViewRequest = new WebView(mCtx);
            mWebViewRequest.addJavascriptInterface(new Object() {
                @JavascriptInterface
                public void showHtmlSource(String szHtml, String szUrl) {
                    // Answers for any URL other than the latest requested one are dropped, so a
                    // slow earlier page cannot overwrite newer results.
                    if (!mszCurrentInstagramUrl.equals(szUrl)) {
                        return;
                    }
                    mFetchFactory = IFetchFactory.createFactory(szUrl);
                    if (mFetchFactory != null) {
                        mFetchFactory.setOriginUrl(szUrl);
                        if (Utility.isStoriesUrl(szUrl)) {
                            ((FetchInstagram) mFetchFactory).instagramStories(szUrl, new IFetchFactory.IAsyncAnalysisDataCallback() {
                                @Override
                                public void onGetVideos(ArrayList<VideoHistoryModel> arrayVideos) {
                                    mArrayVideoHistorys = arrayVideos;
                                    if (mWebRequestCallback != null) {
                                        mWebRequestCallback.onCheckedVideos(szUrl, arrayVideos);
                                    }
                                }
                            });
                        } else {
                            // Non-story pages are parsed from the rendered HTML, not from the URL.
                            mArrayVideoHistorys = mFetchFactory.onVideoInfoPrepared(szHtml);
                            if (mWebRequestCallback != null) {
                                mWebRequestCallback.onCheckedVideos(szUrl, mArrayVideoHistorys);
                            }
                        }
                    }
                }

            }, "sendMessage");
            WebSettings webViewSettings = mWebViewRequest.getSettings();
            webViewSettings.setJavaScriptEnabled(true);
            webViewSettings.setDomStorageEnabled(true);
            webViewSettings.setMixedContentMode(0);
            webViewSettings.setJavaScriptEnabled(true);
            mWebViewRequest.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView webView, String s) {
                    super.onPageFinished(webView, s);
                    // Each finished page, including every redirect target, sends its HTML back for
                    // the check above.
                    showHtmlSource(mWebViewRequest, s);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                    // Returning false lets the hidden WebView follow redirects itself instead of
                    // handing them to another app.
                    return false;
                }
            });
            mWebViewRequest.setWebChromeClient(new WebChromeClient() {

            });

            WebView.setWebContentsDebuggingEnabled((mCtx.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }

        // Stopping first abandons any earlier load before the new URL starts.
        mWebViewRequest.stopLoading();
        mWebViewRequest.loadUrl(szUrl);
    }

}
