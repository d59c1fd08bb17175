/*
 * Static helpers that create and show the app's dialogs and popups, usually one new instance per
 * call. A few carry logic of their own: opening Facebook or reporting it missing, auto-dismissing
 * the copied tip, sequencing callbacks around a full-screen ad, showing a non-cancelable
 * disclaimer, and deciding when to prompt for a rating from stored download counts. Helpers that
 * return the created dialog let callers dismiss or inspect it later. The timed steps use new
 * Handler(), which binds to the calling thread's Looper, so they must be called from a thread that
 * has one, normally the main thread.
 */
package com.belraria.videodownloader.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.FragmentManager;

import com.belraria.videodownloader.R;
import com.belraria.videodownloader.base.ProgressDlg;
import com.belraria.videodownloader.callback.IBrowseTabsCallback;
import com.belraria.videodownloader.fragment.WebFragment;
import com.belraria.videodownloader.utils.GlobalSetting;
import com.belraria.videodownloader.utils.GoogleAdsUtils;
import com.belraria.videodownloader.utils.SpUtils;
import com.belraria.videodownloader.utils.StringUtils;
import com.belraria.videodownloader.utils.Utility;
import com.belraria.videodownloader.viewmodel.DbViewModel;
import com.belraria.videodownloader.vo.VideoHistoryModel;

import java.util.ArrayList;

public class ViewUtils
{
    public static void openFacebook(Context ctx){
        // Launches the installed Facebook app. Otherwise it reuses the Instagram "not installed"
        // message with the word "Instagram" replaced by "Facebook".
        if(Utility.isInstallSomeApp(ctx, "com.facebook.katana")){
            Intent launchIntent = ctx.getPackageManager().getLaunchIntentForPackage("com.facebook.katana");
            ctx.startActivity(launchIntent);
        }else {
            String no_install = StringUtils.getRsString(ctx, "no_install_ins").replace("Instagram", "Facebook");
            Utility.toastMakeError(ctx, no_install);
        }
    }

    public static void showBookmarks(Context ctx, View view_anchor){
        PopupBookmarks dialog = new PopupBookmarks(ctx);
        dialog.showDialogView();
    }

    public static void showDownloadTips(Context ctx){
        DialogDownloadTips dialog = new DialogDownloadTips(ctx);
        dialog.showDialogView();
    }
    public static void showLoadedTips(Context ctx){
        DialogLoadedTips dialog = new DialogLoadedTips(ctx);
        dialog.showDialogView();
    }

    public static DialogAds showDialogAds(Context ctx, VideoHistoryModel video){
        DialogAds dialog = new DialogAds(ctx);
        dialog.showDialogView(video);
        return dialog;
    }

    public static DialogWhatsappPermission showDialogWhatsappPermission(Context ctx, BaseDialogView.IOnEventCallback oec){
        DialogWhatsappPermission dialog = new DialogWhatsappPermission(ctx);
        dialog.showDialogView(oec);
        return dialog;
    }

    public static void showForbbindYoutube(Context ctx, String link, BaseDialogView.IOnEventCallback oec){
        DialogForbbindYoutube dialog = new DialogForbbindYoutube(ctx);
        dialog.showDialogView(link, oec);
    }

    public static void showDialogBrowseTabs(Context ctx, FragmentManager fm, ArrayList<WebFragment> pageList, IBrowseTabsCallback callback, int curIndex){
        DialogBrowseTabs dialog = new DialogBrowseTabs(pageList, callback, curIndex);
        dialog.show(fm, "BROWSE_TABS");
    }

