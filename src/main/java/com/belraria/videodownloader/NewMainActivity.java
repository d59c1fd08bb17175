/*
 * Runs the main browser screen of a video downloader. It manages web tabs, a URL bar, a draggable
 * download button, bottom navigation and a bookmark grid, and changes its layout by
 * PackageConfigUtils package checks. Each WebFragment tab reports detected media through the
 * IWebRequestCallback set in newWebTab; that fills mArrayVideoHistorys and recolors the download
 * button, whose click hands the items to the DownloadFragment. Typed, pasted, shared and pushed
 * links go either to a detection dialog or to checkUrl, which routes them into the fetchVideo
 * overloads; these resolve through FetchVideoUtils, retry failed resolves and pass results to
 * showDownloadDialog. Fields such as szChkingUrl, szLastUrl, mszCheckedResultUrl and
 * mDetectFailCounts carry state between these asynchronous callbacks. A receiver registered in
 * initControl and unregistered in onDestroy lets other components open URLs, start downloads and
 * close progress indicators here.
 */
package com.belraria.videodownloader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.FutureTarget;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.OkHttpResponseListener;
import com.androidnetworking.interfaces.StringRequestListener;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.belraria.videodownloader.activity.FeedbackActivity;
import com.belraria.videodownloader.activity.MultiplyPreviewActivity;
import com.belraria.videodownloader.activity.SettingsActivity;
import com.belraria.videodownloader.activity.VideoHistoryActivity;
import com.belraria.videodownloader.activity.VideoHistoryPagerActivity;
import com.belraria.videodownloader.activity.WhatsAppActivity;
import com.belraria.videodownloader.base.BaseFragmentActivity;
import com.belraria.videodownloader.base.ProgressDlg;
import com.belraria.videodownloader.callback.IBrowseTabsCallback;
import com.belraria.videodownloader.downloadutility.Constant;
import com.belraria.videodownloader.downloadutility.fetch.FetchInstagram;
import com.belraria.videodownloader.downloadutility.fetch.IFetchFactory;
import com.belraria.videodownloader.fragment.DownloadFragment;
import com.belraria.videodownloader.fragment.WebFragment;
import com.belraria.videodownloader.nativetemplates.TemplateView;
import com.belraria.videodownloader.service.ClipboardMonService;
import com.belraria.videodownloader.service.LockScreenService;
import com.belraria.videodownloader.utils.AdBlockerUtils;
import com.belraria.videodownloader.utils.FetchVideoUtils;
import com.belraria.videodownloader.utils.FirebaseUtils;
import com.belraria.videodownloader.utils.GlobalSetting;
import com.belraria.videodownloader.utils.GoogleAdsUtils;
import com.belraria.videodownloader.utils.ImageLoadingUtils;
import com.belraria.videodownloader.utils.JsonToEntity;
import com.belraria.videodownloader.utils.PackageConfigUtils;
import com.belraria.videodownloader.utils.SpUtils;
import com.belraria.videodownloader.utils.StatusBarUtil;
import com.belraria.videodownloader.utils.StringUtils;
import com.belraria.videodownloader.utils.Utility;
import com.belraria.videodownloader.view.BaseDialogView;
import com.belraria.videodownloader.view.DialogAds;
import com.belraria.videodownloader.view.DialogChooseResolute;
import com.belraria.videodownloader.view.DialogExit;
import com.belraria.videodownloader.view.DialogLoginInsTip;
import com.belraria.videodownloader.view.DialogWhyLoginIns;
import com.belraria.videodownloader.view.PopupBrowseTabs;
import com.belraria.videodownloader.view.PopupDetectiveUrl;
import com.belraria.videodownloader.view.PopupDownloadFinished;
import com.belraria.videodownloader.view.PopupFbDownloadList;
import com.belraria.videodownloader.view.PopupHomeMore;
import com.belraria.videodownloader.view.PopupLikeBrowseHistory;
import com.belraria.videodownloader.view.ViewUtils;
import com.belraria.videodownloader.viewmodel.DataViewModel;
import com.belraria.videodownloader.viewmodel.DbViewModel;
import com.belraria.videodownloader.vo.ArticleModel;
import com.belraria.videodownloader.vo.BookmarkModel;
import com.belraria.videodownloader.vo.NotificationModel;
import com.belraria.videodownloader.vo.RecVideoModel;
import com.belraria.videodownloader.vo.VideoHistoryModel;

import okhttp3.Response;

import org.xutils.x;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

@ContentView(R.layout.activity_new_main)
public class NewMainActivity extends BaseFragmentActivity {

    /**
     * Starts resolving a link the user or a dialog chose. It returns false without doing anything
     * when the link was already downloaded or is the same link currently being checked. Otherwise
     * it records the link, may show the progress dialog, and sends the link down one of three
     * fetch paths. A true result only means work was started or a login prompt is on its way, not
     * that media was found. urlSource is only passed on for story page links.
     */
    public boolean checkUrl(final String szChkingUrl, boolean showDialog
        , boolean showToast, int urlSource) {
        // A new ProgressDlg is built for the current activity on each call; the callbacks below
        // close whichever instance the field holds when they run.
        mProgressDlg = new ProgressDlg(GlobalSetting.activityCurrent);

        // An already downloaded URL ends the check here, with an error toast only when showToast
        // is set; szChkingUrl is left untouched in that case.
        if (DbViewModel.sharedInstance().hasBeenDownloaded(szChkingUrl, true)) {
            if (showToast) {
                Utility.toastMakeError(mCtx
                    , StringUtils.getRsString(mCtx, "video_has_downloaded"));
            }
            return false;
        }

        // szChkingUrl acts as an in-flight guard. A second request for the URL being checked is
        // refused until the guard is cleared by the dialog dismiss listener, a failure path or a
        // finished fetch.
        if (szChkingUrl.equals(this.szChkingUrl)) {
            return false;
        }
        this.szChkingUrl = szChkingUrl;

        // Saving the link as the last auto-checked URL has two effects. clipboardMonitor compares
        // clipboard text against it and will not offer the same link again. onActivityResult
        // re-checks it after an Instagram login.
        DbViewModel.sharedInstance().updateSystemParam(DbViewModel.PN_AUTO_CHECKED_LAST_URL, szChkingUrl);
        if (mProgressDlg != null) {
            // Dismissing the progress dialog clears the in-flight guard, so cancelling a slow
            // fetch lets the same link be checked again right away.
            mProgressDlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    NewMainActivity.this.szChkingUrl = "";
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
            if (showDialog) {
                mProgressDlg.showDialog(mCtx.getResources().getString(R.string.fetching_video));
            }
        }

        // Story page links need the owner's user id scraped from the page before the API can be
        // called. Links already aimed at the private API are fetched as they are. Every other link
        // goes through the embed conversion in fetchVideo(String).
        if (szChkingUrl.contains("instagram.com/stories")) {
            instagramStories(szChkingUrl, urlSource);
        }
        else if (szChkingUrl.contains(("instagram.com/api/v1"))) {
            apiStoriesUrl(szChkingUrl);
        }
        else {
            fetchVideo(szChkingUrl);
        }
        return true;
    }

    /**
     * Converts the link with Utility.getEmbedUrl and resolves it with an empty origin, so the
     * four-argument fetchVideo stores the converted URL itself as each item's origin_url.
     */
    private void fetchVideo(String szUrl) {
        String szChkUrl = Utility.getEmbedUrl(szUrl);
        fetchVideo(szChkUrl, "", 0, 0);
    }

