/*
 * Sets up the app once per process. onCreate stores the application context in a static field and
 * logs a launch event. initComponents then brings up xUtils, the database, default params, ads,
 * the stored Instagram cookie, networking and the file downloader. A lifecycle callback keeps a
 * running count of started activities. It writes foreground/background state and the latest and
 * current activity into GlobalSetting, which other code reads, for example to decide whether an
 * open ad may be shown.
 */
package com.belraria.videodownloader;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.androidnetworking.AndroidNetworking;
import com.belraria.videodownloader.downloadutility.fetch.FetchInstagram;
import com.belraria.videodownloader.utils.DbHelper;
import com.belraria.videodownloader.utils.FirebaseUtils;
import com.belraria.videodownloader.utils.GlobalSetting;
import com.belraria.videodownloader.utils.GoogleAdsUtils;
import com.belraria.videodownloader.utils.Utility;
import com.belraria.videodownloader.viewmodel.DbViewModel;
import com.liulishuo.filedownloader.FileDownloader;

import org.xutils.x;

public class MyApplication extends Application {
    /**
     * Assigned at the start of onCreate, before any component init, so getContext returns null
     * until the Application's onCreate has run.
     */
    public static Context mCtx;

    public static Context getContext(){
        return mCtx;
    }

    /**
     * Fills in a default video save folder from Utility.getDir() only when the stored param is
     * empty, so a path already saved survives restarts. It then starts the ad SDK and preloads
     * interstitial, native, exit-native and open ads using the unit ids held in the package
     * config.
     */
    private void initAppData(){
        if(TextUtils.isEmpty(DbViewModel.sharedInstance().getParamValue(DbViewModel.PN_VIDEO_SAVED_PATH))) {
            DbViewModel.sharedInstance().updateSystemParam(DbViewModel.PN_VIDEO_SAVED_PATH, Utility.getDir());
        }

        GoogleAdsUtils.getInstance().initAds(this);
        GoogleAdsUtils.getInstance().loadInterstitialAds(this, GoogleAdsUtils.mPackageConfigModel.FULL_TOP_ADS);
        GoogleAdsUtils.getInstance().loadNativeAds(this, GoogleAdsUtils.mPackageConfigModel.NATIVE_TOP_ADS);
        GoogleAdsUtils.getInstance().loadNativeAdsForExit(this, GoogleAdsUtils.mPackageConfigModel.NATIVE_ADS_TOP_FOR_EXIT);
        GoogleAdsUtils.getInstance().loadOpenAds(this, GoogleAdsUtils.mPackageConfigModel.OPEN_ADS_TOP);
    }

    /**
     * Order matters here. xUtils is set up before DbHelper.initDb(), the database is
     * ready before initAppData reads system params, and the cookie is checked right after it is
     * loaded.
     */
    private void initComponents(){
        x.Ext.init(this);

        DbHelper.initDb();

        initAppData();

        GlobalSetting.COOKIE_INS = FetchInstagram.getInstagramCookie();

        // drop a stored cookie that has no session
        if(!Utility.isNullOrEmpty(GlobalSetting.COOKIE_INS) && !GlobalSetting.COOKIE_INS.contains("sessionid=")){
            GlobalSetting.COOKIE_INS = "";
        }

        AndroidNetworking.initialize(getApplicationContext());
        FileDownloader.setup(this);
    }

    /**
     * Started minus stopped activities. Example: A starts (1), B starts (2), A stops (1), B stops
     * (0). Only the stop that reaches zero marks the app as backgrounded.
     */
    public int nActivityCount = 0;
    @Override
    public void onCreate() {
        super.onCreate();

        mCtx = this;

        // 发送应用启动事件到Firebase
        FirebaseUtils.logEvent(this, "APP_LAUNCH");

        initComponents();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                nActivityCount++;
                GlobalSetting.isAppEnterBackground = false;
                GlobalSetting.activityLastest = activity;
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                GlobalSetting.activityCurrent = activity;
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
                nActivityCount--;
                if(nActivityCount==0){
                    GlobalSetting.isAppEnterBackground = true; // 进入后台;
                    // Sets the flag that lets an open ad be shown again once the app returns to
                    // the foreground.
                    GlobalSetting.isCanShowOpenAds = true;
                }
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
            }
        });
    }
}
