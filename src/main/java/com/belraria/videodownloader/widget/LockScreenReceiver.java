/*
 * Watches screen-off and battery-changed broadcasts and may show a lock-screen article when
 * charging starts. A static flag records charging state across broadcasts and receiver instances.
 * When a charging broadcast arrives while the app is in the background and the setting allows it,
 * the first stored lock article opens in LockScreenActivity after 100 ms. A screen-off broadcast
 * does no further work.
 */
package com.belraria.videodownloader.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Handler;

import com.belraria.videodownloader.activity.LockScreenActivity;
import com.belraria.videodownloader.utils.GlobalSetting;
import com.belraria.videodownloader.utils.SpUtils;
import com.belraria.videodownloader.utils.Utility;
import com.belraria.videodownloader.viewmodel.DbViewModel;
import com.belraria.videodownloader.vo.ArticleModel;

import java.util.List;

public class LockScreenReceiver extends BroadcastReceiver {
    /**
     * Set by the first charging broadcast while the app is in the background and cleared only by a
     * non-charging battery broadcast, so repeated charging broadcasts open at most one lock screen
     * per charge.
     */
    static public boolean mIsCharging = false;

    @Override
    public void onReceive(final Context context, Intent intent) {
        String action = intent.getAction();

        if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            if (mIsCharging)
                return;
        } else if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
            //只有正在充电时才弹出锁屏界面
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
            // A full battery counts as charging, so staying plugged in at 100% does not reset the
            // flag.
            boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING
                    || status == BatteryManager.BATTERY_STATUS_FULL;
            if (isCharging) {
                //APP 后台运行
                if (GlobalSetting.isAppEnterBackground) {
                    //避免俩次都进入此逻辑，导致启1个 Activity. isCharging通知时，值一样
                    if (mIsCharging)
                        return;
                    // The flag is set before the setting is checked, so turning the setting on
                    // mid-charge has no effect until a non-charging broadcast clears it.
                    mIsCharging = true;

                    if (!SpUtils.getKeyAllowChargingLockscreen())
                        return;

                    final List<ArticleModel> arrayDatas = DbViewModel.sharedInstance().readLockArticleList();
                    if (arrayDatas != null && arrayDatas.size() > 0) {
                        // The Handler uses the looper of the thread running onReceive.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Only the first article is used, and it is skipped when either
                                // URL fails Utility.isNullOrEmpty.
                                ArticleModel model = arrayDatas.get(0);
                                if (!Utility.isNullOrEmpty(model.cover_pic_url) && !Utility.isNullOrEmpty(model.video_url))
                                    LockScreenActivity.navThis(context,model);
                            }
                        }, 100);
                    }
                }

            } else {
                mIsCharging = false;
            }
        }
    }
}
