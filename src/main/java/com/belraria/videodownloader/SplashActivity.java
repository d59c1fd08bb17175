/*
 * Launch screen that first copies any push-notification extras into GlobalSetting. It then closes
 * itself at once if the app task already exists. Otherwise it waits two seconds and opens the
 * how-to screen on first launch or the main screen after that. The pending runnable is cleared in
 * onDestroy.
 */
package com.belraria.videodownloader;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.Nullable;

import com.belraria.videodownloader.activity.HowDownloadActivity;
import com.belraria.videodownloader.utils.GlobalSetting;
import com.belraria.videodownloader.utils.SpUtils;
import com.belraria.videodownloader.utils.StatusBarUtil;
import com.belraria.videodownloader.utils.Utility;
import com.belraria.videodownloader.vo.PushExtraParamsModel;

import java.util.Set;

public class SplashActivity extends Activity {
    public Handler mHandler = new Handler();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before the isTaskRoot check so push data is stored even when this instance closes
        // immediately because the app is already open.
        handleFCMNotify(getIntent());

        // Not being task root means this splash was started on top of an existing task; finishing
        // it shows that task's activity again instead of restarting the flow.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        StatusBarUtil.setColor(this,0xffffffff);
        setContentView(R.layout.activity_splash);

        // Dropped in onDestroy, so leaving the splash with Back opens no next screen.
        mHandler.postDelayed(new Runnable() {
            public void run() {
                if(SpUtils.isFirstLuanch(SplashActivity.this)){
                    HowDownloadActivity.navThis(SplashActivity.this,true);
                }else{
                    NewMainActivity.navThis(SplashActivity.this);
                }
                finish();
            }
        }, 2000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
    }


    /**
     * Only a non-empty "action" extra produces a stored model. "navweb" also copies title and url
     * through Utility.getSafeString, while any other action keeps only the action.
     */
    private void handleFCMNotify(Intent myIntent){
        Bundle bundle = myIntent.getExtras();
        if(bundle!=null){
            PushExtraParamsModel pushExtraParamsModel = new PushExtraParamsModel();
            String action = bundle.getString("action");
            if(!Utility.isNullOrEmpty(action)){
                pushExtraParamsModel.action = action;
                if("navweb".equals(action)){
                    pushExtraParamsModel.title = Utility.getSafeString(bundle.getString("title"));
                    pushExtraParamsModel.url = Utility.getSafeString(bundle.getString("url"));
                }
                GlobalSetting.pushExtraParamsModel = pushExtraParamsModel;
            }

            // 这里不直接跳转，推送数据临时存入GlobalSetting中

            // 打印fcm的参数
            Set<String> keys = bundle.keySet();
            // Logs every extra key with its value.
            for (String key: keys) {
                Log.i("SplashActivity", "key = "+key+" value = "+bundle.get(key));
            }
        }
    }
}
