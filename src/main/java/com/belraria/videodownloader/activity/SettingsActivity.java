/*
 * Shows app settings: three switches saved through SpUtils, entries that open search options, the
 * download guide and the privacy page, and actions that clear cookies and browse history.
 * initControl wires every listener, then loads the saved switch states and sets the ad label;
 * initData shows the storage directory. A touch listener on the privacy entry adds a hidden
 * action: holding it for 5 seconds copies GlobalSetting.token to the clipboard, or shows an error
 * toast when the token is empty.
 */
package com.belraria.videodownloader.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.belraria.videodownloader.R;
import com.belraria.videodownloader.base.BaseFragmentActivity;
import com.belraria.videodownloader.utils.GlobalSetting;
import com.belraria.videodownloader.utils.SpUtils;
import com.belraria.videodownloader.utils.Utility;
import com.belraria.videodownloader.view.ViewUtils;
import com.belraria.videodownloader.viewmodel.DbViewModel;

import org.xutils.x;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_settings)
public class SettingsActivity extends BaseFragmentActivity {

    @ViewInject(R.id.switch_wifi_only)
    public Switch switch_wifi_only;

    @ViewInject(R.id.switch_sync_gellery)
    public Switch switch_sync_gellery;

    @ViewInject(R.id.switch_ad_block)
    public Switch switch_ad_block;

    @ViewInject(R.id.ll_how_download)
    public LinearLayout ll_how_download;

    @ViewInject(R.id.ll_privacy_policy)
    public LinearLayout ll_privacy_policy;

    @ViewInject(R.id.ll_clear_cache)
    public LinearLayout ll_clear_cache;

    @ViewInject(R.id.ll_clear_browse_history)
    public LinearLayout ll_clear_browse_history;

    @ViewInject(R.id.tv_store_path)
    public TextView tv_store_path;

    @ViewInject(R.id.ll_search_option)
    public LinearLayout ll_search_option;

    /**
     * Label beside the ad-block switch, kept in step by setAdsText.
     */
    @ViewInject(R.id.tv_on_off)
    public TextView tv_on_off;

    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL on the privacy entry. The delayed
     * check reads it 5 s after the press.
     */
    public boolean bIsLongPressed = false;

    /** Holds the 5 s check of the current press; a new press drops the check of the one before. */
    private final Handler mLongPressHandler = new Handler();


    @Override
    public void onBaseCreate() {
        x.view().inject(this);
    }


    public static void navThis(Context ctx) {
        ctx.startActivity(new Intent(ctx, SettingsActivity.class));

    }

    /**
     * Writes the on or off string matching switch_ad_block, both after each toggle and once the
     * saved state is loaded.
     */
    private void setAdsText() {
        if (switch_ad_block.isChecked()) {
            tv_on_off.setText(getResources().getString(R.string.on));
        } else {
            tv_on_off.setText(getResources().getString(R.string.off));
        }
    }

    @Override
    public void initControl() {
        setStatusTitle(mCtx.getResources().getString(R.string.settings));
        // A Switch toggles before its click listener runs, so isChecked() here already reads the
        // new state that is saved.
        switch_wifi_only.setOnClickListener(view -> {
            SpUtils.setWifiOnly(switch_wifi_only.isChecked());
        });
        switch_sync_gellery.setOnClickListener(view -> {
            SpUtils.setSyncGellery(switch_sync_gellery.isChecked());
        });

        switch_ad_block.setOnClickListener(view -> {
            SpUtils.setBlockads(switch_ad_block.isChecked());
            setAdsText();
        });

        ll_search_option.setOnClickListener(view -> {
            SearchOptionActivity.navThis(mCtx);
        });

        ll_clear_cache.setOnClickListener(view -> {
            // Removes all WebView cookies asynchronously, ignoring the result, and also empties
            // the cookie string cached in GlobalSetting.
            CookieManager.getInstance().removeAllCookies(new ValueCallback<Boolean>() {
                @Override
                public void onReceiveValue(Boolean aBoolean) {

                }
            });
            GlobalSetting.COOKIE_INS = "";
        });

        ll_clear_browse_history.setOnClickListener(view -> {
            // Deletes every browse history row through the shared DbViewModel.
            DbViewModel.sharedInstance().deleteAllBrowseHistory();
        });

        ll_how_download.setOnClickListener(view -> {
            ViewUtils.showHowDownload(getSupportFragmentManager(), false);
        });

        ll_privacy_policy.setOnClickListener(view -> {
            WebActivity.navThisPrivacy(mCtx);
        });


        // Holding the privacy policy entry for 5 seconds copies the token to the clipboard.
        ll_privacy_policy.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Each press posts its own 5 s check, and a release or a cancel sets the shared
                // flag to false.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    bIsLongPressed = true;
                    mLongPressHandler.removeCallbacksAndMessages(null);
                    mLongPressHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The check acts only if the finger is still down at 5 s; for example,
                            // a press released at 3 s leaves the flag false, so the run does
                            // nothing.
                            if (bIsLongPressed) {
                                // A null or empty token shows an error toast instead of copying.
                                if (TextUtils.isEmpty(GlobalSetting.token)) {
                                    Utility.toastMakeError(mCtx, "获取token失败!");
                                }else {

                                    Utility.copyTextToClipboard(mCtx, GlobalSetting.token);
                                    Utility.toastMakeSuccess(mCtx, "token已复制到剪切板");
                                }
                            }
                        }
                    }, 5000);
                } else if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    bIsLongPressed = false;
                }
                // Returning false leaves the event unconsumed, so the normal click that opens the
                // privacy page still fires.
                return false;
            }
        });



        // States are loaded after the listeners are set; setChecked does not fire an
        // OnClickListener, so loading writes nothing back.
        switch_wifi_only.setChecked(SpUtils.getWifiOnly());
        switch_sync_gellery.setChecked(SpUtils.getSyncGellery());
        switch_ad_block.setChecked(SpUtils.getBlockads());
        setAdsText();

    }

    @Override
    public void initData() {
        // Shows the directory path returned by Utility.getDir.
        tv_store_path.setText(Utility.getDir());
    }
}
