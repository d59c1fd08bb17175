/*
 * Drives the screen where the user types or pastes a video page address and starts its lookup.
 * checkUrl is the hub: it rejects unsupported or already downloaded addresses, stores the address
 * in szChkingUrl and in the saved parameters, shows the progress dialog, and then either passes
 * the address to FetchVideoUtils or, for Instagram story addresses, loads it in the WebView. The
 * WebView client watches each loaded resource for a login page, an expired story or the story data
 * request, and hands that request on to fetchVideo. Results go to showDownloadDialog, which opens
 * a dialog or navigates in MainActivity. A single-row list below the field shows the newest
 * download, which other code updates through refreshLastestItemView and removeLastestItemView.
 */
package com.belraria.videodownloader.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.belraria.videodownloader.MainActivity;
import com.belraria.videodownloader.MyApplication;
import com.belraria.videodownloader.R;
import com.belraria.videodownloader.base.BaseFragment;
import com.belraria.videodownloader.downloadutility.Constant;
import com.belraria.videodownloader.nativetemplates.NativeTemplateStyle;
import com.belraria.videodownloader.nativetemplates.TemplateView;
import com.belraria.videodownloader.utils.FetchVideoUtils;
import com.belraria.videodownloader.utils.FirebaseUtils;
import com.belraria.videodownloader.utils.GlobalSetting;
import com.belraria.videodownloader.utils.GoogleAdsUtils;
import com.belraria.videodownloader.utils.SpUtils;
import com.belraria.videodownloader.utils.StringUtils;
import com.belraria.videodownloader.utils.Utility;
import com.belraria.videodownloader.view.DialogDownload;
import com.belraria.videodownloader.view.DialogFacebookDownload;
import com.belraria.videodownloader.view.DialogLoginInsTip;
import com.belraria.videodownloader.view.DialogWhyLoginIns;
import com.belraria.videodownloader.view.ViewUtils;
import com.belraria.videodownloader.viewmodel.DbViewModel;
import com.belraria.videodownloader.vo.VideoHistoryModel;

import org.xutils.x;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@ContentView(R.layout.fragment_url)
public class UrlFragment extends BaseFragment {

    /**
     * Used only as the log tag in IJavaScriptLocalObj; the WebView client logs under its own
     * literal tag.
     */
    public final String TAG = "UrlFragment";
    @ViewInject(R.id.btn_download)
    public Button btn_download;
    @ViewInject(R.id.btn_paste)
    public Button btn_paste;
    @ViewInject(R.id.et_url)
    public EditText et_url;

    @ViewInject(R.id.webview)
    public WebView webview;

    @ViewInject(R.id.tv_saved_path)
    public TextView tv_saved_path;

    @ViewInject(R.id.btn_open_ins)
    public Button btn_open_ins;

    @ViewInject(R.id.ll_how_to_use)
    public LinearLayout ll_how_to_use;

    @ViewInject(R.id.rv_lastest)
    public RecyclerView rv_lastest;

    /**
     * Holds zero or one entry, the newest history item. It is the adapter's own backing list, so
     * each change here must be followed by a notify call on mAdapterVideoHistory.
     */
    public ArrayList<VideoHistoryModel> mArrayDatas;
    public DownloadFragment.VideoHistoryAdapter mAdapterVideoHistory;

    public DialogDownload mDialogDownload;

    @ViewInject(R.id.my_template)
    public TemplateView template;

    @ViewInject(R.id.ll_web_container)
    public LinearLayout ll_web_container;

    @ViewInject(R.id.ll_item_container)
    public LinearLayout ll_item_container;

    /**
     * A URL handed in from outside the fragment; urlFromShared clears it only after it has started
     * a check, so a skipped URL stays here for a later toAnalysisUrl call.
     */
    public String propertySharedUrl;

    /**
     * Reset to false when a story page starts loading and set to true once the story data request
     * has been seen.
     */
    public boolean bFind;

    public DownloadFragment mDownloadFragment;

    public boolean bIsRetrying;

    @Override
    public String getTitle() {
        return MyApplication.getContext().getResources().getString(R.string.download);
    }

    @Override
    public View setView(LayoutInflater inflater) {
        // Returns the root view inflated from the @ContentView layout, with the injected fields
        // bound to it.
        return x.view().inject(this, inflater, null);
    }