    /**
     * The tip closes itself 3000 ms later. Any exception from dismissing, for example after its
     * window has gone, is printed and swallowed.
     */
    public static void showCopiedToClipboard(Context ctx){
        DialogCopiedTip dialog = new DialogCopiedTip(ctx);
        dialog.showDialogView();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 3000);
    }

    public static void showHowDownload(FragmentManager fm, boolean isFirst){
        DialogHowDownload dlg = new DialogHowDownload(isFirst);
        dlg.show(fm, "HOW_DOWNLOAD");
    }

    public static void showDetectiveDialog(Context ctx, String source_link){
        DialogDetectiveUrl dialog = new DialogDetectiveUrl(ctx);
        dialog.showDialogView(source_link);
    }
    public static PopupDetectiveUrl showDetectivePopup(Context ctx, View v, String source_link, boolean autoDownload, PopupDetectiveUrl.IOnAutoCloseCallback onAutoCloseCallback){
        PopupDetectiveUrl dialog = new PopupDetectiveUrl(ctx);
        dialog.showDialogView(v, source_link, autoDownload, onAutoCloseCallback);
        return dialog;
    }
    /**
     * With an ad requested and loaded, onAdsBefore runs at once, the ad shows after 10 ms, and
     * onAdsAfter runs 50 ms after that. Otherwise both callbacks run immediately in the same
     * order. A null callback is skipped in both paths.
     */
    public static void showFullAdsAndNav(Context ctx, boolean needShowAds, IOnAdsBeforeCallback onAdsBeforeCallback){
        if(needShowAds && GoogleAdsUtils.getInstance().isInterstitialAdLoaded()) {
            if(onAdsBeforeCallback != null){
                onAdsBeforeCallback.onAdsBefore();
            }

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    GoogleAdsUtils.getInstance().showFullAds();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(onAdsBeforeCallback != null){
                                onAdsBeforeCallback.onAdsAfter();
                            }
                        }
                    }, 50);
                }
            }, 10);
        }else{
            if(onAdsBeforeCallback != null){
                onAdsBeforeCallback.onAdsBefore();
                onAdsBeforeCallback.onAdsAfter();
            }
        }
    }
    /**
     * Callbacks bracketing showFullAdsAndNav; onAdsBefore always runs before onAdsAfter.
     */
    public interface IOnAdsBeforeCallback{
        public void onAdsBefore();
        public void onAdsAfter();
    }

    public static void showNoVideoFound(Context ctx){
        DialogNoVideoFound dialog = new DialogNoVideoFound(ctx);
        dialog.showDialogView();
    }

    public static void showClearHistory(Context ctx, DialogClearHistory.IOnRemoveCallback onRemoveCallback){
        DialogClearHistory dialog = new DialogClearHistory(ctx);
        dialog.showDialogView(onRemoveCallback);
    }
    public static void showDownloadFinished(Context ctx, View v, VideoHistoryModel videoHistoryModel){
        PopupDownloadFinished pdf = new PopupDownloadFinished(ctx);
        pdf.showDialogView(v, videoHistoryModel);
    }

    public static PopupFbDownloadList showFbDownload(Context ctx, View view_anchor, ArrayList<VideoHistoryModel> list){
        PopupFbDownloadList popup = new PopupFbDownloadList(ctx);
        popup.showDialogView(view_anchor, list);
        return popup;
    }

    public static void showDownloadLocation(Context ctx, VideoHistoryModel videoHistoryModel){
        DialogDownloadLocation ddl = new DialogDownloadLocation(ctx);
        ddl.showDialogView(videoHistoryModel);
    }

    public static ProgressDlg mProgDlg;
    public static void showGrantPermissionResult(Context ctx, View.OnClickListener onClickListener){
        DialogWhyNeedPermission dialog = new DialogWhyNeedPermission(ctx);
        dialog.showDialogView(onClickListener);
    }

    /**
     * Holds the most recent disclaimer dialog so that its button can dismiss it; each call
     * replaces it.
     */
    public static Dialog mDlg;
    public static void showDisclaimer(Context ctx){

        mDlg = new Dialog(ctx, R.style.style_win_dialog_theme);
        View vv = LayoutInflater.from(ctx).inflate(R.layout.dialog_view_disclaimer, null);
        // Neither back nor an outside touch closes the disclaimer; only the "got it" button does.
        mDlg.setCanceledOnTouchOutside(false);
        mDlg.setCancelable(false);
        mDlg.setContentView(vv);
        mDlg.show();

        Button btn_got_it = vv.findViewById(R.id.btn_got_it);
        btn_got_it.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDlg.dismiss();
            }
        });
    }

    /**
     * Returns true only when a rating dialog was actually shown and recorded.
     */
    public static boolean showRateUs(Context ctx){
        // No prompt once the five-star option was clicked or while the app is in the background.
        if(SpUtils.isFiveStarClicked()){
            return false;
        }

        if (GlobalSetting.isAppEnterBackground) {
            return false;
        }

        int download_finished_times = DbViewModel.sharedInstance().getIntParamValue(DbViewModel.PN_SUCCESS_DOWNLOAD_TIMES);
        // Eligible counts are 1, 4, 7, 10 and so on, where (n-1) % 3 == 0. For example, n = 4
        // gives 3 % 3 = 0, so it is eligible, while n = 5 gives 1. At n = 0, Java's remainder is
        // -1, so no prompt appears. The context must also be an Activity.
        if((download_finished_times == 1 || (download_finished_times-1) % 3 == 0) && ctx instanceof Activity){
            int download_finished_shown_rating_times = DbViewModel.sharedInstance().getIntParamValue(DbViewModel.PN_SHOW_DOWNLOAD_SUCCESS_RATE_TIMES);
            boolean finish = ((Activity) ctx).isFinishing();
            // Comparing with the count stored at the last prompt keeps the dialog from showing
            // twice for the same download count. A finishing activity also gets no dialog.
            if(false == finish && download_finished_shown_rating_times != download_finished_times){
                DialogRateUs ddlg = new DialogRateUs(ctx);
                ddlg.showDialogView();

                DbViewModel.sharedInstance().updateSystemParam(DbViewModel.PN_HAS_SHOW_RATE_US, DbViewModel.PV_YES);
                // Records the count this prompt was shown at, so the same count is not prompted
                // again.
                DbViewModel.sharedInstance().updateSystemParam(DbViewModel.PN_SHOW_DOWNLOAD_SUCCESS_RATE_TIMES, String.valueOf(download_finished_times));
                return true;
            }
        }

        return false;
    }
}
