/*
 * Attaches click handlers to the items of a menu view and reports each tap to the caller's
 * callback. Most items report MENU_TYPE_NONE before acting, while the how-to-use item reports
 * MT_HOW_TO_USE. init must run before refreshStorePath, since init looks up the store path label.
 * The privacy item also hides a toggle: a touch held for 10 seconds flips the stored download
 * type, ignores the click that follows the release and calls onChangedDownloader.
 */
package com.belraria.videodownloader.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belraria.videodownloader.R;
import com.belraria.videodownloader.activity.WebActivity;
import com.belraria.videodownloader.utils.SpUtils;
import com.belraria.videodownloader.utils.StringUtils;
import com.belraria.videodownloader.viewmodel.DbViewModel;

public class MenuView {
    /**
     * True from ACTION_DOWN until release or cancel. The delayed toggle checks it, so a short
     * press never fires the toggle.
     */
    public boolean bIsPressedDown = false;
    /**
     * Set by the 10-second timer and cleared on each new press. It blocks the privacy click for
     * that one press.
     */
    public boolean bIsLongPressed = false;
    public Context mCtx;
    public View mView;
    public TextView tv_store_path;
    public Dialog mDlg;
    /**
     * Bound to the constructing thread's looper. A release clears all of its pending callbacks, so
     * it should carry only the long-press timer.
     */
    public Handler mHandler = new Handler();

    public MenuView(Context ctx, View view){
        mCtx = ctx;
        mView = view;
    }

    public enum  MENU_TYPE{
        MENU_TYPE_NONE,
        MT_TYPE_SELECT_DIR,
        MT_HOW_TO_USE,
    }

    public interface IMenuItemOnClickedCallback{
        void onItemClicked(MENU_TYPE menuType);
        void onChangedDownloader();
    }

    public void init(final IMenuItemOnClickedCallback onClickedCallback){
        LinearLayout ll_privacy_policy = (LinearLayout)mView.findViewById(R.id.ll_privacy_policy);
        ll_privacy_policy.setOnClickListener(view -> {
            // Releasing after a 10-second hold still delivers a click, because onTouch returns
            // false; this flag drops that click.
            if(bIsLongPressed) return;
            onClickedCallback.onItemClicked(MENU_TYPE.MENU_TYPE_NONE);
            WebActivity.navThis(mCtx, "https://privacy.example/privacy-policy.html", StringUtils.getRsString(mCtx, "menu_privacy_policy"));
        });
        // Holding the privacy item for 10 seconds switches the download type between 1 and 2
        ll_privacy_policy.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                // Each press resets the long-press flag and starts its own 10-second timer. A
                // release or a cancelled touch ends the press and drops its timer.
                if(motionEvent.getAction()==MotionEvent.ACTION_DOWN){
                    bIsPressedDown = true;
                    bIsLongPressed = false;
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(bIsPressedDown){
                                bIsLongPressed = true;
                                onClickedCallback.onItemClicked(MENU_TYPE.MENU_TYPE_NONE);
                                int downloadType = SpUtils.getDownloadType();
                                // Only 1 and 2 swap. Any other stored value is written back
                                // unchanged, and onChangedDownloader still fires.
                                if(downloadType==1){
                                    downloadType = 2;
                                }else if(downloadType==2){
                                    downloadType=1;
                                }
                                SpUtils.setDownloadType(downloadType);
                                onClickedCallback.onChangedDownloader();
                            }
                        }
                    }, 10000);
                } else if(motionEvent.getAction()==MotionEvent.ACTION_UP || motionEvent.getAction()==MotionEvent.ACTION_CANCEL){
                    bIsPressedDown = false;
                    mHandler.removeCallbacksAndMessages(null);
                }
                // Returning false lets the view keep handling the touch, so ordinary taps still
                // reach the click listener.
                return false;
            }
        });

        LinearLayout ll_menu_store_path = (LinearLayout)mView.findViewById(R.id.ll_menu_store_path);
        tv_store_path = (TextView)mView.findViewById(R.id.tv_store_path);
        refreshStorePath();
        LinearLayout ll_how_to_use = (LinearLayout)mView.findViewById(R.id.ll_how_to_use);
        ll_how_to_use.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is saved before the callback runs, so it is already true when the
                // caller reacts.
                SpUtils.setIsShowHowToUse(mCtx, true);
                onClickedCallback.onItemClicked(MENU_TYPE.MT_HOW_TO_USE);
            }
        });
        LinearLayout ll_rate_us = (LinearLayout)mView.findViewById(R.id.ll_rate_us);
        ll_rate_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickedCallback.onItemClicked(MENU_TYPE.MENU_TYPE_NONE);
                DialogRateUs dialogRateUs = new DialogRateUs(mCtx);
                // true tells the rating dialog it was opened from the menu.
                dialogRateUs.showDialogView(true);
            }
        });
        LinearLayout ll_disclaimer = (LinearLayout)mView.findViewById(R.id.ll_disclaimer);
        ll_disclaimer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickedCallback.onItemClicked(MENU_TYPE.MENU_TYPE_NONE);
                ViewUtils.showDisclaimer(mCtx);
            }
        });
    }

    public void refreshStorePath(){
        // Reads the saved-path parameter from the DbViewModel singleton. Call it again after the
        // path changes to update the label.
        tv_store_path.setText(DbViewModel.sharedInstance().getParamValue(DbViewModel.PN_VIDEO_SAVED_PATH));
    }
}