    @Override
    public void initData(View rootView) {
        // Restores the last checked URL into the field. urlFromShared then skips a shared URL that
        // matches this text, so the same address is not checked twice on start.
        et_url.setText(DbViewModel.sharedInstance().getParamValue(DbViewModel.PN_AUTO_CHECKED_LAST_URL));
        urlFromShared(propertySharedUrl);
        initLastestItemView();
    }

    @Override
    public void initControl(View rootView) {
        btn_open_ins.setOnClickListener(view -> {
            ViewUtils.openFacebook(mCtx);
        });
        // The paste button does not read the clipboard. It marks the how-to-use panel as shown in
        // preferences and reveals it with an animation; clipboard reading happens in
        // btn_past_onClicked.
        btn_paste.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpUtils.setIsShowHowToUse(mCtx, true);
                showHowToUse(true);
            }
        });
        btn_download.setOnClickListener(view -> {
            // The URL typed in the field is checked; an empty field only shows an error.
            if (TextUtils.isEmpty(et_url.getText().toString())){
                Utility.toastMakeError(mCtx, StringUtils.getRsString(mCtx, "url_is_empty"));
                return;
            }
            checkUrl();
        });
        // Watches the story page that instagramStories loads for its data request.
        webview.setWebViewClient(webViewClientCallback());
        // The receiver registered here is unregistered in onDestroy, so each creation of the view
        // has a matching removal.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constant.ACTION_CLOSE_INDICATOR);
        mCtx.registerReceiver(mBrocastRecv, filter);
    }

    /**
     * Acts only when the removed item is the one on display, matched by history_id. Any other item
     * leaves the list unchanged, and only the visibility of the panels is refreshed.
     */
    public void removeLastestItemView(VideoHistoryModel item){
        if (mArrayDatas.size() > 0  && mArrayDatas.get(0).history_id.equals(item.history_id)) {
            mArrayDatas.clear();
            mAdapterVideoHistory.notifyItemChanged(0);
            ll_item_container.setVisibility(View.GONE);
        }
        setItemVisibile();
    }

    /**
     * Returns early before initLastestItemView has created the list. The same history_id is
     * updated in place with the "progress" payload so the row rebinds partly. A different id, or
     * an empty list, makes the given item the only entry.
     */
    public void refreshLastestItemView(VideoHistoryModel item){
        if (mArrayDatas == null) return;
        if (mArrayDatas.size() > 0) {
            if (mArrayDatas.get(0).history_id.equals(item.history_id)){
                mArrayDatas.set(0, item);
                mAdapterVideoHistory.notifyItemChanged(0, "progress");
            }else {
                mArrayDatas.clear();
                mArrayDatas.add(item);
                mAdapterVideoHistory.notifyItemChanged(0);
            }
        }else {
            mArrayDatas.clear();
            mArrayDatas.add(item);
            mAdapterVideoHistory.notifyItemChanged(0);
        }
        setItemVisibile();
    }

    /**
     * Shows the newest history row only if it was created less than 30 minutes ago. For example,
     * created 12:00:00 and now 12:29:00 gives a diff of 1,740,000 ms, below 1,800,000, so it is
     * shown; at 12:31:00 it is not. A create_time that fails to parse leaves the list empty.
     */
    private void initLastestItemView() {
        mArrayDatas = new ArrayList<>();
        VideoHistoryModel item = DbViewModel.sharedInstance().queryLastestVideoHistory();
        if (item != null) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                Date date = simpleDateFormat.parse(item.create_time);
                long diff = new Date().getTime() - date.getTime();
                long halfHourMs = 30 * 60 * 1000;
                if (diff < halfHourMs){ // within the last 30 minutes
                    mArrayDatas.add(item);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // mDownloadFragment is passed as it stands now, so setDownloadFragment must be called
        // before initData or the adapter gets null.
        mAdapterVideoHistory = new DownloadFragment.VideoHistoryAdapter(mCtx, mArrayDatas,view,true, 0, mDownloadFragment);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mCtx);
        rv_lastest.setLayoutManager(layoutManager);
        rv_lastest.setAdapter(mAdapterVideoHistory);
        setItemVisibile();
    }

    /**
     * The how-to-use panel and the history row are shown one at a time, chosen by whether the list
     * is empty.
     */
    private void setItemVisibile(){
        if (mArrayDatas.size() == 0){
            ll_how_to_use.setVisibility(View.VISIBLE);
            ll_item_container.setVisibility(View.GONE);
        }else {
            ll_how_to_use.setVisibility(View.GONE);
            ll_item_container.setVisibility(View.VISIBLE);
        }
    }

    public void setDownloadFragment(DownloadFragment mDownloadFragment) {
        this.mDownloadFragment = mDownloadFragment;
    }

    /**
     * Skips the work when mCtx is null. Otherwise it hides the ad and the history row so the panel
     * takes their place.
     */
    public void showHowToUse(boolean animated) {
        if (mCtx == null) return;
        template.setVisibility(View.GONE);
        ll_item_container.setVisibility(View.GONE);
        ll_how_to_use.setVisibility(View.VISIBLE);
        if (animated) {
            Animation animation = AnimationUtils.loadAnimation(mCtx, R.anim.unzoom_in);
            ll_how_to_use.startAnimation(animation);
        }
    }

    public void onFragmentClicked() {
        ViewUtils.showRateUs(mCtx);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // Ads are refreshed on every resume; showAds can hide the how-to-use panel.
        showAds();
        super.onResume();
    }

    /**
     * Shows one cached native ad, if any, in place of the how-to-use panel and requests the next
     * one at once, so each resume uses a fresh ad.
     */
    private void showAds() {
        if (GoogleAdsUtils.getInstance().hasUnifiedNativeAds()) {
            template.setVisibility(View.VISIBLE);
            ll_how_to_use.setVisibility(View.GONE);
            UnifiedNativeAd nativeAd = GoogleAdsUtils.getInstance().getUnifiedNativeAd(true);
            NativeTemplateStyle styles = new NativeTemplateStyle.Builder().withMainBackgroundColor(new ColorDrawable(Color.WHITE)).build();
            template.setStyles(styles);
            template.setNativeAd(nativeAd);
            GoogleAdsUtils.getInstance().loadNextNativeAds(mCtx, true);
        } else {
            template.setVisibility(View.GONE);
        }
    }

    public void toAnalysisUrl(){
        if (propertySharedUrl != null) {
            urlFromShared(propertySharedUrl);
        }
    }

    /**
     * Returns without clearing propertySharedUrl while a check is running (szChkingUrl not empty)
     * or when the field already holds the same URL. Newlines are stripped from the field text
     * before the comparison.
     */
    private void urlFromShared(String url) {
        if (!TextUtils.isEmpty(szChkingUrl)) {
            return;
        }
        if (et_url == null || TextUtils.isEmpty(url)) {
            return;
        }
        String edtUrl = et_url.getText().toString().replace("\n", "");
        if (edtUrl.equals(url)) {
            return;
        }
        et_url.setText(url);
        checkUrl();
        propertySharedUrl = null;
    }


    /**
     * Only the first clip item is used. An empty clip or one without text returns silently, while
     * a missing clip shows a toast.
     */
    public void btn_past_onClicked() {
        ClipboardManager clipboard = (ClipboardManager) mCtx.getSystemService(mCtx.CLIPBOARD_SERVICE);
        if (clipboard.hasPrimaryClip()) {
            ClipData clipData = clipboard.getPrimaryClip();
            if (clipData.getItemCount() <= 0 || clipData.getItemAt(0).getText() == null) {
                return;
            }
            String url = clipData.getItemAt(0).getText().toString();
            et_url.setText(url);
            checkUrl();
        } else {
            Toast.makeText(mCtx, StringUtils.getRsString(mCtx, "clipboard_no_data"),Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns "" before the view is bound, and strips newlines the same way urlFromShared does.
     */
    public String getTextUrl() {
        if (et_url == null) return "";
        return et_url.getText().toString().replace("\n", "");
    }

    /**
     * The URL whose check is in progress, or "" when none is. It is cleared when the progress
     * dialog is dismissed, when a result arrives, and when resolving fails.
     */
    public String szChkingUrl = "";
    /**
     * The keyboard is hidden and the event logged before the null check on et_url. An already
     * downloaded URL only shows an error, and a URL equal to szChkingUrl is ignored so a second
     * tap does not start a second lookup.
     */
    private void checkUrl() {
        Utility.hiddenInput(mCtx, et_url);
        FirebaseUtils.logEvent(mCtx, "HOME_CHECKING_URL");
        if (et_url == null) return;
        final String url = et_url.getText().toString();
        if (Utility.isSupportUrl(url)) {
            if (DbViewModel.sharedInstance().hasBeenDownloaded(url)) {
                Utility.toastMakeError(mCtx, StringUtils.getRsString(mCtx, "video_has_downloaded"));
            } else {
                if (url.equals(szChkingUrl)) {
                    return;
                }
                szChkingUrl = url;
                // Saved so initData can put this URL back into the field the next time the view is
                // built.
                DbViewModel.sharedInstance().updateSystemParam(DbViewModel.PN_AUTO_CHECKED_LAST_URL, szChkingUrl);
                et_url.setText(url);
                // Resetting szChkingUrl on dismissal lets the same URL be checked again after the
                // dialog closes.
                mProgressDlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        szChkingUrl = "";
                        dialogInterface.dismiss();
                    }
                });
                mProgressDlg.showDialog(mCtx.getResources().getString(R.string.fetching_video));

                // Story addresses are not fetched directly; the page is loaded so the WebView
                // client can catch the data request the page makes.
                if (url.contains("instagram.com/stories")) {
                    instagramStories(url);
                }else {
                    fetchVideo(url);
                }
            }
        } else {
            FirebaseUtils.logEvent(mCtx,"ERROR_UNRECOGNIZED_URL");
            Toast.makeText(mCtx, StringUtils.getRsString(mCtx, "cant_regonized_urladdr"),Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Closes the progress dialog when another component sends ACTION_CLOSE_INDICATOR.
     */
    public BroadcastReceiver mBrocastRecv = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Constant.ACTION_CLOSE_INDICATOR.equals(action)) {
                mProgressDlg.closeProgressDlg();
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        mCtx.unregisterReceiver(mBrocastRecv);
    }

    /**
     * bFind is reset before loading so it reflects only this page load.
     */
    private void instagramStories(String url) {
        bFind = false;
        webview.loadUrl(url);
    }

    private void fetchVideo(String szUrl) {
        // The progress dialog is closed in both callbacks. Only the resolve-failure branch clears
        // szChkingUrl itself; the network branch logs and shows a toast.
        FetchVideoUtils.sharedInstance(mCtx).fetchVideo(szUrl, 0, new FetchVideoUtils.IDownloadFinisheCallback() {
            @Override
            public void onDownloadFailed(int type) {
                mProgressDlg.closeProgressDlg();
                if (type == Constant.ERROR_CODE_RESOLVE_FAIL) {
                    Bundle param = new Bundle();
                    param.putString("url",szUrl);
                    FirebaseUtils.logEvent(mCtx, "ERROR_RESOLVE_FAILED", param);
                    Toast.makeText(mCtx, StringUtils.getRsString(mCtx, "analysis_fail"),Toast.LENGTH_LONG).show();
                    szChkingUrl = "";
                } else if (type == Constant.ERROR_CODE_NETWORK) {
                    FirebaseUtils.logEvent(mCtx, "ERROR_NETWORK_ERROR");
                    Toast.makeText(mCtx, StringUtils.getRsString(mCtx, "network_err"),Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onDownloadFinished(List<VideoHistoryModel> dataList) {
                mProgressDlg.closeProgressDlg();
                // Each result is stamped with the text in the field, not with szUrl. For stories
                // szUrl is the intercepted data request, so origin_url still holds the story
                // address the user entered, and showDownloadDialog checks history against it.
                for (VideoHistoryModel item : dataList) {
                    item.origin_url = et_url.getText().toString();
                }
                showDownloadDialog(dataList);
                szChkingUrl = "";
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // A successful login result brings the cookie in the "cookie" extra. It is
            // kept in memory and in preferences, then the same URL is checked again.
            if (requestCode == Constant.RQ_INS_LOGIN_SUCCESS) {
                if (data != null) {
                    FirebaseUtils.logEvent(mCtx, "HOME_BINDINSTAGRAM_SUCCESS");
                    String ins_cookie = data.getStringExtra("cookie");
                    GlobalSetting.COOKIE_INS = ins_cookie;
                    SpUtils.saveInsCookie(mCtx, ins_cookie);
                    checkUrl();
                } else {
                    new DialogWhyLoginIns(mCtx).showDialogView();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Inspects every resource the story page loads; the other overrides only call the default
     * behaviour.
     */
    private WebViewClient webViewClientCallback() {
        return new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                Log.i("Instagram",url);
                // Login page reached or no Instagram cookie yet: ask the user to log in
                if (url.startsWith("https://www.facebook.com/x/oauth/status?client_id=") || url.contains("MobileStoriesLoginPage.js")
                        || Utility.isNullOrEmpty(GlobalSetting.COOKIE_INS)) {
                    // A missing cookie matches on the first resource, so loading stops at once and
                    // the login tip dialog appears instead of the story.
                    webview.stopLoading();
                    mProgressDlg.closeProgressDlg();

                    Activity activity = (Activity)mCtx;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogLoginInsTip dlg = new DialogLoginInsTip(mCtx);
                            dlg.showDialogView(activity.getWindow().getDecorView());
                        }
                    });
                    return;
                }
                // The page ends its address with this flag when the story is gone, so the lookup
                // stops with an "expired" toast.
                if (url.endsWith("show_story_unavailable=1")) {
                    webview.stopLoading();
                    mProgressDlg.closeProgressDlg();
                    Utility.toastMakeError(mCtx, StringUtils.getRsString(mCtx, "video_is_expired"));
                    return;
                }
                // A request such as ?query_hash=abc&variables={"reel_ids":["1"]} has both
                // parameters present and "reel_ids" in variables. Loading stops and the full
                // request URL goes to fetchVideo; any other resource is ignored.
                Uri uri = Uri.parse(url);
                if (uri == null) {
                    return;
                }
                String query_hash = Utility.getSafeString(uri.getQueryParameter("query_hash"));
                String variables = Utility.getSafeString(uri.getQueryParameter("variables"));
                if (!TextUtils.isEmpty(query_hash) && !TextUtils.isEmpty(variables)) {
                    if (variables.contains("reel_ids")) {
                        webview.stopLoading();
                        bFind = true;
                        fetchVideo(url);
                    }
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }
        };
    }

    /**
     * Closes the download dialog if it is showing and returns true only in that case, so the call
     * has a side effect as well as a result.
     */
    public boolean isShowingDownloadDialog() {
        if (mDialogDownload != null && mDialogDownload.getDlg().isShowing()) {
            mDialogDownload.dismiss();
            return true;
        }
        return false;
    }

    /**
     * An empty list or an already downloaded first item returns without any message. A first item
     * with is_multiply_media sends the whole list to MainActivity. Otherwise a Facebook URL opens
     * DialogFacebookDownload and anything else sends only the first item.
     */
    private void showDownloadDialog(List<VideoHistoryModel> dataList) {
        FirebaseUtils.logEvent(mCtx, "HOME_DOWNLOAD_GETINFO_SUCCESS");
        if (dataList.size() == 0) return;
        VideoHistoryModel firstItem = dataList.get(0);
        if (DbViewModel.sharedInstance().hasBeenDownloaded(firstItem.origin_url)) {
            return ;
        }
        if (firstItem.is_multiply_media) {
            ((MainActivity)mCtx).navDownload(dataList);
        } else {
            FirebaseUtils.logEvent(mCtx, "HOME_MEDIAINFO_VIDEO_ONE");
            if (mDialogDownload != null && mDialogDownload.getDlg().isShowing())
            {
                mDialogDownload.dismiss();
            }
            // A "jpg" item logs a photo event in addition to the single video event above.
            if ("jpg".equals(firstItem.media_type))FirebaseUtils.logEvent(mCtx, "HOME_MEDIAINFO_PHOTO_ONE");
            if (firstItem.isFbUrl()) {
                DialogFacebookDownload.showDialog(mCtx, "", "", dataList);
            } else {
                ((MainActivity)mCtx).navDownload(dataList.get(0));
            }
        }
    }

    public final class IJavaScriptLocalObj {
        @JavascriptInterface
        public void showSource(String html) {
            Log.i(TAG, html);
        }
    }
}