    /**
     * API links only work with a saved Instagram cookie. Without one, after 1.5 seconds the
     * progress dialog and detection popup are closed and the login tip is shown unless one is
     * already visible. With a cookie, the API link serves as both the fetch URL and the origin
     * URL, so no story filtering by origin can pick a narrower item.
     */
    private void apiStoriesUrl(final String szApiStoriesUrl) {
        if (Utility.isNullOrEmpty(GlobalSetting.COOKIE_INS)) {

            (new Handler()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    mProgressDlg.closeProgressDlg();
                    if (mPopupDetectiveUrl != null) {
                        mPopupDetectiveUrl.dismiss();
                    }
                    if (mDialogLoginInsTip == null || !mDialogLoginInsTip.isShowing()) {
                        mDialogLoginInsTip = new DialogLoginInsTip(
                            GlobalSetting.activityCurrent);
                        mDialogLoginInsTip.showDialogView(GlobalSetting.
                            activityCurrent.getWindow().getDecorView());
                    }
                }
            }, 1500);
        }
        else {
            fetchVideo(szApiStoriesUrl, szApiStoriesUrl, 0, 0);
        }
    }

    /**
     * Resolves a story page link in two steps. It downloads the page HTML with the saved cookie
     * and cuts the owner's user id out of it. It then builds the reels feed API URL for that id
     * and passes it to fetchVideo, keeping the page link as the origin so only the matching story
     * item is kept.
     */
    private void instagramStories(final String szUrl, final int nUrlSource) {
        if (Utility.isNullOrEmpty(GlobalSetting.COOKIE_INS)) {
            // Without a cookie the page cannot be read, so the same delayed login tip as in
            // apiStoriesUrl is shown and no request is made.
            FirebaseUtils.logEvent(mCtx, "URL_HACK_STORY_LOGIN");
            (new Handler()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    mProgressDlg.closeProgressDlg();
                    if (mPopupDetectiveUrl != null) {
                        mPopupDetectiveUrl.dismiss();
                    }
                    if (mDialogLoginInsTip == null || !mDialogLoginInsTip.isShowing()) {
                        mDialogLoginInsTip = new DialogLoginInsTip(
                            GlobalSetting.activityCurrent);
                        mDialogLoginInsTip.showDialogView(GlobalSetting.
                            activityCurrent.getWindow().getDecorView());
                    }
                }
            }, 1500);
            return;
        }

        // The page is requested with desktop browser headers plus the saved cookie; the listener
        // then parses the user id from the returned HTML text.
        ANRequest.GetRequestBuilder requestBuilder = new ANRequest.GetRequestBuilder<>(szUrl);
        requestBuilder.addHeaders("User-agent",
            "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/103.0.0.0 Safari/537.36");
        requestBuilder.addHeaders("accept",
            "text/html,application/xhtml+xml,application/xml;q=0.9,image/avif,image/webp,image/apng,*/*;q=0.8,application/signed-exchange;v=b3;q=0.9");
        requestBuilder.addHeaders("sec-ch-ua", "\".Not/A)Brand\";v=\"99\", \"Google Chrome\";v=\"103\", \"Chromium\";v=\"103\"");
        requestBuilder.addHeaders("ec-fetch-user", "?1");
        requestBuilder.addHeaders("sec-ch-ua-mobile", "?0");
        requestBuilder.addHeaders("sec-fetch-mode", "navigate");
        requestBuilder.addHeaders("sec-ch-ua-platform", "macOS");
        requestBuilder.addHeaders("viewport-width", "2056");
        requestBuilder.addHeaders("upgrade-insecure-requests", "1");
        requestBuilder.addHeaders("Cookie", GlobalSetting.COOKIE_INS);
        ANRequest request = new ANRequest<>(requestBuilder);

        StringRequestListener listener = new StringRequestListener() {
            @Override
            public void onResponse(String szRespData) {
                try {
                    // the user id follows the matched "props" prefix in the page source
                    Matcher matcher = Pattern.compile("\"props\":\\{\"user\":\\{\"id\":\"")
                        .matcher(szRespData);
                    if (matcher.find()) {
                        // The matched prefix is 23 characters long, so matcher.start() + 25 is two
                        // characters into the id; the closing quote is searched from there and
                        // start -= 2 moves back to the end of the match. For page text containing
                        // the prefix followed by 12345 and a quote, the substring is 12345.
                        int start = matcher.start() + 25;
                        int end = szRespData.indexOf("\"", start);
                        if (end > start) {
                            start -= 2;
                            // The extracted id fills the reel_ids query of the feed API URL; the
                            // original page URL goes along as origin so stories_item_pk filtering
                            // can pick the one story the user opened.
                            String szApiStoriesUrl = String.format(
                                "https://i.instagram.com/api/v1/feed/reels_media/?reel_ids=%s",
                                szRespData.substring(start, end));
                            fetchVideo(szApiStoriesUrl, szUrl, nUrlSource, 0);
                            return;
                        }
                    }
                }
                catch (Exception err) {
                    err.printStackTrace();
                }
                // No user id in the page: the check ends as a failed resolve, and the URL can be
                // checked again.
                mProgressDlg.closeProgressDlg();
                szChkingUrl = "";
                Utility.toastMakeSystem(mCtx, StringUtils.getRsString(mCtx, "analysis_fail"));
            }

            @Override
            public void onError(ANError error) {
                // A network failure ends the check: the progress dialog closes, the guard is
                // cleared so the same link can be retried, and a long toast is shown.
                mProgressDlg.closeProgressDlg();
                szChkingUrl = "";
                Toast.makeText(mCtx, StringUtils.getRsString(mCtx, "network_err")
                    , Toast.LENGTH_LONG).show();
            }
        };

        // The request runs asynchronously; both listener methods run after this method has already
        // returned.
        request.getAsString(listener);
    }

    /**
     * Kept so login tips are not stacked: apiStoriesUrl, instagramStories and fetchVideo check
     * isShowing before creating another, and onKeyDown dismisses it on back.
     */
    public DialogLoginInsTip mDialogLoginInsTip;

    /**
     * Puts a thumbnail into Glide's cache by requesting a 1x1 download of the original file.
     * future.get() blocks the calling thread until Glide finishes or fails. Any failure is only
     * printed, so a bad thumbnail URL never stops the caller.
     */
    private void downloadThumbUrl(String szThumbUrl) {
        try {
            RequestBuilder<Drawable> requestBuilder = Glide.with(mCtx).load(szThumbUrl);
            FutureTarget<File> future = requestBuilder.downloadOnly(1, 1);
            try {
                future.get();
            }

            catch (Exception err) {
                err.printStackTrace();
            }
        }
        catch (Exception err) {
            err.printStackTrace();
        }
    }

    /**
     * Clipboard text containing this substring is ignored by clipboardMonitor, and no open ad is
     * shown on that run either.
     */
    public static final String URL_YOUTUBE = "youtube";

    /**
     * Set to the newest instance in initControl and never cleared here.
     */
    public static NewMainActivity mNewMainActivity;
    @ViewInject(R.id.fl_alpha)
    public FrameLayout fl_alpha;
    @ViewInject(R.id.img_hand)
    public ImageView img_hand;
    @ViewInject(R.id.tv_click_to_download)
    public TextView tv_click_to_download;
    /**
     * Media detected on the current page, filled by onCheckedVideos and cleared on every
     * navigation, home click and clear callback. The download button click hands this list to the
     * DownloadFragment or to a quality dialog.
     */
    public ArrayList<VideoHistoryModel> mArrayVideoHistorys = new ArrayList<>();

    /**
     * Open browser tabs in creation order. newWebTab appends, removeTab and removeAllExpCurrent
     * remove, and refreshTabsCount shows the size.
     */
    public ArrayList<WebFragment> mArrayFragmentWebs = new ArrayList<>();

    @ViewInject(R.id.fl_container)
    public FrameLayout fl_container;

    /**
     * The tab the URL bar and download button belong to. It stays set while another bottom tab
     * such as a DownloadFragment is shown, which is why several handlers compare it with
     * mCurrentFragment.
     */
    public WebFragment mCurrentFragmentWeb;

    /**
     * The fragment actually shown in fl_container; switchTab and switchBottomTabs keep it in sync.
     */
    public Fragment mCurrentFragment;

    /**
     * Receives download requests. In package 1 it is a visible bottom tab; in other packages it is
     * added without a view container by initData.
     */
    public DownloadFragment mFragmentDownload;

    /**
     * The finished-downloads bottom tab, created only by initPackage1.
     */
    public DownloadFragment mFragmentDownloadFinished;

    @ViewInject(R.id.ll_back)
    public LinearLayout ll_back;

    @ViewInject(R.id.ll_forward)
    public LinearLayout ll_forward;
    @ViewInject(R.id.img_nav)
    public ImageView img_nav;
    @ViewInject(R.id.img_search_logo)
    public ImageView img_search_logo;
    @ViewInject(R.id.ll_search_container)
    public LinearLayout ll_search_container;

    @ViewInject(R.id.et_url)
    public EditText et_url;

    @ViewInject(R.id.view_focus)
    public View view_focus;
    @ViewInject(R.id.img_more_1)
    public ImageView img_more_1;

    @ViewInject(R.id.ll_how_download)
    public LinearLayout ll_how_download;
    @ViewInject(R.id.btn_download_method)
    public Button btn_download_method;

    @ViewInject(R.id.ll_feedback)
    public LinearLayout ll_feedback;
    @ViewInject(R.id.tv_got_feedback)
    public TextView tv_got_feedback;

    @ViewInject(R.id.ll_home)
    public LinearLayout ll_home;
    @ViewInject(R.id.img_home)
    public ImageView img_home;
    @ViewInject(R.id.img_home_1)
    public ImageView img_home_1;
    @ViewInject(R.id.tv_home)
    public TextView tv_home;
    @ViewInject(R.id.ll_videos)
    public LinearLayout ll_videos;

    @ViewInject(R.id.ll_tabs)
    public LinearLayout ll_tabs;

    @ViewInject(R.id.img_tabs)
    public ImageView img_tabs;
    @ViewInject(R.id.tv_tabs)
    public TextView tv_tabs;

    @ViewInject(R.id.tv_progress)
    public TextView tv_progress;

    @ViewInject(R.id.img_progress)
    public ImageView img_progress;
    @ViewInject(R.id.img_folder)
    public ImageView img_folder;
    @ViewInject(R.id.tv_files)
    public TextView tv_files;
    @ViewInject(R.id.img_download)
    public ImageView img_download;

    @ViewInject(R.id.img_thumb2)
    public ImageView img_thumb2;

    public ValueAnimator mValueAnimator;

    public ValueAnimator mAnimator;

    /**
     * The download button bounce, created once by startDownloadAnimate and afterwards only paused
     * and resumed. The download button click treats a paused or missing animator as "no detection
     * running".
     */
    public ObjectAnimator mObjectAnimator;
    @ViewInject(R.id.img_more)
    public ImageView img_more;
    @ViewInject(R.id.img_set)
    public ImageView img_set;

    /**
     * These two drawables are compared by identity with img_nav.getDrawable(). The arrow means "go
     * to the typed text", the refresh icon means "reload the current URL held in et_url's tag".
     */
    public Drawable mDrawableArrow;
    public Drawable mDrawableRefresh;

    /**
     * Request code of the storage permission request.
     */
    public final int PERMISSION_CODE_STORAGE = 256;

    /**
     * Popups and dialogs are kept in fields so onKeyDown can close the topmost one on back before
     * any navigation happens.
     */
    public PopupHomeMore mPopupHomeMore;
    public PopupDetectiveUrl mPopupDetectiveUrl;
    public PopupFbDownloadList mPopupFbDownloadList;
    public PopupDownloadFinished mPopupDownloadFinished;
    public DialogExit mDialogExit;
    public ProgressDlg mProgAdsDlg;

    /**
     * True between onPause and onResume; showDownloadFinished shows no ads dialog while paused.
     */
    public boolean mIsPause = false;

    /**
     * When true, onResume skips the clipboard check.
     */
    public boolean mIsShowHowDownload = false;

    @ViewInject(R.id.ll_progress)
    public LinearLayout ll_progress;
    @ViewInject(R.id.tv_downloading_count)
    public TextView tv_downloading_count;
    @ViewInject(R.id.view_red_dot)
    public View view_red_dot;

    public PopupLikeBrowseHistory mPopLikeBrowseHistory;

    @ViewInject(R.id.gv_container)
    public GridView gv_container;

    public HomeBookmarkAdapter mAdapterBookmark;

    /**
     * Parsed from the bundled bookmark.json by initBookmark; HomeBookmarkAdapter reads this list
     * directly.
     */
    public ArrayList<BookmarkModel> mArrayBookmarks = null;

    public ArrayList<RecVideoModel> mArrayRecVideos = null;

    @ViewInject(R.id.ll_home_tag_container)
    public LinearLayout ll_home_tag_container;

    @ViewInject(R.id.ll_tag_row_1)
    public LinearLayout ll_tag_row_1;
    @ViewInject(R.id.ll_tag_row_2)
    public LinearLayout ll_tag_row_2;

    @ViewInject(R.id.rl_download_container)
    public RelativeLayout rl_download_container;

    /**
     * Finger position inside the download button, taken on ACTION_DOWN and again on the first real
     * drag move. The margin formula adds (fX - x, fY - y) so the button follows the finger.
     */
    public float fX = 0;

    public float fY = 0;

    /**
     * Screen height in pixels, measured once in initData and used to clamp the dragged download
     * button.
     */
    public int nScreenHeight = 0;

    /**
     * Screen width in pixels, measured once in initData and used to clamp the dragged download
     * button.
     */
    public int nScreenWidth = 0;

    @ViewInject(R.id.img_tab_back)
    public ImageView img_tab_back;
    @ViewInject(R.id.img_tab_forward)
    public ImageView img_tab_forward;

    @ViewInject(R.id.tv_tabs_count)
    public TextView tv_tabs_count;

    public long mMilSec = 0;

    /**
     * Downloads are not offered for YouTube pages. The dialog's button opens a new tab that
     * searches for the current page title.
     */
    private void showYoutubeDialog() {
        if (mCurrentFragmentWeb != null) {
            final String szWebTitle = mCurrentFragmentWeb.getWebTitle();
            ViewUtils.showForbbindYoutube(mCtx, szWebTitle, new BaseDialogView.IOnEventCallback() {
                @Override
                public void onButtonClick() {
                    newWebTab("https://www.google.com/search?q=" + szWebTitle);
                }
            });
        }
    }

    /**
     * Resolves a story API URL built by the one-argument instagramStories. It closes the progress
     * UI whatever the result. It labels every item with the origin link and opens the history
     * screen for the first item whose stories_item_pk occurs in that origin. There is no fallback
     * to the whole list, so when no item matches nothing opens.
     */
    private void fetchVideo(final String szUrl, final String szOriginUrl) {
        FetchVideoUtils.sharedInstance(mCtx)
            .fetchVideo(szUrl, 0, new FetchVideoUtils.IDownloadFinisheCallback() {
                @Override
                public void onDownloadFailed(int error) {
                    if (mProgressDlg != null) {
                        mProgressDlg.closeProgressDlg();
                    }
                    if (mPopupDetectiveUrl != null) {
                        mPopupDetectiveUrl.dismiss();
                    }
                }

                @Override
                public void onDownloadFinished(List<VideoHistoryModel> dataList) {
                    if (mProgressDlg != null) {
                        mProgressDlg.closeProgressDlg();
                    }
                    if (mPopupDetectiveUrl != null) {
                        mPopupDetectiveUrl.dismiss();
                    }

                    // Every item gets an origin_url: the page link when one was given, otherwise
                    // the fetched URL. The downloaded-check in showDownloadDialog reads this
                    // value.
                    for (VideoHistoryModel model : dataList) {
                        if (!Utility.isNullOrEmpty(szOriginUrl)) {
                            model.origin_url = szOriginUrl;
                        }
                        else {
                            model.origin_url = szUrl;
                        }
                    }

                    List<VideoHistoryModel> filteredDataList = new ArrayList<>();
                    for (VideoHistoryModel model : dataList) {
                        if (Utility.getSafeString(szOriginUrl).contains(model.stories_item_pk)) {
                            filteredDataList.add(model);
                        }
                    }
                    if (filteredDataList.size() > 0) {
                        VideoHistoryActivity.navThis(mCtx, filteredDataList.get(0));
                    }
                }
            });
    }

    /**
     * Builds the JSON variant of a story page URL and reads the owner's id from it. For a link
     * ending in /123/?abc=1, the query text abc=1 is removed, then every '?' is removed, giving
     * /123/, and ?__a=1 is appended.
     */
    private void instagramStories(final String szUrl) {
        String szApiUrl = szUrl.replace(Utility.getSafeString(Uri.parse(szUrl).getQuery()), "");
        szApiUrl = szApiUrl.replace("?", "");
        szApiUrl += "?__a=1";
        ANRequest.GetRequestBuilder requestBuilder = new ANRequest.GetRequestBuilder<>(szApiUrl);
        requestBuilder.addHeaders(
            "User-agent", "Mozilla/5.0 (Linux; Android 6.0; Nexus 5 Build/MRA58N) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/85.0.4183.121 Mobile Safari/537.36");
        requestBuilder.addHeaders("Cookie", FetchInstagram.getInstagramCookie());
        ANRequest request = new ANRequest<>(requestBuilder);

        OkHttpResponseListener listener = new OkHttpResponseListener() {
            @Override
            public void onResponse(Response response) {
                try {
                    String szRespData = response.body().string();
                    JSONObject jsonObject = new JSONObject(szRespData);
                    JSONObject jsonData = jsonObject.optJSONObject("user");
                    // The feed API URL is only built when the response has a user object;
                    // otherwise the download button click has no visible effect.
                    if (jsonData != null) {
                        String szApiStoriesUrl =
                            String.format("https://i.instagram.com/api/v1/feed/reels_media/?reel_ids=%s", jsonData.optString("id"));
                        fetchVideo(szApiStoriesUrl, szUrl);
                    }

                }
                catch (Exception err) {
                    err.printStackTrace();
                }
            }

            @Override
            public void onError(ANError error) {
            }
        };

        request.getAsOkHttpResponse(listener);
    }

    /**
     * Starts this activity from any context with a plain intent; no extras are added.
     */
    public static void navThis(Context ctx) {
        Intent intent = new Intent(ctx, NewMainActivity.class);
        ctx.startActivity(intent);
    }

    /**
     * Logs the device language once per install; the first-launch flag is cleared right after the
     * event.
     */
    private void firstLaunch() {
        if (SpUtils.isFirstLuanch(mCtx)) {
            String szLang = Locale.getDefault().getLanguage();
            FirebaseUtils.logEvent(mCtx, "APP_LANGUAGE_" + szLang);
            SpUtils.setNotFirstLuanch(mCtx);
        }
    }

    /**
     * Asks for write and read storage together when write permission is missing. The answer
     * arrives in onRequestPermissionsResult under PERMISSION_CODE_STORAGE; the argument is not
     * read.
     */
    private void checkPermission(boolean showRequestDlg) {
        if (ContextCompat.checkSelfPermission(mCtx, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE
                , Manifest.permission.READ_EXTERNAL_STORAGE}
                , PERMISSION_CODE_STORAGE);
        }
    }

    /**
     * The clipboard service is never started from Android 10 (API 29) on. Below that, the saved
     * preference decides, and GlobalSetting records the same choice. A failing startService is
     * only printed.
     */
    private void startClipboardService() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return;
        }

        boolean isMonService = SpUtils.getIsMonClipboard();
        GlobalSetting.isClipMonServiceRunning = isMonService;
        if (isMonService) {
            Intent service = new Intent(mCtx, ClipboardMonService.class);
            try {
                startService(service);
            }
            catch (Exception err) {
                err.printStackTrace();
            }
        }
    }

    /**
     * When the lock-screen preference is on, it starts the lock-screen service and refreshes the
     * recommended videos the lock screen shows.
     */
    private void startLockScreenService() {
        if (SpUtils.getKeyAllowChargingLockscreen()) {
            Intent service = new Intent(mCtx, LockScreenService.class);
            try {
                startService(service);
            }
            catch (Exception err) {
                err.printStackTrace();
            }
            thread_queryLockScreenRecVideo();
        }
    }

    private void thread_queryLockScreenArticle() {
        mProgressDlg.showDialog(new ProgressDlg.EventsInProgressDlg() {
            @Override
            public Object doInBackground(String... params) {
                List<ArticleModel> dataList = DataViewModel.sharedInstance()
                    .queryArticleList(mCtx.getPackageName(), 1, -1, 2);
                if (dataList != null) {
                    // preload the cover images
                    for (ArticleModel model : dataList) {
                        try {
                            FutureTarget<File> future = Glide.with(mCtx).load(model.cover_pic_url).downloadOnly(1, 1);
                            future.get();
                        }
                        catch (Exception err) {
                            err.printStackTrace();
                        }
                    }
                }
                return dataList;
            }

            @Override
            public void onMainExecute(Object result) {
                if (result instanceof ArrayList) {
                    ArrayList list = (ArrayList) result;
                    DbViewModel.sharedInstance().saveLockArticle(list);
                }
            }
        }, false);
    }

    /**
     * Refreshes lock-screen content in two phases through ProgressDlg. The background phase loads
     * recommended videos, turns each one into a locked-only ArticleModel of type 3 and saves them
     * all. The main-thread phase makes sure the first video's media is known and its thumbnail
     * cached.
     */
    private void thread_queryLockScreenRecVideo() {
        mProgressDlg.showDialog(new ProgressDlg.EventsInProgressDlg() {
            @Override
            public Object doInBackground(String... params) {
                List<RecVideoModel> dataList = DataViewModel.sharedInstance().queryRecVideoList(mCtx);
                if (dataList != null) {
                    ArrayList<ArticleModel> articleList = new ArrayList<>();
                    for (RecVideoModel model : dataList) {
                        ArticleModel article = new ArticleModel();
                        article.article_id = model.rec_video_id;
                        article.url = model.url;
                        article.title = model.name;
                        article.article_type = 3;
                        article.only_locked_article = 1;
                        article.cover_pic_url = model.thumb_url;
                        article.video_url = model.video_url;
                        // When the server leaves out the cover or video URL, values from the local
                        // copy fill both the article and the RecVideoModel. That way the
                        // main-thread phase sees the cached media and may skip a new fetch.
                        if (Utility.isNullOrEmpty(article.cover_pic_url)
                            || Utility.isNullOrEmpty(article.video_url)) {
                            ArticleModel cached =
                                DbViewModel.sharedInstance().queryRecVideoById(model.rec_video_id);
                            if (cached != null) {
                                article.cover_pic_url = cached.cover_pic_url;
                                article.video_url = cached.video_url;
                                model.thumb_url = cached.cover_pic_url;
                                model.video_url = cached.video_url;
                            }
                        }
                        articleList.add(article);
                    }
                    DbViewModel.sharedInstance().saveLockArticle(articleList);
                }
                return dataList;
            }

            @Override
            public void onMainExecute(Object result) {
                // Only the first recommended video is prepared. If its cover and video are already
                // known, the thumbnail is cached. Otherwise the page is resolved, with Facebook
                // links converted to embed form first, and the found thumbnail and video URLs are
                // cached and written back to the database.
                if (result instanceof ArrayList) {
                    ArrayList list = (ArrayList) result;
                    if (list.size() > 0) {
                        final RecVideoModel model = (RecVideoModel) list.get(0);
                        if (Utility.isNullOrEmpty(model.url)) {
                            return;
                        }
                        if (!Utility.isNullOrEmpty(model.video_url)
                            && !Utility.isNullOrEmpty(model.thumb_url)) {
                            downloadThumbUrl(model.thumb_url);
                        }
                        else {
                            String szUrl = model.url;
                            String szFetchUrl =
                                Utility.isFacebookUrl(szUrl) ? Utility.getFbEmbedUrl(szUrl) : szUrl;
                            FetchVideoUtils.sharedInstance(mCtx)
                                .fetchVideo(szFetchUrl, 0, new FetchVideoUtils.IDownloadFinisheCallback() {
                                    @Override
                                    public void onDownloadFinished(List<VideoHistoryModel> dataList) {
                                        if (dataList.size() > 0) {
                                            VideoHistoryModel videoHistory = dataList.get(0);
                                            model.thumb_url = videoHistory.thumb_url;
                                            model.video_url = videoHistory.video_url;
                                            downloadThumbUrl(model.thumb_url);
                                            DbViewModel.sharedInstance().updateRecVideo(
                                                model.rec_video_id, model.thumb_url, model.video_url);
                                        }
                                    }

                                    @Override
                                    public void onDownloadFailed(int error) {
                                    }
                                });
                        }
                    }
                }
            }
        }, false);
    }

    public PopupBrowseTabs mPopupBrowseTabs;

    /**
     * Checks the clipboard on resume and after the how-to dialog closes. The first clip item
     * becomes a candidate URL. An open ad is shown only when no new URL was offered and
     * GlobalSetting allows it; that flag is cleared at the end of every call, so the ad can show
     * at most once per time the flag is set.
     */
    public void clipboardMonitor() {
        boolean shouldShowAds = true;
        ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        if (cm.hasPrimaryClip()) {
            ClipData clipData = cm.getPrimaryClip();
            if (clipData == null) {
                return;
            }
            if (clipData.getItemCount() > 0) {
                ClipData.Item items = clipData.getItemAt(0);
                String src = Utility.getSafeString(items.getText());
                // Newlines are dropped and spaces become '+', so copied text "a b" becomes "a+b"
                // before the URL test.
                String url = src.replace("\n", "").replace(" ", "+").trim();
                if (url.contains(URL_YOUTUBE)) {
                    return;
                }
                // A URL is offered only when it looks like a web URL, starts with http, and
                // differs from the last auto-checked URL. The comparison also stores that saved
                // value in szLastUrl, which onCheckedVideos later uses for its failure counting.
                if (Patterns.WEB_URL.matcher(url).matches() && url.startsWith("http")
                    && !url.equals(szLastUrl = DbViewModel.sharedInstance()
                    .getParamValue(DbViewModel.PN_AUTO_CHECKED_LAST_URL))) {
                    DbViewModel.sharedInstance()
                        .updateSystemParam(DbViewModel.PN_AUTO_CHECKED_LAST_URL, url);
                    FirebaseUtils.logEvent(mCtx, "URL_DLG_DISPLAY_COPYBOARD");
                    // Showing the detection dialog replaces the open ad for this resume, and the
                    // URL is reported for server-side records.
                    showDetectiveUrl(url, true);
                    shouldShowAds = false;
                    thread_report(url);
                }
            }
        }

        if (shouldShowAds && GlobalSetting.isCanShowOpenAds) {
            GoogleAdsUtils.getInstance().showOpenAdIfAvailable(this);
        }
        GlobalSetting.isCanShowOpenAds = false;
    }

    /**
     * Reports the URL under ERROR_TEMP_DATA_URL through DataViewModel's threaded helper. It is
     * called for typed, pasted and pushed links, not only failed ones.
     */
    private void thread_report(final String szUrl) {
        DataViewModel.sharedInstance()
            .threadResolveFailUrl(szUrl, DataViewModel.ERROR_TEMP_DATA_URL);
    }

    /**
     * Shows a native ad in the template only when the web tab is the visible fragment, its page is
     * home and an ad is loaded. getUnifiedNativeAd(true) takes the loaded ad, and the next one is
     * requested right away. On any other page the template is hidden.
     */
    private void showNativeAds() {
        if (template == null) {
            return;
        }
        if (mCurrentFragment != mCurrentFragmentWeb) {
            return;
        }
        if (isHome(mCurrentFragmentWeb.getCurrentUrl())
            && GoogleAdsUtils.getInstance().hasUnifiedNativeAds()) {
            template.setVisibility(View.VISIBLE);
            mCurrentFragmentWeb.hiddenHowToDownload();
            MediaView mediaView = template.findViewById(R.id.media_view);
            if (mediaView != null) {
                mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            UnifiedNativeAd nativeAds = GoogleAdsUtils.getInstance().getUnifiedNativeAd(true);
            template.setNativeAd(nativeAds);
            GoogleAdsUtils.getInstance().loadNextNativeAds(mCtx, true);
        }

        else {
            template.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBaseCreate() {
        // Ad blocking is initialised before the injection below, which fills every @ViewInject
        // field used by initControl and later handlers.
        AdBlockerUtils.init(mCtx);

        x.view().inject(this);

        // Package 3 tints the status bar with the highlight color; the other packages leave it
        // unchanged here.
        if (PackageConfigUtils.isPackage3()) {
            StatusBarUtil.setColor(this, mCtx.getResources().getColor(R.color.main_highlight_color)
                , 1);
        }
        else if (PackageConfigUtils.isPackage4()) {
        }
    }

    /**
     * Shows the number of open tabs. Any count above 99 is shown as "99+", so 150 tabs display
     * 99+.
     */
    private void refreshTabsCount() {
        int size = mArrayFragmentWebs.size();
        String szSize = String.valueOf(size);
        if (size > 99) {
            szSize = "99+";
        }
        if (tv_tabs_count != null) {
            tv_tabs_count.setText(szSize);
        }
    }

    /**
     * Each home tag view stores its target URL as its tag. Clicking one hides the tag grid, shows
     * the web container and loads that URL in the current tab.
     */
    private View.OnClickListener ll_tag_item_onClicked() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String szTagUrl = Utility.getSafeString(v.getTag());
                ll_home_tag_container.setVisibility(View.GONE);
                fl_container.setVisibility(View.VISIBLE);
                mCurrentFragmentWeb.loadUrl(szTagUrl);
            }
        };
    }

    /**
     * Logs two independent events per URL. The first comes from a prefix match on known short or
     * home hosts; the second from a substring match checked in the order shown. Each chain logs
     * exactly one event, with an OTHERS event when nothing matches.
     */
    private void logUrlType(String szUrl) {
        if (szUrl.startsWith("https://vm.tiktok.com")) {
            FirebaseUtils.logEvent(mCtx, "HOME_URL_START_TK");
        }
        else if (szUrl.startsWith("https://www.instagram.com")) {
            FirebaseUtils.logEvent(mCtx, "HOME_URL_START_INS");
        }
        else if (szUrl.startsWith("https://www.facebook.com")) {
            FirebaseUtils.logEvent(mCtx, "HOME_URL_START_FB");
        }
        else if (szUrl.startsWith("https://youtu.be")) {
            FirebaseUtils.logEvent(mCtx, "HOME_URL_START_YOUTUBE");
        }
        else if (szUrl.startsWith("https://pin.it")) {
            FirebaseUtils.logEvent(mCtx, "HOME_URL_START_PIN");
        }
        else if (szUrl.startsWith("https://xvideos.blog.br")) {
            FirebaseUtils.logEvent(mCtx, "HOME_URL_START_XVIDEO");
        }
        else if (szUrl.startsWith("https://www.pornhub.com")) {
            FirebaseUtils.logEvent(mCtx, "HOME_URL_START_PHUB");
        }
        else {
            FirebaseUtils.logEvent(mCtx, "HOME_URL_START_OTHERS");
        }

        if (szUrl.contains("google")) {
            FirebaseUtils.logEvent(mCtx, "CONNECTING_GOOGLE");
        }
        else if (szUrl.contains("instagram")) {
            FirebaseUtils.logEvent(mCtx, "CONNECTING_INS");
        }
        else if (szUrl.contains("facebook") || szUrl.contains("fb.com")) {
            FirebaseUtils.logEvent(mCtx, "CONNECTING_FB");
        }
        else if (szUrl.contains("tiktok")) {
            FirebaseUtils.logEvent(mCtx, "CONNECTING_TK");
        }
        else if (szUrl.contains("youtu.be")) {
            FirebaseUtils.logEvent(mCtx, "CONNECTING_YOUTUBE");
        }
        else if (szUrl.contains("pornhub")) {
            FirebaseUtils.logEvent(mCtx, "CONNECTING_PORNHUB");
        }
        else if (szUrl.contains("xvideo")) {
            FirebaseUtils.logEvent(mCtx, "CONNECTING_XVIDEO");
        }
        else if (szUrl.contains("pin.it")) {
            FirebaseUtils.logEvent(mCtx, "CONNECTING_PIN");
        }
        else {
            FirebaseUtils.logEvent(mCtx, "CONNECTING_OTHERS");
        }
    }

    @Override
    public void initControl() {
        // The static reference is set first so code reached through mNewMainActivity during the
        // setup below already sees this instance.
        mNewMainActivity = this;

        mDrawableArrow = getResources().getDrawable(R.mipmap.full_web_arrow_forward);
        mDrawableRefresh = getResources().getDrawable(R.mipmap.full_web_refresh);

        FirebaseUtils.logEvent(mCtx, "HOME_DISPLAY");

        startClipboardService();
        startLockScreenService();

        // Runs when the go/refresh button is pressed and when Enter is pressed in the URL bar. It
        // turns the bar's text into a URL or a search URL. Instagram links are fetched directly;
        // everything else is loaded in the current tab. The button always shows refresh
        // afterwards.
        img_nav.setOnClickListener(v -> {
            if (mPopLikeBrowseHistory != null && mPopLikeBrowseHistory.isShowing()) {
                mPopLikeBrowseHistory.dismiss();
                mPopLikeBrowseHistory = null;
            }

            if (mCurrentFragmentWeb != null) {
                String szUrl = Utility.getSafeString(et_url.getText()).trim();
                if (Utility.isNullOrEmpty(szUrl)) {
                    return;
                }

                // With the refresh icon showing, the bar holds a page title rather than a URL, so
                // the real current URL is taken from the tag and reloaded. Only newly typed text
                // is reported through thread_report.
                if (img_nav.getDrawable() == mDrawableRefresh) {
                    szUrl = Utility.getSafeString(et_url.getTag());
                }
                else {
                    thread_report(szUrl);
                }

                // text with a domain suffix is treated as an address
                int lastIndexOf = szUrl.lastIndexOf(".");
                if (lastIndexOf > 0 && szUrl.substring(lastIndexOf).length() > 1) {
                    if (szUrl.startsWith("www.")) {
                        szUrl = "http://" + szUrl;
                    }
                    else if (!szUrl.startsWith("http")) {
                        szUrl = "http://www." + szUrl;
                    }
                }

                // Anything not starting with http becomes a search URL. mIsGoogleSearch is read
                // when the page loads and when the next tab is created.
                mIsGoogleSearch = false;
                if (!szUrl.startsWith("http")) {
                    szUrl = Utility.getSearchUrl(mCtx, szUrl);
                    if (szUrl.contains("google.com")) {
                        mIsGoogleSearch = true;
                    }
                }

                if (!Utility.isNullOrEmpty(szUrl)) {
                    FirebaseUtils.logEvent(mCtx, "HOME_URL_START");
                    logUrlType(szUrl);
                    Utility.hiddenInput(mCtx, et_url);

                    // Instagram links skip the browser and go straight to checkUrl with the dialog
                    // and toasts enabled. The event chain only records which kind of Instagram
                    // link it was.
                    if (isInstagramUrlAutoChecking(szUrl)) {
                        FirebaseUtils.logEvent(mCtx, "CONNECTING_MODE2_INS");
                        if (Utility.isReelUrl(szUrl)) {
                            FirebaseUtils.logEvent(mCtx, "CONNECTING_MODE2_INS_REEL");
                        }
                        else if (Utility.isStoriesUrl(szUrl)) {
                            FirebaseUtils.logEvent(mCtx, "CONNECTING_MODE2_INS_STORY");
                        }
                        else if (szUrl.contains("instagram.com/tv")) {
                            FirebaseUtils.logEvent(mCtx, "CONNECTING_MODE2_INS_TV");
                        }
                        else if (szUrl.contains("instagram.com/p")) {
                            FirebaseUtils.logEvent(mCtx, "CONNECTING_MODE2_INS_POST");
                        }
                        else {
                            FirebaseUtils.logEvent(mCtx, "CONNECTING_MODE2_INS_OTHER");
                        }
                        clearEditFocus();
                        checkUrl(szUrl, true, true, 0);
                    }
                    else {
                        hiddenHomeTag();
                        mCurrentFragmentWeb.stopLoading();
                        mCurrentFragmentWeb.loadUrl(szUrl, mIsGoogleSearch);
                    }

                    // Links of unknown video type are still loaded or fetched, but are also
                    // reported as unsupported.
                    if (IFetchFactory.getVideoUrlType(szUrl) == IFetchFactory.VIDEO_URL_TYPE.UNKNOWN) {
                        DataViewModel.sharedInstance().threadResolveFailUrl(szUrl,
                            DataViewModel.ERROR_NOT_SUPPORT_URL);
                    }
                }
                img_nav.setImageDrawable(mDrawableRefresh);
            }
        });

        et_url.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.i("NewMainActivity", "hasFocus?" + hasFocus);
            }
        });
        // Typing resets the navigation icon to the arrow and the page status to NORMAL. Pages
        // whose URL contains youtube are shown with gray text.
        et_url.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                img_nav.setImageResource(R.mipmap.full_web_arrow_forward);
                mWebViewStatus = WebViewStatus.NORMAL;
                if (Utility.getSafeString(et_url.getTag()).toLowerCase().contains("youtube")) {
                    et_url.setTextColor(Color.parseColor("#888888"));
                }
                else {
                    et_url.setTextColor(getResources().getColor(R.color.et_url_foreground_color));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Suggestions only open while the bar has focus. Programmatic setText calls made
                // while unfocused, for example by setEditUrlText, therefore never pop them up.
                if (!et_url.hasFocus()) {
                    return;
                }

                // Clearing the text closes the suggestion popup instead of searching for an empty
                // string.
                if (Utility.isNullOrEmpty(s.toString())) {
                    if (mPopLikeBrowseHistory != null && mPopLikeBrowseHistory.isShowing()) {
                        mPopLikeBrowseHistory.dismiss();
                        mPopLikeBrowseHistory = null;
                    }
                    return;
                }

                // A new suggestion popup is only created when none is showing; otherwise the
                // visible one is refreshed with the new text.
                if (mPopLikeBrowseHistory == null || !mPopLikeBrowseHistory.isShowing()) {
                    mPopLikeBrowseHistory = new PopupLikeBrowseHistory(mCtx);
                    mPopLikeBrowseHistory.showDialogView(et_url);
                }
                mPopLikeBrowseHistory.refreshData(et_url.getText().toString());
            }
        });
        et_url.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down half of Enter acts, so one press runs the navigation once;
                // returning true keeps the EditText from also handling the key.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    FirebaseUtils.logEvent("NEWHOME_SEARCH_START");
                    img_nav.performClick();
                    return true;
                }
                return false;
            }
        });
        et_url.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On focus, the full URL from the tag replaces the title after 100 ms and is
                // selected, so typing replaces it. On blur the page title is restored, or the URL
                // when there is no title.
                if (hasFocus) {
                    FirebaseUtils.logEvent("NEWHOME_SEARCH_CLICKED");
                    (new Handler()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            et_url.setText(Utility.getSafeString(et_url.getTag()));
                            et_url.setSelection(0, Utility.getSafeString(et_url.getTag()).length());
                        }
                    }, 100);
                }
                else {
                    if (mCurrentFragmentWeb != null
                        && !Utility.isNullOrEmpty(mCurrentFragmentWeb.getWebTitle())) {
                        et_url.setText(mCurrentFragmentWeb.getWebTitle());
                    }
                    else {
                        et_url.setText(Utility.getSafeString(et_url.getTag()));
                    }
                }
            }
        });

        // Every child of both tag rows gets its own listener that reads the URL from the clicked
        // view's tag.
        for (int i = 0; i < ll_tag_row_1.getChildCount(); i++) {
            ll_tag_row_1.getChildAt(i).setOnClickListener(ll_tag_item_onClicked());
        }
        for (int i = 0; i < ll_tag_row_2.getChildCount(); i++) {
            ll_tag_row_2.getChildAt(i).setOnClickListener(ll_tag_item_onClicked());
        }

        // Behavior depends on state. If the button's tag holds a story URL, that story is
        // resolved. If media were detected, they are handed on by source: Instagram and Facebook
        // images download directly, Facebook video opens a quality list, others a resolution
        // dialog. With nothing detected, a tip about the page is shown.
        rl_download_container.setOnClickListener(v -> {
            // The first click also hides the first-download guide overlay and marks it as shown
            // for good.
            if (!SpUtils.getFirstDownloadTipsShowed()) {
                hiddenAlpha();
            }

            final String szUrl = Utility.getSafeString(rl_download_container.getTag());
            if (Utility.isNullOrEmpty(szUrl)) {
                if (mArrayVideoHistorys.size() > 0) {
                    String szTitle = mCurrentFragmentWeb.getWebTitle();
                    if (!Utility.isNullOrEmpty(szTitle)) {
                        // Items without a title take the page title, so downloads of untitled
                        // media get a usable name.
                        for (VideoHistoryModel model : mArrayVideoHistorys) {
                            if (Utility.isNullOrEmpty(model.title)) {
                                model.title = szTitle;
                            }
                        }
                    }

                    showRedDot(true);
                    VideoHistoryModel model = mArrayVideoHistorys.get(0);
                    // The first detected item decides the path for the whole list.
                    if (model.isInstgramUrl()) {
                        FirebaseUtils.logEvent(mCtx, "BROWSER_INS_STARTDOWNLOAD");
                        mFragmentDownload.insertAndDownloadJpg(mArrayVideoHistorys);
                    }
                    else if (model.isFbUrl() && "jpg".equals(model.media_type)) {
                        mFragmentDownload.insertAndDownloadJpg(mArrayVideoHistorys);
                    }
                    else if (model.isFbUrl()) {
                        model.is_checked = true;
                        if (Utility.isNullOrEmpty(model.quality)
                            && !Utility.isNullOrEmpty(model.video_quality)) {
                            // A "WIDTHxHEIGHT" resolution decides the quality label when none is
                            // set. "720x1280" gives width 720, height 1280 and becomes hd, while
                            // "640x360" becomes sd. Strings that do not split into two parts leave
                            // quality empty.
                            String szResolution = model.video_quality;
                            String[] arraySize = szResolution.split("[x]");
                            if (arraySize.length == 2) {
                                int width = Utility.getSafeInt32(arraySize[0]);
                                int height = Utility.getSafeInt32(arraySize[1]);
                                if (height >= 1280 && width >= 720) {
                                    model.quality = "hd";
                                }
                                else {
                                    model.quality = "sd";
                                }
                            }
                        }

                        // The list always shows the higher quality first. For an sd item it is [hd
                        // placeholder, item]; otherwise it is [item, sd placeholder]. It is
                        // followed by a non-clickable audio row and a watch_sd row carrying the
                        // video URL.
                        List<VideoHistoryModel> list = new ArrayList<>();
                        VideoHistoryModel otherQuality = new VideoHistoryModel();
                        if ("sd".equals(model.quality)) {
                            otherQuality.quality = "hd";
                        }
                        else {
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
                        watchSdEntry.video_url = model.video_url;

                        if ("sd".equals(model.quality)) {
                            list.add(otherQuality);
                            list.add(model);
                        }
                        else {
                            list.add(model);
                            list.add(otherQuality);
                        }

                        list.add(audioEntry);
                        list.add(watchSdEntry);
                        ViewUtils.showFbDownload(
                            mCtx, getWindow().getDecorView(), (ArrayList) list);
                    }
                    else {
                        final DialogChooseResolute dialogChooseResolute =
                            new DialogChooseResolute(mCtx);
                        dialogChooseResolute.showDialog(et_url, mArrayVideoHistorys);
                    }
                }
                else {
                    // A missing or paused bounce animation means no detection is running, so a tip
                    // fitting the page is shown. A running one produces the "video getting" toast
                    // instead.
                    if (mObjectAnimator == null || mObjectAnimator.isPaused()) {
                        FirebaseUtils.logEvent(mCtx, "BROWSER_PLAYFIRSTDLG_DISPLAY");

                        String szCurrentUrl = "";
                        if (mCurrentFragmentWeb != null) {
                            szCurrentUrl = mCurrentFragmentWeb.getCurrentUrl();
                        }

                        if (Utility.isYoutubeUrl(szCurrentUrl)) {
                            showYoutubeDialog();
                        }
                        else {
                            FirebaseUtils.logEvent(mCtx, "CONNECTING_DOWNLOADICON_CLICKED");
                            if (Utility.isFacebookUrl(szCurrentUrl)) {
                                ViewUtils.showDownloadTips(mCtx);
                            }
                            else if (PackageConfigUtils.isPackageMain()) {
                                ViewUtils.showLoadedTips(mCtx);
                            }
                            else {
                                ViewUtils.showNoVideoFound(mCtx);
                            }

                            // The first download attempt on a page with nothing found is reported
                            // once per install; the SpUtils flag blocks later reports.
                            if (!SpUtils.getIsTryDownloadUpload()
                                && !Utility.isNullOrEmpty(szCurrentUrl)) {
                                SpUtils.setIsTryDownloadUpload();
                                DataViewModel.sharedInstance().threadResolveFailUrl(szCurrentUrl
                                    , DataViewModel.ERROR_TRY_DOWNLOAD);
                            }
                        }
                    }
                    else {
                        Utility.toastMakeError(mCtx
                            , mCtx.getResources().getString(R.string.video_getting));
                    }
                }
            }
            else if (Utility.isStoriesUrl(szUrl)) {
                // Story links are placed in the tag by onInstagramStories; clicking then resolves
                // the story through its JSON variant.
                instagramStories(szUrl);
            }
        });
        if (fl_alpha != null) {
            // Tapping the guide overlay behaves like tapping the download button itself.
            fl_alpha.setOnClickListener(v -> {
                FirebaseUtils.logEvent(mCtx, "FIRST_DETECTOK_GUIDE_CLICK");
                rl_download_container.performClick();
            });
        }

        // Lets the download button be dragged by changing its right and bottom margins. The
        // listener returns false except on the ACTION_UP that ends a drag, so plain taps still
        // reach the click listener, and a drag does not also count as a click.
        rl_download_container.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    fX = event.getX();
                    fY = event.getY();

                    nDownTime = System.currentTimeMillis();
                }
                else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    long now = System.currentTimeMillis();
                    // Moves within 150 ms of the press are ignored, so a slightly shaky tap stays
                    // a click instead of starting a drag.
                    if ((now - nDownTime) < 150) {
                        return false;
                    }

                    if (!mIsDraging) {
                        fX = event.getX();
                        // On the first real move the anchor is reset and fY grows by 26 dp, which
                        // lifts the button 26 dp above the finger for the rest of the drag.
                        fY = event.getY() + Utility.dip2px(mCtx, 13 * 2);
                    }
                    mIsDraging = true;

                    int[] location = new int[2];
                    rl_download_container.getLocationInWindow(location);

                    RelativeLayout.LayoutParams relparams =
                        (RelativeLayout.LayoutParams) rl_download_container.getLayoutParams();
                    // Right margin = screen width - button left - button width + finger shift.
                    // With a 1080 px screen, button at x=900, width 120, fX 60 and current x 40,
                    // the margin is 1080 - 900 - 120 + 20 = 80.
                    relparams.rightMargin = nScreenWidth - location[0]
                        - rl_download_container.getWidth() + (int) (fX - event.getX());
                    relparams.bottomMargin = nScreenHeight - location[1]
                        - rl_download_container.getHeight() + (int) (fY - event.getY());

                    // Clamps keep the whole button on screen horizontally: the right margin stays
                    // between 0 and screen width minus button width.
                    if (relparams.rightMargin
                        >= (nScreenWidth - rl_download_container.getWidth())) {
                        relparams.rightMargin = nScreenWidth - rl_download_container.getWidth();
                    }
                    if (relparams.rightMargin <= 0) {
                        relparams.rightMargin = 0;
                    }

                    // The status bar height is read once, from the top of the visible window
                    // frame, on the first drag and cached. It keeps the bottom margin from pushing
                    // the button under the status bar.
                    if (nStatusBarHeight == 0) {
                        Rect frame = new Rect();
                        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                        nStatusBarHeight = frame.top;
                    }
                    if (relparams.bottomMargin >=
                        ((nScreenHeight - rl_download_container.getHeight()) - nStatusBarHeight)) {
                        relparams.bottomMargin =
                            nScreenHeight - rl_download_container.getHeight() - nStatusBarHeight;
                    }
                    if (relparams.bottomMargin <= 0) {
                        relparams.bottomMargin = 0;
                    }
                    rl_download_container.setLayoutParams(relparams);
                    rl_download_container.requestLayout();
                }
                else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Consuming the ACTION_UP that ends a drag stops the click listener from
                    // firing when the finger is lifted.
                    if (mIsDraging) {
                        mIsDraging = false;
                        return true;
                    }
                }
                return false;
            }
        });

        if (img_home_1 != null) {
            img_home_1.setOnClickListener(v -> {
                ll_home.performClick();
            });
        }

        if (img_set != null) {
            img_set.setOnClickListener(v -> {
                SettingsActivity.navThis(mCtx);
            });
        }

        img_more.setOnClickListener(v -> {
            // A new menu is built on each click. Package 4 anchors it on the whole window instead
            // of the button, and the menu receives the current URL from the bar's tag.
            mPopupHomeMore = new PopupHomeMore(mCtx);

            View view = v;
            if (PackageConfigUtils.isPackage4()) {
                view = getWindow().getDecorView();
            }
            mPopupHomeMore.showDialogView(view, Utility.getSafeString(et_url.getTag())
                , new NewMainActivityHomeMoreCallback(this));
        });

        if (img_more_1 != null) {
            img_more_1.setOnClickListener(v -> {
                img_more.performClick();
            });
        }

        if (ll_how_download != null) {
            ll_how_download.setOnClickListener(v -> {
                ViewUtils.showHowDownload(getSupportFragmentManager(), false);
            });
        }
        if (btn_download_method != null) {
            btn_download_method.setOnClickListener(v -> {
                ViewUtils.showHowDownload(getSupportFragmentManager(), false);
            });
        }

        if (ll_feedback != null) {
            ll_feedback.setOnClickListener(v -> {
                FeedbackActivity.navThis(mCtx);
            });
        }

        if (tv_got_feedback != null) {
            tv_got_feedback.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            tv_got_feedback.getPaint().setAntiAlias(true);
        }

        // In package 1, back first brings the web tab back to the front if another bottom tab is
        // showing. Then it goes back in history, or shows the home tags when there is no history
        // left.
        ll_back.setOnClickListener(v -> {
            if (mCurrentFragmentWeb != null) {
                if (PackageConfigUtils.isPackage1()) {
                    if (mCurrentFragment != mCurrentFragmentWeb) {
                        switchBottomTabs(mCurrentFragmentWeb);
                        if (ll_title != null) {
                            ll_title.setVisibility(View.VISIBLE);
                        }
                        setBottomChecked(mCurrentFragmentWeb);
                    }
                }

                if (mCurrentFragmentWeb.canGoBack()) {
                    mCurrentFragmentWeb.goBack();
                }
                else {
                    showHomeTag();
                }
            }
        });
        // Same bottom-tab handling as back; forward also hides the home tags because a forward
        // page is never the home view.
        ll_forward.setOnClickListener(v -> {
            if (mCurrentFragmentWeb != null) {
                if (PackageConfigUtils.isPackage1()) {
                    if (mCurrentFragment != mCurrentFragmentWeb) {
                        switchBottomTabs(mCurrentFragmentWeb);
                        if (ll_title != null) {
                            ll_title.setVisibility(View.VISIBLE);
                        }
                        setBottomChecked(mCurrentFragmentWeb);
                    }
                }

                if (mCurrentFragmentWeb.canGoForward()) {
                    mCurrentFragmentWeb.goForward();
                    hiddenHomeTag();
                }
            }
        });
        // Returns the current tab to the home view. Loading an empty URL and clearing the bar
        // resets the page. Clearing detected media, the tag and the animation leaves the download
        // button gray and hidden. A native ad may then fill the home space.
        ll_home.setOnClickListener(v -> {
            if (mCurrentFragmentWeb != null) {
                mCurrentFragmentWeb.loadUrl("");
                setEditUrlText("");
            }
            setHome();

            mArrayVideoHistorys.clear();
            rl_download_container.setVisibility(View.INVISIBLE);
            img_download.setImageResource(R.mipmap.full_download_gray);
            stopDownloadAnimate();
            rl_download_container.setBackgroundResource(R.drawable.shape_circle_download);
            rl_download_container.setTag("");

            setDefaultSearchIcon();

            showNativeAds();
        });

        // Package main gives the files button a pressed color while touched; returning false lets
        // the click listener below still run.
        ll_videos.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (PackageConfigUtils.isPackageMain()) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        img_folder.setImageResource(R.mipmap.full_folder_pressed);
                        tv_files.setTextColor(Color.parseColor("#F96656"));
                    }
                    else if (event.getAction() == MotionEvent.ACTION_UP) {
                        img_folder.setImageResource(R.mipmap.full_folder);
                        tv_files.setTextColor(Color.parseColor("#5E5F70"));
                    }
                }
                return false;
            }
        });
        // Package 1 shows finished downloads as a bottom tab. Package 4 opens the pager history
        // screen. Other packages clear the red dot and open the history list.
        ll_videos.setOnClickListener(v -> {
            if (PackageConfigUtils.isPackage1()) {
                switchBottomTabs(mFragmentDownloadFinished);
            }
            else if (PackageConfigUtils.isPackage4()) {
                VideoHistoryPagerActivity.navThis(mCtx);
            }
            else {
                resetHome();
                FirebaseUtils.logEvent(mCtx, "HOME_TAP_FILES");

                showRedDot(false);
                VideoHistoryActivity.navThis(mCtx, null);
            }

        });

        if (PackageConfigUtils.isPackage1()) {
            tv_tabs_count.setOnClickListener(v -> {
                ll_tabs.performClick();
            });
        }

        ll_tabs.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    img_tabs.setImageResource(R.mipmap.full_tabs_pressed);
                    tv_tabs.setTextColor(getResources().getColor(R.color.tab_color_pressed));
                }
                else if (event.getAction() == MotionEvent.ACTION_UP) {
                    img_tabs.setImageResource(R.mipmap.full_tabs);
                    tv_tabs.setTextColor(getResources().getColor(R.color.tab_color_normal));
                }
                return false;
            }
        });
        // Packages 2 and 3 show a tab dialog that is told whether the current tab is private.
        // Package 1 opens the tab popup only when the web tab is in front, and otherwise brings
        // the web tab back. Others always open the popup.
        ll_tabs.setOnClickListener(v -> {
            FirebaseUtils.logEvent(mCtx, "HOME_TAP_TABS");
            if (PackageConfigUtils.isPackage2() || PackageConfigUtils.isPackage3()) {
                ViewUtils.showDialogBrowseTabs(
                    mCtx, getSupportFragmentManager(), mArrayFragmentWebs
                    , onBrowseTabsCallback(), mCurrentFragmentWeb.isPrivateMode()?1:0);
                return;
            }

            if (PackageConfigUtils.isPackage1()) {
                if (mCurrentFragment == mCurrentFragmentWeb) {
                    mPopupBrowseTabs = new PopupBrowseTabs(
                        mCtx, mArrayFragmentWebs);
                    mPopupBrowseTabs.showDialogView(
                        getWindow().getDecorView(), onBrowseTabsCallback());
                    setBottomChecked(mCurrentFragmentWeb);
                }
                else {
                    switchBottomTabs(mCurrentFragmentWeb);
                    // After returning to the web tab, a home page goes through the home click so
                    // the download button and ad are reset.
                    if (mCurrentFragmentWeb.isHome()) {
                        ll_home.performClick();
                    }
                }
            }
            else {
                mPopupBrowseTabs = new PopupBrowseTabs(
                    mCtx, mArrayFragmentWebs);
                mPopupBrowseTabs.showDialogView(
                    getWindow().getDecorView(), onBrowseTabsCallback());
            }
        });

        if (gv_container != null) {
            initBookmark();
        }

        if (PackageConfigUtils.isPackage1()) {
            initPackage1();
        }

        // Other components reach this screen through these actions, handled by mBroadcastRecv.
        // RECEIVER_NOT_EXPORTED limits delivery to this app's own broadcasts, and onDestroy
        // unregisters the receiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constant.ACTION_DOWNLOAD_FINISHED);
        filter.addAction(Constant.ACTION_OPEN_WEB_URL);
        filter.addAction(Constant.ACTION_START_DOWNLOAD_ITEM);
        filter.addAction(Constant.ACTION_CLOSE_INDICATOR);
        filter.addAction(Constant.ACTION_HOW_DOWNLOAD_DISMISS);
        filter.addAction(Constant.ACTION_FIRST_NATIVE_ADS_LOAD_SUCCESS);
        filter.addAction(Constant.ACTION_CHANGED_SEARCH_ICON);
        ContextCompat.registerReceiver(this, mBroadcastRecv, filter,
            ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Moves the home container between its home position (220 dp down with the home background)
     * and its page position (top, white). Package 4 also toggles the extra home icon.
     */
    private void p4Switch(boolean isHome) {
        if (isHome) {
            if (PackageConfigUtils.isPackage4()) {
                img_home_1.setVisibility(View.GONE);
            }
            if (ll_home_container != null) {
                RelativeLayout.LayoutParams relParams =
                    (RelativeLayout.LayoutParams) ll_home_container.getLayoutParams();
                relParams.topMargin = Utility.dip2px(mCtx, 220);
                ll_home_container.setBackgroundResource(R.drawable.shape_home_container);
            }

        }
        else {
            if (PackageConfigUtils.isPackage4()) {
                img_home_1.setVisibility(View.VISIBLE);
            }
            if (ll_home_container != null) {
                RelativeLayout.LayoutParams relParams =
                    (RelativeLayout.LayoutParams) ll_home_container.getLayoutParams();
                relParams.topMargin = 0;
                ll_home_container.setBackgroundColor(Color.parseColor("#ffffff"));
            }
        }

    }

    /**
     * Closes one tab. When the closed tab was current, the first remaining tab becomes current and
     * is shown, and the URL bar, home tags and ad are updated for it. This requires at least one
     * other tab to be open.
     */
    private void removeTab(WebFragment fragment) {
        mArrayFragmentWebs.remove(fragment);
        FragmentManager fragmentMgr = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentMgr.beginTransaction();
        transaction.remove(fragment);
        if (fragment == mCurrentFragmentWeb) {
            mCurrentFragmentWeb = mArrayFragmentWebs.get(0);
            mCurrentFragment = mCurrentFragmentWeb;
            transaction.show(mCurrentFragmentWeb);

            setEditUrlText(mCurrentFragmentWeb.getCurrentUrl());
            if (isHome(mCurrentFragmentWeb.getCurrentUrl())) {
                showHomeTag();
                showNativeAds();
            }
            else {
                if (template != null) {
                    template.setVisibility(View.GONE);
                }
                hiddenHomeTag();
            }
        }
        // The removal is committed synchronously so the fragment is gone before the tab count is
        // refreshed.
        transaction.commitNowAllowingStateLoss();
        refreshTabsCount();
    }

    private void hiddenHomeTag() {
        ll_home_tag_container.setVisibility(View.GONE);
        fl_container.setVisibility(View.VISIBLE);
        rl_download_container.setVisibility(View.VISIBLE);
    }

    public void showHomeTag() {
        ll_home_tag_container.setVisibility(View.VISIBLE);
        fl_container.setVisibility(View.INVISIBLE);
        rl_download_container.setVisibility(View.INVISIBLE);
    }

    private void removeAllExpCurrent() {
        FragmentManager fragmentMgr = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentMgr.beginTransaction();

        // walk backwards so removals do not shift the unvisited tabs
        for (int i = mArrayFragmentWebs.size() - 1; i >= 0; i--) {
            WebFragment fragment = mArrayFragmentWebs.get(i);
            if (fragment != mCurrentFragmentWeb) {
                mArrayFragmentWebs.remove(fragment);
                transaction.remove(fragment);
            }
        }
        // The current tab is kept and is the only one left in mArrayFragmentWebs after this.
        transaction.commitAllowingStateLoss();
        refreshTabsCount();
    }

    /**
     * Makes a tab current. It hides whatever fragment is shown, adds the tab to the container on
     * first use and shows it. Both current-fragment fields then point at it. The URL bar, home
     * tags, ad, title bar and download button are updated from the tab's own state.
     */
    private void switchTab(WebFragment fragment) {
        FragmentManager fragmentMgr = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentMgr.beginTransaction();
        if (mCurrentFragment != null) {
            transaction.hide(mCurrentFragment);
        }
        if (!fragment.isAdded()) {
            transaction.add(R.id.fl_container, fragment);
        }
        transaction.show(fragment);
        transaction.commitAllowingStateLoss();

        mCurrentFragmentWeb = fragment;
        mCurrentFragment = fragment;

        setEditUrlText(fragment.getCurrentUrl());
        if (mCurrentFragmentWeb.isHome()) {
            showHomeTag();
            showNativeAds();
        }
        else {
            if (template != null) {
                template.setVisibility(View.GONE);
            }
            hiddenHomeTag();
        }

        if (PackageConfigUtils.isPackage1()) {
            setBottomChecked(fragment);
        }

        ll_title.setVisibility(View.VISIBLE);

        // The download button becomes visible only for a tab with history; it is never hidden
        // here, so the earlier home check decides hiding.
        if (mCurrentFragmentWeb.canGoBack()) {
            rl_download_container.setVisibility(View.VISIBLE);
        }

        if (PackageConfigUtils.isPackage4()) {
            p4Switch(mCurrentFragmentWeb.isHome());
        }
    }

    /**
     * Adapts the tab popups and dialogs to this activity. Close and switch go to removeTab and
     * switchTab. Back, forward and home replay the matching button clicks. New tabs pass the
     * popup's private mode on to newWebTab.
     */
    public IBrowseTabsCallback onBrowseTabsCallback(){
        return new IBrowseTabsCallback() {
            @Override
            public void onSwitchTab(WebFragment fragment) {
                switchTab(fragment);
            }

            @Override
            public void onCloseTab(WebFragment fragment) {
                removeTab(fragment);
            }

            @Override
            public void onCloseAll() {
                removeAllExpCurrent();
            }

            @Override
            public void onBack() {
                ll_back.performClick();
            }

            @Override
            public void onForward() {
                ll_forward.performClick();
            }

            @Override
            public void onHome() {
                // In package 1, home first brings the web tab to the front and marks it in the
                // bottom bar, so the home click acts on a visible tab.
                if (PackageConfigUtils.isPackage1()) {
                    switchBottomTabs(mCurrentFragmentWeb);
                    if (ll_title != null) {
                        ll_title.setVisibility(View.VISIBLE);
                    }
                    setBottomChecked(mCurrentFragmentWeb);
                }

                ll_home.performClick();
            }

            @Override
            public void onNewTab(int privateMode) {
                newWebTab(privateMode);
            }
        };
    }

    private void resetHome() {
    }

    private void test() {
        String szDuration = "T5M20S".split("[T|M|S]")[0];
        (new Handler()).postDelayed(new Runnable() {
            @Override
            public void run() {
                VideoHistoryModel model = new VideoHistoryModel();
                model.video_url = "http://203.0.113.10:8089/oceans.mp4";
                model.video_url = "https://video5.xhcdn.com/key=YOUR_KEY_HERE,end=1664024400,limit=3/data=203.0.113.11-ew/speed=240k/initial_buffer=857984/referer=force,.xhcdn.com,.xhamster.com/020/169/309/720p.h264.mp4";
                model.media_type = "mp4";
                model.title = "\u60ca\u5947\u961f\u957f.mp4";
                model.referer = "https://zh.xhamster.com/";
            }
        }, 3000);
    }

    /**
     * Package 1 gets a finished-downloads tab and a progress button that switches to the
     * downloading tab. The downloading count is first shown one second after setup.
     */
    private void initPackage1() {
        mFragmentDownloadFinished = DownloadFragment.newInstance(
            DownloadFragment.DOWNLOAD_TYPE_DOWNLOADED_2);
        ll_progress.setOnClickListener(v -> {
            switchBottomTabs(mFragmentDownload);
        });

        (new Handler()).postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshProgressCount();
            }
        }, 1000);
    }

    /**
     * Loads the home bookmark grid from the bundled bookmark.json. The whole file is read in one
     * buffer sized by available(), decoded as UTF-8 and mapped to BookmarkModel objects. A read or
     * parse error is only printed.
     */
    private void initBookmark() {
        try {
            InputStream is = mCtx.getAssets().open("bookmark.json");
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            String json = new String(buffer, "utf-8");
            JSONArray jsonArray = new JSONArray(json);
            mArrayBookmarks = JsonToEntity.jsonToArrayEntity(jsonArray, BookmarkModel.class);
        }
        catch (Exception err) {
            err.printStackTrace();
        }

        mAdapterBookmark = new HomeBookmarkAdapter();
        gv_container.setAdapter(mAdapterBookmark);
    }

    /**
     * Signals new downloads: package main shows or hides a red dot, package 1 refreshes the
     * downloading count instead. Other packages show nothing.
     */
    private void showRedDot(boolean isShow) {
        if (PackageConfigUtils.isPackageMain()) {
            if (isShow) {
                view_red_dot.setVisibility(View.VISIBLE);
            }
            else {
                view_red_dot.setVisibility(View.INVISIBLE);
            }
        }
        else if (PackageConfigUtils.isPackage1()) {
            refreshProgressCount();
        }
    }

    /**
     * Hides the first-download guide and stores that it was shown, so onCheckedVideos never
     * displays it again.
     */
    private void hiddenAlpha() {
        fl_alpha.setVisibility(View.GONE);
        img_hand.setVisibility(View.GONE);
        tv_click_to_download.setVisibility(View.GONE);
        SpUtils.setFirstDownloadTipsShowed();
    }

    /**
     * Shows the number of items in the downloading fragment as a badge, hidden when the count is
     * zero. Nothing happens before mFragmentDownload exists.
     */
    public void refreshProgressCount() {
        if (mFragmentDownload != null) {
            int nCount = mFragmentDownload.getDownloadItemCount();
            if (nCount == 0) {
                tv_downloading_count.setVisibility(View.GONE);
            }
            else {
                tv_downloading_count.setVisibility(View.VISIBLE);
                tv_downloading_count.setText(String.valueOf(nCount));
            }
        }
    }

    /**
     * A minimal adapter over mArrayBookmarks for the home grid. Observers are ignored, so changing
     * the list does not refresh the grid by itself. isEnabled returns false for all rows, so
     * clicks come only from the listener that getView sets on each cell.
     */
    public class HomeBookmarkAdapter implements ListAdapter {
        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
        }

        /**
         * Builds an event name from the first matching keyword. A twitter URL logs
         * NEWHOE_TWITTER_CLICKED; a URL matching nothing logs NEWHOE__CLICKED.
         */
        private void logFirebase(String szUrl) {
            StringBuilder builder = new StringBuilder("NEWHOE_");
            if (szUrl.contains("facebook.com")) {
                builder.append("FB");
            }
            else if (szUrl.contains("instagram")) {
                builder.append("INS");
            }
            else if (szUrl.contains("whatsapp")) {
                builder.append("WHATS");
            }
            else if (szUrl.contains("twitter")) {
                builder.append("TWITTER");
            }
            else if (szUrl.contains("vimeo")) {
                builder.append("VIMEO");
            }
            else if (szUrl.contains("daily")) {
                builder.append("DAILY");
            }
            else if (szUrl.contains("buzzvideos")) {
                builder.append("BUZZ");
            }

            builder.append("_CLICKED");
            FirebaseUtils.logEvent(builder.toString());
        }

        @Override
        public int getCount() {
            return mArrayBookmarks.size();
        }

        @Override
        public Object getItem(int position) {
            return mArrayBookmarks.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        /**
         * Recycled cells are rebound on each call. Setting the model as the container's tag each
         * time makes the click handler act on the bookmark now shown, not the one the cell was
         * first made for.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            BookmarkModel model = mArrayBookmarks.get(position);
            if (convertView == null) {
                convertView =
                    LayoutInflater.from(mCtx).inflate(R.layout.item_gridview_home, null);
            }
            LinearLayout ll_container = convertView.findViewById(R.id.ll_container);
            ll_container.setTag(model);
            ll_container.setOnClickListener(v -> {
                BookmarkModel bookmarkModel = (BookmarkModel) v.getTag();
                // A bookmark whose url is the literal "whatsapp" opens the status screen instead
                // of a web page; every other bookmark loads in the current tab.
                if ("whatsapp".equals(bookmarkModel.url)) {
                    FirebaseUtils.logEvent("STATUS_HOME_CLICK\n");
                    WhatsAppActivity.navThis(mCtx);
                }
                else {
                    String szTagUrl = bookmarkModel.url;
                    ll_home_tag_container.setVisibility(View.GONE);
                    fl_container.setVisibility(View.VISIBLE);
                    mCurrentFragmentWeb.loadUrl(szTagUrl);
                }

                logFirebase(bookmarkModel.url);
            });

            ImageView img_icon = convertView.findViewById(R.id.img_icon);
            TextView tv_title = convertView.findViewById(R.id.tv_title);

            // Icons are loaded through Glide from the app's assets using the file name in the
            // bookmark.
            Glide.with(MyApplication.getContext())
                .load("file:///android_asset/" + model.icon)
                .centerCrop()
                .into(img_icon);
            tv_title.setText(model.name);
            return convertView;
        }

        @Override
        public boolean isEmpty() {
            return false;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return false;
        }
    }

    /**
     * Resets every bottom item to the normal color and icon. The progress item is only touched
     * when its view exists, which differs between layouts.
     */
    private void resetBottomItem() {
        int gray = getResources().getColor(R.color.tab_color_normal);
        tv_tabs.setTextColor(gray);
        img_tabs.setImageResource(R.mipmap.full_tabs);

        if (tv_progress != null) {
            tv_progress.setTextColor(gray);
            img_progress.setImageResource(R.mipmap.full_progress);
        }
        tv_files.setTextColor(gray);
        img_folder.setImageResource(R.mipmap.full_folder);
    }

    /**
     * Highlights the bottom item that matches the given fragment after clearing all of them. A
     * fragment matching none leaves every item plain.
     */
    private void setBottomChecked(Fragment fragment) {
        resetBottomItem();

        int pink = getResources().getColor(R.color.tab_color_pressed);
        if (fragment == mCurrentFragmentWeb) {
            tv_tabs.setTextColor(pink);
            img_tabs.setImageResource(R.mipmap.full_tabs_pressed);
        }
        else if (fragment == mFragmentDownload) {
            tv_progress.setTextColor(pink);
            img_progress.setImageResource(R.mipmap.full_progress_pressed);
        }
        else if (fragment == mFragmentDownloadFinished) {
            tv_files.setTextColor(pink);
            img_folder.setImageResource(R.mipmap.full_folder_pressed);
        }
    }

    /**
     * True when the last typed or detected URL is a Google search. newWebTab passes it to new
     * tabs, and img_nav passes it to loadUrl.
     */
    public boolean mIsGoogleSearch = false;

    /**
     * Sets mIsGoogleSearch from the URL and shows the detection dialog on whichever activity
     * GlobalSetting marks as current.
     */
    private void showDetectiveUrl(String szUrl, boolean isAutoFetch) {
        mIsGoogleSearch = false;
        if (szUrl.contains("google.com")) {
            mIsGoogleSearch = true;
        }
        isInstagramUrlAutoChecking(szUrl);
        Utility.isFacebookUrl(szUrl);
        ViewUtils.showDetectiveDialog(GlobalSetting.activityCurrent, szUrl);
    }

    /**
     * Back closes things in a fixed priority. First comes full-screen video, then each popup or
     * dialog. After that the browser history, then the home view. Last, when a native ad is
     * loaded, an exit dialog appears. Pressing back while the exit dialog is showing closes it and
     * sends the app to the launcher 200 ms later.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mCurrentFragment == mCurrentFragmentWeb && mCurrentFragmentWeb.isFullScreen()) {
                mCurrentFragmentWeb.hideCustomView();
                return true;
            }
            else if (mPopupHomeMore != null && mPopupHomeMore.isShowing()) {
                mPopupHomeMore.dismiss();
                return true;
            }

            else if (mPopLikeBrowseHistory != null && mPopLikeBrowseHistory.isShowing()) {
                mPopLikeBrowseHistory.dismiss();
                return true;
            }
            else if (mPopupFbDownloadList != null && mPopupFbDownloadList.isShowing()) {
                mPopupFbDownloadList.dismiss();
                return true;
            }
            else if (mPopupDetectiveUrl != null && mPopupDetectiveUrl.isShowing()) {
                mPopupDetectiveUrl.dismiss();
                return true;
            }
            else if (mPopupBrowseTabs != null && mPopupBrowseTabs.isShowing()) {
                mPopupBrowseTabs.dismiss();
                return true;
            }
            else if (mPopupDownloadFinished != null && mPopupDownloadFinished.isShowing()) {
                mPopupDownloadFinished.dismiss();
                return true;
            }
            else if (mDialogLoginInsTip != null && mDialogLoginInsTip.isShowing()) {
                mDialogLoginInsTip.dismiss();
                return true;
            }
            else if (mDialogWhyLoginIns != null && mDialogWhyLoginIns.isShowing()) {
                mDialogWhyLoginIns.dismiss();
                return true;
            }
            else if (mCurrentFragmentWeb != null && mCurrentFragmentWeb.canGoBack()) {
                ll_back.performClick();
                return true;
            }
            else if (mCurrentFragmentWeb != null && !mCurrentFragmentWeb.canGoBack() &&
                ll_home_tag_container.getVisibility() != View.VISIBLE) {
                ll_home.callOnClick();
                return true;
            }

            else if (GoogleAdsUtils.getInstance().hasUnifiedNativeAds()) {
                FirebaseUtils.logEvent(mCtx, "ADS_NATIVE_EXITAPP_DISPLAY");
                if (mDialogExit != null && mDialogExit.isShowing()) {
                    mDialogExit.dismiss();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            navHome();
                        }
                    }, 200);
                    return true;
                }

                mDialogExit = new DialogExit(mCtx);
                mDialogExit.showDialogView(getWindow().getDecorView());
                return true;
            }
        }
        else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP
            || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
            || keyCode == KeyEvent.KEYCODE_DEL) {
            // Volume and delete keys keep their default handling.
            return super.onKeyDown(keyCode, event);
        }

        // Every other key, and back when no case above applied, sends the app to the launcher
        // instead of finishing the activity.
        navHome();
        return true;
    }

    /**
     * Opens the launcher in a new task so the activity stays alive in the background; if no
     * launcher can be started, the activity finishes instead.
     */
    private void navHome() {
        try {
            Intent launcherIntent = new Intent(Intent.ACTION_MAIN);
            launcherIntent.addCategory(Intent.CATEGORY_HOME);
            launcherIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            startActivity(launcherIntent);
        }
        catch (Exception err) {
            finish();
        }
    }

    /**
     * Link currently being resolved. It is set by checkUrl and cleared on dialog dismiss, on
     * failures and after results, so checkUrl can refuse duplicates while a fetch is running.
     */
    public String szChkingUrl = "";

    /**
     * Moves focus to the hidden view_focus so the URL bar loses focus, which runs its blur
     * listener and restores the title. The soft keyboard is then hidden.
     */
    public void clearEditFocus() {
        if (view_focus != null) {
            view_focus.setFocusableInTouchMode(true);
            view_focus.requestFocus();
        }
        Utility.hiddenInput(mCtx, et_url);
    }

    /**
     * Measures the screen for the drag limits, attaches the download fragment, asks for storage
     * permission and logs the first launch. It then opens the first tab, fetches the push token
     * and handles the launch intent. Package 1 adds the downloads fragment into the container;
     * other packages add it with only a tag.
     */
    @Override
    public void initData() {
        nScreenWidth = mCtx.getResources().getDisplayMetrics().widthPixels;
        nScreenHeight = mCtx.getResources().getDisplayMetrics().heightPixels;

        FragmentManager fragmentMgr = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentMgr.beginTransaction();
        if (PackageConfigUtils.isPackage1()) {
            mFragmentDownload = DownloadFragment.newInstance(
                DownloadFragment.DOWNLOAD_TYPE_DOWNLOADING_1);
            transaction.add(R.id.fl_container, mFragmentDownload);
        }
        else {
            mFragmentDownload = new DownloadFragment();
            transaction.add(mFragmentDownload, "downloadFragment");
        }
        // The commit runs synchronously so mFragmentDownload is attached before any handler or
        // intent below can send it work.
        transaction.commitNowAllowingStateLoss();

        checkPermission(false);
        firstLaunch();
        // The first tab is opened before the intent is handled, because a shared link may load
        // into mCurrentFragmentWeb.
        newWebTab();
        firebaseMsg();

        navPreviewByNotify(mIntent);
    }

    /**
     * Stores the push registration token in GlobalSetting when retrieval succeeds; a failure is
     * only logged as a warning.
     */
    private void firebaseMsg() {
        FirebaseMessaging.getInstance().getToken()
            .addOnCompleteListener(new OnCompleteListener<String>() {
                @Override
                public void onComplete(@NonNull Task<String> task) {
                    if (!task.isSuccessful()) {
                        Log.w("TAG", "Fetching FCM registration token failed",
                            task.getException());
                        return;
                    }

                    String token = task.getResult();
                    GlobalSetting.token = token;
                }
            });
    }

    /**
     * setIntent makes the delayed check in onResume read this intent's extras instead of the
     * launch intent's.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);

        navPreviewByNotify(intent);
    }

    /**
     * Text that passes Utility.isUrl is offered in the detection dialog 600 ms later; other shared
     * text is ignored.
     */
    private void urlFromShared(String sharedTxt) {
        if (TextUtils.isEmpty(sharedTxt)) {
            return;
        }

        String szUrl = sharedTxt;
        if (Utility.isUrl(szUrl)) {
            FirebaseUtils.logEvent(mCtx, "URL_DLG_DISPLAY_SHAREINTENT");
            (new Handler()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    showDetectiveUrl(szUrl, true);
                }
            }, 600);
        }
    }

    /**
     * A notification payload under "params" either opens the download history or plays a video
     * from its stored local path. Without that payload, shared text is used, or the intent's data
     * URI rebuilt from scheme, host and path, which drops any query. A link ending in /p/abc?x=1
     * becomes one ending in /p/abc.
     */
    private void navPreviewByNotify(Intent intent) {
        NotificationModel param = (NotificationModel) intent.getSerializableExtra("params");
        if (param != null) {
            if (NotificationModel.ACTION_NAV_DOWNLOAD.equals(param.action)) {
                VideoHistoryActivity.navThis(mCtx, 0);
            }
            else if (NotificationModel.ACTION_PLAY_VIDEO.equals(param.action)) {
                // ACTION_PLAY_VIDEO payloads carry a VideoHistoryModel; its file path is looked up
                // again by history_id before the preview opens.
                VideoHistoryModel videoHistoryModel = (VideoHistoryModel) param.objParam;
                videoHistoryModel.local_file_path =
                    DbViewModel.sharedInstance().queryLocalVideoPath(videoHistoryModel.history_id);
                MultiplyPreviewActivity.navThis(mCtx, videoHistoryModel);
            }
        }
        else {
            String sharedTxt = intent.getStringExtra(Intent.EXTRA_TEXT);
            if (Utility.isNullOrEmpty(sharedTxt)) {
                Uri data = intent.getData();
                if (data != null) {
                    sharedTxt = data.getScheme() + "://" + data.getHost()
                        + data.getPath();
                }
            }

            urlFromShared(sharedTxt);
        }
    }

    /**
     * Each resume first opens a pushed URL, if any. After 50 ms it shows a link that came in the
     * intent's notification payload, or otherwise checks the clipboard. It then refreshes the
     * native ad.
     */
    @Override
    public void onResume() {
        super.onResume();
        mIsPause = false;

        handleFCMNotify();

        (new Handler()).postDelayed(new Runnable() {
            @Override
            public void run() {
                NotificationModel param = null;
                if (getIntent().getSerializableExtra("params") instanceof NotificationModel) {
                    param = (NotificationModel) getIntent().getSerializableExtra("params");
                }

                // The params extra is removed before the dialog is shown, so later resumes do not
                // offer the same link again.
                if (param != null && Utility.isSupportUrl(Utility.getSafeString(param.objParam))) {
                    String szUrl = Utility.getSafeString(param.objParam);
                    getIntent().removeExtra("params");
                    showDetectiveUrl(szUrl, true);

                    thread_report(szUrl);
                }
                else {
                    // The clipboard is not read while the how-to guide is up; the
                    // ACTION_HOW_DOWNLOAD_DISMISS broadcast runs the check once the guide closes.
                    if (!mIsShowHowDownload) {
                        clipboardMonitor();
                    }
                }
            }
        }, 50);

        showNativeAds();
    }

    /**
     * A pushed URL opens in a new tab. The open ad is suppressed for this resume, and the payload
     * is cleared so it opens only once.
     */
    private void handleFCMNotify() {
        if (GlobalSetting.pushExtraParamsModel != null) {
            newWebTab(GlobalSetting.pushExtraParamsModel.url);
            GlobalSetting.isCanShowOpenAds = false;
            GlobalSetting.pushExtraParamsModel = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mIsPause = true;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Page load status of the current tab. The text watcher resets it to NORMAL, onOverrideUrl
     * sets LOADING and onComplete sets COMPLETE or NORMAL.
     */
    public enum WebViewStatus {
        NORMAL,
        LOADING,
        COMPLETE,
    }

    public WebViewStatus mWebViewStatus = WebViewStatus.NORMAL;

    /**
     * Keeps the URL bar and its tag in step with a URL. The tag always holds the real URL, and the
     * refresh button and focus listener read it from there. The visible text is the page title
     * when there is one. Home URLs clear both, hide the download button and restore the arrow
     * icon.
     */
    private void setEditUrlText(String szUrl) {
        if (isHome(szUrl)) {
            et_url.setText("");
            et_url.setTag("");
            rl_download_container.setVisibility(View.INVISIBLE);
            img_nav.setImageResource(R.mipmap.full_web_arrow_forward);
            mWebViewStatus = WebViewStatus.NORMAL;
        }
        else {
            String szTitle = mCurrentFragmentWeb.getWebTitle();
            if (mCurrentFragmentWeb != null
                && !Utility.isNullOrEmpty(szTitle)) {
                // A tab titled exactly "Home" shows an empty bar instead of that title.
                if (!"Home".equals(szTitle)) {
                    et_url.setText(mCurrentFragmentWeb.getWebTitle());
                }
                else {
                    et_url.setText("");
                }
            }
            else {
                et_url.setText(szUrl);
            }
            et_url.setTag(szUrl);
        }
    }

    /**
     * Unregisters the receiver added in initControl.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mBroadcastRecv);
    }

    /**
     * A URL counts as the home view when it starts with "about", such as about:blank. Null is
     * treated as an empty string and is not home.
     */
    private boolean isHome(String szUrl) {
        return Utility.getSafeString(szUrl).startsWith("about");
    }

    /**
     * Opens a normal, non-private tab after closing the keyboard and the suggestion popup; only
     * the first URL given is used.
     */
    public void newWebTab(String... urls) {
        clearEditFocus();
        if (mPopLikeBrowseHistory != null && mPopLikeBrowseHistory.isShowing()) {
            mPopLikeBrowseHistory.dismiss();
        }

        newWebTab(0, urls);
    }

    /**
     * Creates a tab for the first URL, or an empty one. It wires the callbacks through which the
     * tab reports detection and navigation, makes the tab current, then records and counts it.
     * privateMode is passed to WebFragment as it stands.
     */
    public void newWebTab(int privateMode, String... urls) {
        String firstUrl = "";
        if (urls != null && urls.length > 0) {
            firstUrl = urls[0];
        }

        WebFragment fragment = WebFragment.newInstance(firstUrl, privateMode, mIsGoogleSearch);
        fragment.setWebRequestCallback(new WebFragment.IWebRequestCallback() {
            @Override
            public void onCheckedVideos(String szUrl, ArrayList<VideoHistoryModel> dataList) {
                // Each detection report replaces the previous one, even an empty one.
                mArrayVideoHistorys.clear();
                if (dataList != null) {
                    // A successful detection clears the pending URL, so onOverrideUrl will not
                    // report this page as undetected. An empty list is counted as a failure below.
                    if (dataList.size() > 0) {
                        mszCheckedResultUrl = null;
                    }
                    VideoHistoryModel firstVideoHistory =
                        dataList.size() > 0 ? dataList.get(0) : null;
                    // An empty list counts as non-Instagram. Non-Instagram lists are sorted with
                    // VideoHistorySortByQuality, but only on API 24 and up where List.sort exists,
                    // so on older devices their order stays as reported.
                    boolean isNotInstagramUrl =
                        dataList.size() > 0 ? !firstVideoHistory.isInstgramUrl() : true;
                    if (isNotInstagramUrl) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            dataList.sort(new VideoHistoryModel.VideoHistorySortByQuality());
                        }
                    }

                    mArrayVideoHistorys.addAll(dataList);
                    // The rest touches views, so it is posted to the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (dataList.size() > 0) {
                                startDownloadAnimate();

                                if (!SpUtils.getFirstDownloadTipsShowed()) {
                                    FirebaseUtils.logEvent(mCtx, "FIRST_DETECTOK_GUIDE_DISPLAY");
                                    fl_alpha.setVisibility(View.VISIBLE);
                                    img_hand.setVisibility(View.VISIBLE);
                                    tv_click_to_download.setVisibility(View.VISIBLE);
                                }

                                // The thumbnail comes from the first item for Instagram and from
                                // the last item in sorted order for everything else. When an item
                                // has no thumbnail URL, the video URL is passed to the image
                                // loader instead.
                                VideoHistoryModel model = null;
                                boolean isInstagramUrl = firstVideoHistory.isInstgramUrl();
                                if (isInstagramUrl) {
                                    model = firstVideoHistory;
                                }
                                else if (dataList.size() > 0) {
                                    model = dataList.get(dataList.size() - 1);
                                }

                                if (model == null) {
                                    return;
                                }

                                img_download.setImageResource(R.mipmap.full_download_green);
                                rl_download_container.setBackgroundResource(
                                    R.drawable.shape_circle_download_get);
                                img_thumb2.setImageResource(0);

                                // A successful detection clears the page's failure count.
                                mDetectFailCounts.remove(szUrl);
                                FirebaseUtils.logEvent("VIDEO_DETECT_OK");

                                if (Utility.isNullOrEmpty(model.thumb_url)) {
                                    ImageLoadingUtils.loadingImage(
                                        img_thumb2, 0, model.video_url, "");
                                }
                                else {
                                    ImageLoadingUtils.loadingImage(
                                        img_thumb2, 0, model.thumb_url, "");
                                }
                            }
                            else {
                                // Empty results are counted per URL. The count is reported when a
                                // later callback arrives for that URL after one for a different
                                // URL, with a count above 1. For example, page P empty twice
                                // (count 2), then page Q, then P empty again (count 3): P differs
                                // from Q, so P is reported and its count removed.
                                Integer nFailCount = 0;
                                if (mDetectFailCounts.containsKey(szUrl)) {
                                    nFailCount = mDetectFailCounts.get(szUrl);
                                }
                                mDetectFailCounts.put(szUrl, nFailCount + 1);

                                stopDownloadAnimate();
                            }

                            // szLastUrl is shared with clipboardMonitor, which can overwrite it
                            // with the last auto-checked clipboard URL between callbacks.
                            if (Utility.isNullOrEmpty(szLastUrl)) {
                                szLastUrl = szUrl;
                            }
                            if (!szLastUrl.equals(szUrl)) {
                                if (mDetectFailCounts.containsKey(szUrl) && mDetectFailCounts.get(szUrl) > 1) {
                                    mDetectFailCounts.remove(szUrl);
                                    FirebaseUtils.logEvent("VIDEO_DETECT_FAIL");
                                    DataViewModel.sharedInstance().threadResolveFailUrl(szUrl,
                                        DataViewModel.ERROR_RESOLVE_FAILED);
                                }
                                szLastUrl = szUrl;
                            }
                        }
                    });
                }
            }

            @Override
            public void onClearVideos() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mArrayVideoHistorys.clear();
                        img_download.setImageResource(R.mipmap.full_download_gray);
                        rl_download_container.setBackgroundResource(
                            R.drawable.shape_circle_download);
                        rl_download_container.setTag("");
                        img_thumb2.setImageResource(0);

                        stopDownloadAnimate();
                    }
                });
            }

            // Home and page loads toggle the home tags, the title container, the second menu
            // button and the package 4 layout in opposite directions.
            @Override
            public void onLoadHome() {
                showHomeTag();
                if (ll_title_container != null) {
                    ll_title_container.setVisibility(View.VISIBLE);
                }
                if (img_more_1 != null) {
                    img_more_1.setVisibility(View.GONE);
                }
                p4Switch(true);
            }

            @Override
            public void onLoadUrl() {
                hiddenHomeTag();
                if (ll_title_container != null) {
                    ll_title_container.setVisibility(View.GONE);
                }
                if (img_more_1 != null) {
                    img_more_1.setVisibility(View.VISIBLE);
                }
                p4Switch(false);
            }

            // Story pages mark the download button green 1.5 seconds later and put the story URL
            // in its tag. The next button click then resolves that story instead of using detected
            // media.
            @Override
            public void onInstagramStories(String szUrl) {
                (new Handler()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        img_download.setImageResource(R.mipmap.full_download_green);
                        rl_download_container.setBackgroundResource(
                            R.drawable.shape_circle_download_get);
                        rl_download_container.setTag(szUrl);
                    }
                }, 1500);
            }

            @Override
            public void onGetWebIcon(Bitmap icon) {
                if (icon != null) {
                    img_search_logo.setImageBitmap(icon);
                }
            }

            @Override
            public void onGetWebTitle(String szTitle) {
                if (!"Home".equals(szTitle)) {
                    et_url.setText(szTitle);
                }
            }

            // Runs at each navigation of this tab. It sends a report when the previous page never
            // produced any detected media. When the tab is the visible current one, it also resets
            // the bar, icons and download button for the new page. Repeated calls for the same URL
            // are ignored.
            @Override
            public void onOverrideUrl(String szUrl) {
                if (Utility.getSafeString(szLastOverrideUrl).equals(szUrl)) {
                    return;
                }

                szLastOverrideUrl = szUrl;

                // The previous page's URL is still pending here only if no detection result
                // cleared it. Its failure event is logged each time, and the upload happens once
                // per install.
                if (!Utility.isNullOrEmpty(mszCheckedResultUrl)) {
                    FirebaseUtils.logEvent("URL_DETECT_NOT_OK");
                    Log.d("NewMainActivity", mszCheckedResultUrl);
                    if (!SpUtils.getIsDetectNotOkUpload()) {
                        SpUtils.setIsDetectNotOkUpload();
                        DataViewModel.sharedInstance().threadResolveFailUrl(
                            mszCheckedResultUrl, DataViewModel.ERROR_DETECT_NOT_OK);
                    }
                }

                // A tab loading in the background does not touch the shared bar or button.
                if (mCurrentFragment == mCurrentFragmentWeb
                    && mCurrentFragmentWeb.isVisible()) {
                    setEmptyIcon();
                    img_nav.setImageDrawable(mDrawableRefresh);
                    mWebViewStatus = WebViewStatus.LOADING;

                    if (!isHome(szUrl)) {
                        if (template != null) {
                            template.setVisibility(View.GONE);
                        }
                        // Non-home pages become pending until onCheckedVideos clears them, which
                        // feeds the check at the next navigation.
                        mszCheckedResultUrl = szUrl;
                    }
                    else {
                        showNativeAds();
                        setDefaultSearchIcon();
                    }

                    setEditUrlText(szUrl);

                    stopDownloadAnimate();
                    mArrayVideoHistorys.clear();
                    img_download.setImageResource(R.mipmap.full_download_gray);
                    rl_download_container.setBackgroundResource(R.drawable.shape_circle_download);
                    img_thumb2.setImageResource(0);

                    // The back and forward arrows turn gray when this tab has no history in that
                    // direction.
                    if (fragment.canGoBack()) {
                        img_tab_back.setImageResource(R.mipmap.full_arrow_back);
                    }
                    else {
                        img_tab_back.setImageResource(R.mipmap.full_arrow_back_gray);
                    }
                    if (fragment.canGoForward()) {
                        img_tab_forward.setImageResource(R.mipmap.full_arrow_forward);
                    }
                    else {
                        img_tab_forward.setImageResource(R.mipmap.full_arrow_forward_gray);
                    }
                }
            }

            @Override
            public void onPrepare() {
                mArrayVideoHistorys.clear();
            }

            // After loading, a home page shows the arrow icon. Any other page shows refresh, moves
            // the status to COMPLETE and makes the download button visible.
            @Override
            public void onComplete() {
                if (mCurrentFragmentWeb.isHome()) {
                    img_nav.setImageDrawable(mDrawableArrow);
                    mWebViewStatus = WebViewStatus.NORMAL;
                }
                else {
                    img_nav.setImageDrawable(mDrawableRefresh);
                    mWebViewStatus = WebViewStatus.COMPLETE;
                    rl_download_container.setVisibility(View.VISIBLE);
                }
            }
        });
        // The tab is shown before it is added to mArrayFragmentWebs; switchTab does not read the
        // list, and the count is refreshed only after the add.
        switchTab(fragment);

        mArrayFragmentWebs.add(fragment);

        refreshTabsCount();
    }

    private void setEmptyIcon() {
        img_search_logo.setImageResource(R.mipmap.full_default_web_icon);
    }

    private void setHome() {
        img_home.setImageResource(R.mipmap.full_home_pressed);
        tv_home.setTextColor(Color.parseColor("#F96656"));
        if (img_home_1 != null) {
            img_home_1.setVisibility(View.GONE);
        }
        if (ll_search_container != null) {
            ll_search_container.setBackgroundResource(R.drawable.shape_search);
        }
    }

    /**
     * Sends resolved media to a download after closing the detection popup. An empty list and an
     * already downloaded first item, by origin_url, stop here. Multi-media posts and single
     * non-Facebook items go straight to insertAndDownloadJpg. A single Facebook item opens the
     * quality list popup instead.
     */
    private void showDownloadDialog(List<VideoHistoryModel> list) {
        FirebaseUtils.logEvent(mCtx, "HOME_DOWNLOAD_GETINFO_SUCCESS");
        if (mPopupDetectiveUrl != null && mPopupDetectiveUrl.isShowing()) {
            mPopupDetectiveUrl.dismiss();
        }

        if (list.size() == 0) {
            return;
        }
        VideoHistoryModel model = list.get(0);
        if (DbViewModel.sharedInstance().hasBeenDownloaded(model.origin_url)) {
            Utility.toastMakeError(
                mCtx, StringUtils.getRsString(mCtx, "video_has_downloaded"));
            return;
        }

        if (model.is_multiply_media) {
            showRedDot(true);
            mFragmentDownload.insertAndDownloadJpg(list);
        }
        else {
            FirebaseUtils.logEvent(mCtx, "HOME_MEDIAINFO_VIDEO_ONE");
            if ("jpg".equals(model.media_type)) {
                FirebaseUtils.logEvent(mCtx, "HOME_MEDIAINFO_PHOTO_ONE");
            }

            if (model.isFbUrl()) {
                if (mPopupDetectiveUrl != null && mPopupDetectiveUrl.isShowing()) {
                    mPopupDetectiveUrl.dismiss();
                }

                mPopupFbDownloadList = ViewUtils.showFbDownload(GlobalSetting.activityCurrent
                    , GlobalSetting.activityCurrent.getWindow().getDecorView(), (ArrayList) list);
            }
            else {
                showRedDot(true);
                mFragmentDownload.insertAndDownloadJpg(list);
            }
        }
    }

    /**
     * Private Facebook content is shown in the detection dialog without auto fetching.
     */
    private void showPrivateFbTips(String szUrl) {
        showDetectiveUrl(szUrl, false);
    }

    /**
     * True from the first drag move that passes the 150 ms delay until the next ACTION_UP.
     */
    public boolean mIsDraging = false;

    /**
     * Cached status bar height, read on the first drag; zero means it has not been measured yet.
     */
    public int nStatusBarHeight = 0;

    /**
     * Time of the last ACTION_DOWN on the download button, used for the 150 ms drag delay.
     */
    public long nDownTime = 0;

    /**
     * Central resolver for links. Results are labelled with an origin URL and, for stories,
     * narrowed to the item named in the origin link. They are then handed to showDownloadDialog
     * and the history screen. Failed resolves are retried, and other errors each get their own
     * message, event or fallback page. nUrlSource is only passed along to the retries.
     */
    private void fetchVideo(final String szFetchUrl, final String szOriginUrl
        , final int nUrlSource, final int nRetryCount) {
        // Reel audio links require the Instagram login. Without a cookie any visible login tip is
        // replaced by a new one and no fetch happens.
        if (szFetchUrl.contains("reels/audio")
            && Utility.isNullOrEmpty(GlobalSetting.COOKIE_INS)) {

            if (mDialogLoginInsTip != null && mDialogLoginInsTip.isShowing()) {
                mDialogLoginInsTip.dismiss();
            }
            mDialogLoginInsTip = new DialogLoginInsTip(mCtx);
            mDialogLoginInsTip.showDialogView(((Activity) mCtx).getWindow().getDecorView());
            return;
        }

        FetchVideoUtils.sharedInstance(mCtx).fetchVideo(
            szFetchUrl, nRetryCount, new FetchVideoUtils.IDownloadFinisheCallback() {
                @Override
                public void onDownloadFinished(List<VideoHistoryModel> dataList) {
                    if (Utility.isInsEmbedUrl(szFetchUrl)) {
                        FirebaseUtils.logEvent(mCtx, "NEW_INS_NOLOGIN_DOWNLOAD_START");
                    }

                    if (mProgressDlg != null) {
                        mProgressDlg.closeProgressDlg();
                    }
                    if (mPopupDetectiveUrl != null) {
                        mPopupDetectiveUrl.dismiss();
                    }

                    // Items are labelled with the page link when one was given, so duplicate
                    // checks and story filtering use the link the user saw rather than the API
                    // URL.
                    for (VideoHistoryModel model : dataList) {
                        if (!Utility.isNullOrEmpty(szOriginUrl)) {
                            model.origin_url = szOriginUrl;
                        }
                        else {
                            model.origin_url = szFetchUrl;
                        }
                    }

                    // Story links keep only items whose stories_item_pk occurs in the origin link.
                    // If none match, the full list is kept so the user still gets every item.
                    List<VideoHistoryModel> filteredDataList = new ArrayList<>();
                    if (Utility.isStoriesUrl(szOriginUrl)) {
                        for (VideoHistoryModel model : dataList) {
                            if (Utility.getSafeString(szOriginUrl).contains(model.stories_item_pk)) {
                                filteredDataList.add(model);
                            }
                        }
                        if (filteredDataList.size() == 0) {
                            filteredDataList.addAll(dataList);
                        }
                    }
                    else {
                        filteredDataList.addAll(dataList);
                    }

                    showDownloadDialog(filteredDataList);
                    // The guard is cleared only after results are handed on, so the same link
                    // cannot start a second fetch while this one is running.
                    szChkingUrl = "";

                    navHistory();
                }

                @Override
                public void onDownloadFailed(int error) {
                    if (mProgressDlg != null) {
                        mProgressDlg.closeProgressDlg();
                    }
                    if (mPopupDetectiveUrl != null) {
                        mPopupDetectiveUrl.dismiss();
                    }

                    // These four errors share a bundle with the failing URL for their events, and
                    // all end with a background report under ERROR_RESOLVE_FAILED and a cleared
                    // guard.
                    if (error == Constant.ERROR_CODE_RESOLVE_FAIL
                        || error == Constant.ERROR_CODE_PAGE_NOT_EXIST
                        || error == Constant.ERROR_CODE_PRIVATE_ACCOUNT
                        || error == Constant.ERROR_CODE_PRIVATE_PROFILE) {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", szFetchUrl);

                        if (error == Constant.ERROR_CODE_RESOLVE_FAIL) {
                            // A failed resolve is retried after 200 ms with nRetryCount + 1 while
                            // the count is below 2. Counts 0 and 1 retry, so a link is tried three
                            // times before the final message.
                            if (nRetryCount < 2) {
                                (new Handler()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        String szChkUrl = szFetchUrl;
                                        // Instagram retries switch form. With a cookie the embed/
                                        // segment is removed to try the regular page; without one
                                        // the link is turned into its embed form.
                                        if (Utility.isInsUrl(szFetchUrl)) {
                                            if (!Utility.isNullOrEmpty(GlobalSetting.COOKIE_INS)) {
                                                szChkUrl = szFetchUrl.replace(
                                                    "embed/", "");
                                            }
                                            else {
                                                szChkUrl = Utility.embedUrl(szFetchUrl);
                                            }
                                        }
                                        fetchVideo(
                                            szChkUrl, szOriginUrl, nUrlSource, nRetryCount + 1);
                                    }
                                }, 200);
                                // Returning here keeps szChkingUrl set, so the link stays guarded
                                // for the whole retry chain.
                                return;
                            }
                            else {
                                FirebaseUtils.logEvent(
                                    mCtx, "ERROR_RESOLVE_FAILED", bundle);
                                // After the last retry, Facebook links open in the current tab so
                                // the user can find the video on the page; other links get an
                                // analysis-failed toast.
                                if (Utility.isFacebookUrl(szFetchUrl)) {
                                    FirebaseUtils.logEvent(mCtx
                                        , "ERROR_RESOLVE_FAILED_FB_NAVTOWEB", bundle);
                                    mCurrentFragmentWeb.loadUrl(szFetchUrl);
                                }
                                else {
                                    Utility.toastMakeSystem(mCtx, StringUtils.getRsString(
                                        mCtx, "analysis_fail"));
                                }
                            }
                        }
                        else if (error == Constant.ERROR_CODE_PAGE_NOT_EXIST) {
                            FirebaseUtils.logEvent(mCtx, "ERROR_TOPIC_NOT_EXIST");
                            Utility.toastMakeSystem(
                                mCtx, mCtx.getResources().getString(R.string.topic_not_exist));
                        }
                        else if (error == Constant.ERROR_CODE_PRIVATE_ACCOUNT) {
                            FirebaseUtils.logEvent(mCtx, "ERROR_PRIVATE_ACCOUNT", bundle);

                            // The OK label has its '!' removed. Pressing it opens the private
                            // account link in a new tab where the user can sign in.
                            String szOK = NewMainActivity.this.getResources().getString(R.string.ok_1);
                            szOK = szOK.replace("!", "");

                            new AlertDialog.Builder(mCtx)
                                .setMessage(R.string.private_account_tips)
                                .setPositiveButton(szOK, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface arg0, int arg1) {
                                        newWebTab(szFetchUrl);
                                    }
                                }).create().show();
                        }
                        else if (error == Constant.ERROR_CODE_PRIVATE_PROFILE) {
                            FirebaseUtils.logEvent(mCtx, "ERROR_PRIVATE_PROFILE", bundle);
                            Utility.toastMakeSystem(mCtx, StringUtils.getRsString(
                                mCtx, "profile_link"));
                        }

                        // The report runs on a plain new thread with the app version, so the UI
                        // callback returns at once.
                        szChkingUrl = "";
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                DataViewModel.sharedInstance().resolveFailUrl(
                                    szFetchUrl
                                    , DataViewModel.ERROR_RESOLVE_FAILED
                                    , Utility.getAppVersion(mCtx));
                            }
                        }).start();
                    }
                    else if (error == Constant.ERROR_CODE_NETWORK) {
                        // Network errors show a toast but do not clear szChkingUrl; the dialog
                        // dismiss listener in checkUrl clears it when the dialog closes.
                        FirebaseUtils.logEvent(mCtx, "ERROR_NETWORK_ERROR");
                        Toast.makeText(mCtx, StringUtils.getRsString(mCtx, "network_err")
                            , Toast.LENGTH_LONG).show();
                    }
                    else if (error == Constant.ERROR_CODE_FB_PRIVATE_ACCOUNT) {
                        // Facebook private content falls back to the detection dialog without auto
                        // fetching.
                        showPrivateFbTips(szFetchUrl);
                    }
                }
            });
    }

    /**
     * After a successful resolve the user is taken to the download list: an activity for most
     * packages, the downloading bottom tab for package 1, and the pager screen for package 4.
     */
    private void navHistory() {
        if (PackageConfigUtils.isPackageMain() || PackageConfigUtils.isPackage2()
            || PackageConfigUtils.isPackage3()) {
            VideoHistoryActivity.navThis(mCtx, 0);
        }
        else if (PackageConfigUtils.isPackage1()) {
            switchBottomTabs(mFragmentDownload);
        }
        else if (PackageConfigUtils.isPackage4()) {
            VideoHistoryPagerActivity.navThis(mCtx);
        }
    }

    /**
     * Dispatches on action: show the ads dialog for a finished download, open a URL, start a
     * download, refresh the search icon, close progress UI, or rerun the clipboard check or native
     * ad. The extras keys "videoHistory" and "VideoHistory" differ in case and must match what the
     * senders put.
     */
    public BroadcastReceiver mBroadcastRecv = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Constant.ACTION_DOWNLOAD_FINISHED.equals(intent.getAction())) {
                VideoHistoryModel videoHistory =
                    (VideoHistoryModel) intent.getSerializableExtra("videoHistory");
                showDownloadFinished(videoHistory);
            }
            else if (Constant.ACTION_OPEN_WEB_URL.equals(intent.getAction())) {
                String szUrl = intent.getStringExtra("url");

                openWebUrl(szUrl);
            }
            else if (Constant.ACTION_START_DOWNLOAD_ITEM.equals(intent.getAction())) {
                VideoHistoryModel videoHistory =
                    (VideoHistoryModel) intent.getSerializableExtra("VideoHistory");
                startDownload(videoHistory);
            }
            else if (Constant.ACTION_CHANGED_SEARCH_ICON.equals(intent.getAction())) {
                setDefaultSearchIcon();
            }
            else if (Constant.ACTION_CLOSE_INDICATOR.equals(intent.getAction())) {
                if (mProgressDlg != null) {
                    mProgressDlg.closeProgressDlg();
                }

                if (mPopupDetectiveUrl != null) {
                    mPopupDetectiveUrl.dismiss();
                }
            }
            else if (Constant.ACTION_HOW_DOWNLOAD_DISMISS.equals(intent.getAction())) {
                clipboardMonitor();
            }

            else if (Constant.ACTION_FIRST_NATIVE_ADS_LOAD_SUCCESS.equals(intent.getAction())) {
                showNativeAds();
            }
        }
    };

    public DialogWhyLoginIns mDialogWhyLoginIns;
    /**
     * URL of the current page while its detection result is still pending. Set in onOverrideUrl
     * and cleared when onCheckedVideos finds media; a non-null value at the next navigation
     * triggers the detect-not-ok report.
     */
    public String mszCheckedResultUrl = null;

    /**
     * Opens a broadcast URL. Instagram links are resolved through checkUrl. Facebook links are
     * resolved directly, falling back to a new tab when resolving fails. All other links open in a
     * new tab.
     */
    private void openWebUrl(final String szUrl) {
        if (isInstagramUrlAutoChecking(szUrl)) {
            checkUrl(szUrl, true, true, 0);
        }
        else if (Utility.isFacebookUrl(szUrl)) {
            FetchVideoUtils.sharedInstance(mCtx)
                .fetchVideo(szUrl, 0, new FetchVideoUtils.IDownloadFinisheCallback() {
                    @Override
                    public void onDownloadFinished(List<VideoHistoryModel> dataList) {
                        for (VideoHistoryModel model : dataList) {
                            model.origin_url = szUrl;
                        }

                        ArrayList<VideoHistoryModel> list = new ArrayList<>();
                        list.addAll(dataList);

                        showDownloadDialog(list);
                        szChkingUrl = "";
                    }

                    @Override
                    public void onDownloadFailed(int error) {
                        newWebTab(szUrl);
                    }
                });
        }
        else {
            newWebTab(szUrl);
        }
    }

    /**
     * Any URL Utility.isInsUrl accepts is resolved directly instead of being loaded in the
     * browser.
     */
    private boolean isInstagramUrlAutoChecking(String szUrl) {
        boolean isAutoFetch = false;

        if (Utility.isInsUrl(szUrl)) {
            isAutoFetch = true;
        }
        return isAutoFetch;
    }

    /**
     * Shows the ads dialog for a finished download only under set conditions. The screen must be
     * in the foreground, and no rate-us prompt may have been shown instead. A native ad must be
     * loaded, the app must not be in the background, and the model must be given.
     */
    private void showDownloadFinished(VideoHistoryModel videoHistory) {
        if (!mIsPause && !ViewUtils.showRateUs(mCtx)
            && GoogleAdsUtils.getInstance().hasUnifiedNativeAds()) {
            if (GlobalSetting.isAppEnterBackground || videoHistory == null) {
                return;
            }

            // An older ads dialog is dismissed only when its activity is still alive. The field is
            // nulled in finally so a failed dismiss never blocks the new dialog.
            try {
                if (mDlgAds != null && mDlgAds.isShowing()) {
                    Context context = mDlgAds.getContext();
                    if (context instanceof Activity) {
                        Activity activity = (Activity) context;
                        if (!activity.isFinishing() && !activity.isDestroyed()) {
                            mDlgAds.dismiss();
                        }
                    }
                }
            }
            catch (Exception err) {
                err.printStackTrace();
            }
            finally {
                mDlgAds = null;
            }
            mDlgAds = ViewUtils.showDialogAds(GlobalSetting.activityCurrent, videoHistory);
        }
    }

    /**
     * Last URL seen by onCheckedVideos' failure counting; clipboardMonitor also writes it.
     */
    public String szLastUrl = "";
    /**
     * Last URL passed to onOverrideUrl, used to ignore repeated reports for the same page.
     */
    public String szLastOverrideUrl = "";

    public DialogAds mDlgAds;
    /**
     * Count of empty detection results per page URL. It is cleared for a page on success or when
     * that page is reported.
     */
    public HashMap<String, Integer> mDetectFailCounts = new HashMap<>();

    /**
     * Queues a broadcast download in the download fragment and signals it in the bottom bar.
     */
    private void startDownload(VideoHistoryModel videoHistory) {
        mFragmentDownload.insertAndDownload(videoHistory);
        showRedDot(true);
    }

    /**
     * Moves the download icon vertically: a message's arg1 becomes the icon's top margin in
     * pixels.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) img_download.getLayoutParams();
            layoutParams.topMargin = Utility.getSafeInt32(msg.arg1);
            img_download.setLayoutParams(layoutParams);
            img_download.requestLayout();
        }
    };

    /**
     * Starts the bounce of the download icon, or resumes it when paused. It also resets the button
     * to its gray, thumbnail-free look, which onCheckedVideos then turns green when media were
     * found.
     */
    private void startDownloadAnimate() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mObjectAnimator == null) {
                    mObjectAnimator = ObjectAnimator.ofFloat(img_download,
                        View.TRANSLATION_Y,
                        -Utility.dip2px(mCtx, 20), Utility.dip2px(mCtx, 60));
                    // One cycle moves the icon from -20 dp to +60 dp in 660 ms and restarts
                    // forever until stopDownloadAnimate pauses it.
                    mObjectAnimator.setDuration(660);
                    mObjectAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationPause(Animator animation) {
                        }
                    });
                    mObjectAnimator.setRepeatMode(ValueAnimator.RESTART);
                    mObjectAnimator.setRepeatCount(ValueAnimator.INFINITE);
                    mObjectAnimator.start();
                }

                else if (mObjectAnimator != null && mObjectAnimator.isPaused()) {
                    mObjectAnimator.resume();
                }

                img_download.setImageResource(R.mipmap.full_download_gray);
                img_thumb2.setImageResource(0);
                rl_download_container.setBackgroundResource(R.drawable.shape_circle_download);
            }
        });
    }

    /**
     * Pauses the bounce. 160 ms later the icon is placed at +20 dp, so it rests at a fixed spot
     * instead of wherever the pause caught it.
     */
    private void stopDownloadAnimate() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mObjectAnimator != null) {
                    mObjectAnimator.pause();
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        img_download.setTranslationY(Utility.dip2px(mCtx, 20));
                    }
                }, 160);
            }
        });
    }

    /**
     * Shows a bottom-tab fragment in the container, adding it on first use and hiding the current
     * one. For a web tab the title bar returns, and the download button too when the tab has
     * history. For others the download button, title bar and ad are hidden. DownloadFragments are
     * told they were selected.
     */
    private void switchBottomTabs(Fragment fragment) {
        ll_home_tag_container.setVisibility(View.GONE);
        fl_container.setVisibility(View.VISIBLE);

        setBottomChecked(fragment);

        FragmentManager fragmentMgr = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentMgr.beginTransaction();
        if (mCurrentFragment != null) {
            transaction.hide(mCurrentFragment);
        }
        if (fragment.isAdded()) {
            transaction.show(fragment);
        }
        else {
            transaction.add(R.id.fl_container, fragment).show(fragment);
        }
        transaction.commitAllowingStateLoss();

        mCurrentFragment = fragment;
        if (mCurrentFragment instanceof WebFragment) {
            if (mCurrentFragmentWeb.canGoBack()) {
                rl_download_container.setVisibility(View.VISIBLE);
            }
            ll_title.setVisibility(View.VISIBLE);
        }
        else {
            rl_download_container.setVisibility(View.INVISIBLE);
            ll_title.setVisibility(View.GONE);
            if (template != null) {
                template.setVisibility(View.GONE);
            }
        }
        // Highlighting runs again after the swap; mCurrentFragmentWeb is unchanged, so the result
        // matches the call at the top.
        setBottomChecked(fragment);

        if (mCurrentFragment instanceof DownloadFragment) {
            DownloadFragment downloadFragment = (DownloadFragment) mCurrentFragment;
            downloadFragment.onSelected();
        }
    }

    /**
     * Only the storage request is handled here, and only its first result (write) is checked. A
     * denial shows an explanation whose button asks again.
     */
    @Override
    public void onRequestPermissionsResult(
        int requestCode, @NonNull final String[] szPermisstions, @NonNull int[] grantResults) {
        if (requestCode == PERMISSION_CODE_STORAGE) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    ViewUtils.showGrantPermissionResult(mCtx, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            checkPermission(false);
                        }
                    });
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, szPermisstions, grantResults);
    }

    /**
     * Handles two results. A chosen bookmark opens in a new tab. After an Instagram login with
     * data, the last auto-checked URL is offered again after 600 ms. A login result without data
     * shows why login is needed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == Constant.RQ_BOOKMARK) {
                if (data != null) {
                    BookmarkModel bookmark =
                        (BookmarkModel) data.getSerializableExtra("bookmark");
                    newWebTab(bookmark.url);
                }
            }
            else if (requestCode == Constant.RQ_INS_LOGIN_SUCCESS) {
                if (data != null) {
                    final String szCurUrl = DbViewModel.sharedInstance().
                        getParamValue(DbViewModel.PN_AUTO_CHECKED_LAST_URL);
                    (new Handler()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The guard is cleared first so the re-offered link is not refused as
                            // a duplicate by checkUrl.
                            szChkingUrl = "";
                            showDetectiveUrl(szCurUrl, false);
                        }
                    }, 600);
                }
                else {
                    mDialogWhyLoginIns = new DialogWhyLoginIns(mCtx);
                    mDialogWhyLoginIns.showDialogView();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The icon is found by the saved search engine name, lowercased, as a mipmap resource name. An
     * unknown name gives id 0 from getIdentifier, which leaves the logo empty.
     */
    private void setDefaultSearchIcon() {
        String szSearchName = SpUtils.getDefaultSearchName(mCtx).toLowerCase();
        int resId = getResources().getIdentifier(
            szSearchName, "mipmap", mCtx.getPackageName());
        img_search_logo.setImageResource(resId);
    }

    /**
     * Native ad view on the home page, filled only by showNativeAds; layouts without it leave the
     * field null, which every use checks.
     */
    @ViewInject(R.id.my_template_main)
    public TemplateView template;

    /**
     * Present only in some package layouts; p4Switch moves it between home and page positions.
     */
    @ViewInject(R.id.ll_home_container)
    public LinearLayout ll_home_container;

    /**
     * Shown on home and hidden on pages by the load callbacks in newWebTab; may be absent in a
     * layout.
     */
    @ViewInject(R.id.ll_title_container)
    public LinearLayout ll_title_container;

    /**
     * Title bar shown with web tabs and hidden for download tabs by switchBottomTabs.
     */
    @ViewInject(R.id.ll_title)
    public LinearLayout ll_title;
}
