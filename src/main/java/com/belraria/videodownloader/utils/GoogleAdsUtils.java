/*
 * Loads and shows Google Mobile Ads for the app: interstitials, app-open ads and two pools of
 * native ads, one normal and one for exit. Every load walks a ladder of ad unit ids read from
 * package_config.json, from top through high to default, stepping down on error code 3 and
 * otherwise retrying, with static counters capping the retries. initAds must run before any
 * loader, because every callback reads mPackageConfigModel and the native rank map.
 * getUnifiedNativeAd hands out whichever pool's ad came from the better-ranked unit, and
 * loadNextNativeAds refills the pool it drew from. Firebase events are logged along the way.
 */
package com.belraria.videodownloader.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.belraria.videodownloader.MyApplication;
import com.belraria.videodownloader.base.ProgressDlg;
import com.belraria.videodownloader.downloadutility.Constant;
import com.belraria.videodownloader.viewmodel.DbViewModel;
import com.belraria.videodownloader.vo.PackageConfigModel;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Retry counters and the first-load flag are static, while the ads, loaders and current unit ids
 * live on the instance returned by getInstance.
 */
public class GoogleAdsUtils {
    public String TAG = "GoogleAdsUtils";

    /**
     * Each pool holds at most one ad, because a successful load clears the list before adding the
     * new ad.
     */
    public ArrayList<UnifiedNativeAd> mArrayUnifiedNativeAds;
    public ArrayList<UnifiedNativeAd> mArrayUnifiedNativeAdsForExit;
    /**
     * Replaced by a new object on every loadInterstitialAds call, so callbacks that read this
     * field see the most recently requested unit, not necessarily the one they were attached to.
     */
    public InterstitialAd mInterstitialAd;
    public AdLoader mAdLoader;
    public AdLoader mAdLoaderForExit;

    public static final int MAX_RETRY_TIMES = 3;
    /**
     * Counts consecutive interstitial load failures; it is reset by a successful load or after the
     * one-minute pause that follows too many failures.
     */
    public static int nRetryTimes = 0;

    public AppOpenAd mAppOpenAd;
    public static GoogleAdsUtils instance = null;
    public static PackageConfigModel mPackageConfigModel = null;
    /**
     * Failure counters for the normal and exit native pools; each is reset only by a successful
     * load in its own pool, so once it passes MAX_RETRY_TIMES that pool's failure listener stops
     * reloading.
     */
    public static int nNativeRetryTimes = 0;
    public static int nNativeRetryTimesForExit = 0;
    /**
     * Failure counter for app-open loads, reset on success or after the one-minute pause.
     */
    public static int nAppOpenRetryTimes = 0;

    public AppOpenAd.AppOpenAdLoadCallback loadCallback;
    public final int NATIVE_ADS_NORMAL = 0;
    public final int NATIVE_ADS_EXIT = 1;
    /**
     * Zero until the first native ad loads in either pool; the first success broadcasts
     * ACTION_FIRST_NATIVE_ADS_LOAD_SUCCESS and increments it, so the broadcast goes out once.
     */
    public static int nNativeLoaded = 0;
    /**
     * Written by getUnifiedNativeAd and read by loadNextNativeAds to decide which pool to refill.
     */
    public  static int nShowNativeType = 0; //0表示普通原生广告，1表示退出原生广告

    /**
     * Set when an app-open ad appears and cleared on dismissal, so showOpenAdIfAvailable will not
     * start a second one on top.
     */
    public boolean mIsAppOpenAdShowing = false;
    /**
     * Unit id of the last successful app-open load, reused to reload the same tier after the ad is
     * dismissed.
     */
    public String szOpenAdsId = "";

    /**
     * Creates the shared instance on the first call and returns that same object on later calls.
     */
    public static GoogleAdsUtils getInstance() {
        if (instance == null) {
            synchronized (GoogleAdsUtils.class) {
                instance = new GoogleAdsUtils();
            }
        }
        return instance;
    }

    /**
     * Maps native unit ids to a rank where a lower number wins; initAds interleaves the two pools'
     * tiers so they can be compared directly.
     */
    public Map<String, Integer> dct_nativeAd_Sort = new HashMap<>();
    /**
     * Unit ids that last filled the normal and exit pools; empty until each pool's first success.
     */
    public String szCurrentUnifiedNativedAdUnitId = "";
    public String szCurrentUnifiedNativeExitAdUnitId = "";

    public GoogleAdsUtils() {
        mArrayUnifiedNativeAds = new ArrayList<>();
        mArrayUnifiedNativeAdsForExit = new ArrayList<>();
    }

    /**
     * Logs a Firebase tier event for the unit that filled the chosen pool. The exit branch makes
     * the comparisons but logs nothing.
     */
    private void firebaseLogAds(boolean isNormalUse)
    {
        if(isNormalUse)
        {
            // Top unit logs TIER1, the high unit TIER3, and any other unit, in practice the
            // default, TIER6.
            if (szCurrentUnifiedNativedAdUnitId.equals(mPackageConfigModel.NATIVE_TOP_ADS))
            {
                FirebaseUtils.logEvent(MyApplication.getContext(),"NATIVEADS_DISPLAY_TIER1");
            }
            else if (szCurrentUnifiedNativedAdUnitId.equals(mPackageConfigModel.NATIVE_ADS_HIGH))
            {
                FirebaseUtils.logEvent(MyApplication.getContext(),"NATIVEADS_DISPLAY_TIER3");
            }
            else
            {
                FirebaseUtils.logEvent(MyApplication.getContext(),"NATIVEADS_DISPLAY_TIER6");
            }
        }
        else
        {
            if (szCurrentUnifiedNativeExitAdUnitId.equals(mPackageConfigModel.NATIVE_ADS_TOP_FOR_EXIT))
            {
            }
            else if (szCurrentUnifiedNativeExitAdUnitId.equals(mPackageConfigModel.NATIVE_ADS_HIGH_FOR_EXIT))
            {
            }
        }
    }

    /**
     * Returns the head of one pool without removing it, so the same ad is returned until a reload
     * replaces it. isNormalUse only changes which slot event is logged. Example: normal pool
     * filled by NATIVE_ADS_HIGH (rank 2) and exit pool by NATIVE_ADS_TOP_FOR_EXIT (rank 1): 2 < 1
     * is false, so the exit ad is returned and nShowNativeType becomes 1.
     */
    public UnifiedNativeAd getUnifiedNativeAd(boolean isNormalUse) {
        UnifiedNativeAd ad = null;
        if (mArrayUnifiedNativeAds.size() > 0 && mArrayUnifiedNativeAdsForExit.size() > 0) {
            // Both ranks come from the units that actually filled each pool, so they are looked up
            // from the ids recorded on success.
            if (dct_nativeAd_Sort.get(szCurrentUnifiedNativedAdUnitId) <  dct_nativeAd_Sort.get(szCurrentUnifiedNativeExitAdUnitId)) {
                nShowNativeType = NATIVE_ADS_NORMAL;
                ad = mArrayUnifiedNativeAds.get(0);

                if(isNormalUse)
                {
                    FirebaseUtils.logEvent(MyApplication.getContext(), "NATIVESLOT_NATIVE_HIGHER");
                }
                else
                {
                    FirebaseUtils.logEvent(MyApplication.getContext(), "NATIVEEXITSLOT_NATIVE_HIGHER");
                }
                firebaseLogAds(true);
            } else {
                nShowNativeType = NATIVE_ADS_EXIT;
                ad = mArrayUnifiedNativeAdsForExit.get(0);

                if(isNormalUse)
                {
                    FirebaseUtils.logEvent(MyApplication.getContext(), "NATIVESLOT_NATIVEEXIT_HIGHER");
                }
                else
                {
                    FirebaseUtils.logEvent(MyApplication.getContext(), "NATIVEEXITSLOT_NATIVEEXIT_HIGHER");
                }
                firebaseLogAds(false);
            }
        } else if (mArrayUnifiedNativeAds.size() > 0) {
            nShowNativeType = NATIVE_ADS_NORMAL;
            ad = mArrayUnifiedNativeAds.get(0);

            if(isNormalUse)
            {
                FirebaseUtils.logEvent(MyApplication.getContext(),"NATIVESLOT_NATIVE_ONLY");
            }
            else
            {
                FirebaseUtils.logEvent(MyApplication.getContext(),"NATIVEEXITSLOT_NATIVE_ONLY");
            }
            firebaseLogAds(true);
        } else if (mArrayUnifiedNativeAdsForExit.size() > 0) {
            nShowNativeType = NATIVE_ADS_EXIT;
            ad = mArrayUnifiedNativeAdsForExit.get(0);
            firebaseLogAds(false);
        } else {
            nShowNativeType = NATIVE_ADS_NORMAL;
            if(isNormalUse)
            {
                FirebaseUtils.logEvent(MyApplication.getContext(),"NATIVESLOT_NOTHING");
            }
            else
            {
                FirebaseUtils.logEvent(MyApplication.getContext(),"NATIVEEXITSLOT_NOTHING");
            }
        }

        return ad;
    }

    /**
     * True when either pool holds an ad, i.e. when getUnifiedNativeAd will return non-null.
     */
    public boolean hasUnifiedNativeAds() {
        return mArrayUnifiedNativeAds.size() > 0 || mArrayUnifiedNativeAdsForExit.size() > 0;
    }

    /**
     * Reads the config asset, maps it onto PackageConfigModel, builds the native rank map and
     * initializes MobileAds with the configured app id. Any exception is printed and swallowed, so
     * callers cannot tell whether the config was loaded.
     */
    public void initAds(Context context)
    {
        try {
            InputStream is = context.getAssets().open("package_config.json");

            int size = is.available();
            // Read the entire asset into a local byte buffer.
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            // Decodes the bytes with the platform default charset.
            String content = new String(buffer);

            JSONObject jb = new JSONObject(content);

            mPackageConfigModel =  JsonToEntity.jsonToEntity(jb, PackageConfigModel.class);

            // Ranks 0 to 5 interleave the tiers: normal top, exit top, normal high, exit high,
            // exit default, normal default.
            dct_nativeAd_Sort.put(mPackageConfigModel.NATIVE_TOP_ADS, 0);
            dct_nativeAd_Sort.put(mPackageConfigModel.NATIVE_ADS_TOP_FOR_EXIT, 1);
            dct_nativeAd_Sort.put(mPackageConfigModel.NATIVE_ADS_HIGH, 2);
            dct_nativeAd_Sort.put(mPackageConfigModel.NATIVE_ADS_HIGH_FOR_EXIT, 3);
            dct_nativeAd_Sort.put(mPackageConfigModel.NATIVE_ADS_FOR_EXIT, 4);
            dct_nativeAd_Sort.put(mPackageConfigModel.NATIVE_ADS_DEFAULT, 5);

            MobileAds.initialize(context, mPackageConfigModel.APPID);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public boolean isInterstitialAdLoaded()
    {
        if(mInterstitialAd != null  && mInterstitialAd.isLoaded())
        {
            return true;
        }

        return false;
    }

    /**
     * Starts a load of one interstitial unit. Every callback ends by calling this method again,
     * which is what moves the load down or back up the tier ladder.
     */
    public void loadInterstitialAds(Context context, String szFullAdId)
    {
        mInterstitialAd = new InterstitialAd(context);

        Log.i("DEBUGADS" , "loadInterstitialAds adID:" + szFullAdId);
        mInterstitialAd.setAdUnitId(szFullAdId);

        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();

                // After an ad is closed the same tier is requested again; any unit other than top
                // or high reloads the default unit.
                if (mPackageConfigModel.FULL_TOP_ADS.equals(mInterstitialAd.getAdUnitId()))
                {
                    loadInterstitialAds(context, mPackageConfigModel.FULL_TOP_ADS);
                    FirebaseUtils.logEvent(context, "ADS_FULLSCREEN_GET_NEXT_TOP");
                }
                else if (mPackageConfigModel.FULL_ADS_HIGH.equals(mInterstitialAd.getAdUnitId()))
                {
                    loadInterstitialAds(context, mPackageConfigModel.FULL_ADS_HIGH);
                    FirebaseUtils.logEvent(context, "ADS_FULLSCREEN_GET_NEXT_HIGH");
                }
                else
                {
                    FirebaseUtils.logEvent(context, "ADS_FULLSCREEN_GET_NEXT_DEF");
                    loadInterstitialAds(context, mPackageConfigModel.FULL_ADS_DEFAULT);
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.i("DEBUGADS", "onAdFailedToLoad errorCode:" + errorCode);

                // With MAX_RETRY_TIMES = 3, failures one to three reload at once; the fourth waits
                // 60000 ms (one minute), resets the count and starts again from the top unit.
                nRetryTimes++;
                if(nRetryTimes > MAX_RETRY_TIMES)
                {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            nRetryTimes = 0;
                            loadInterstitialAds(context, mPackageConfigModel.FULL_TOP_ADS);
                        }
                    }, 60000);
                }
                else
                {
                    // Error code 3 steps down one tier, top to high, and high or default to
                    // default; any other code restarts from the top unit.
                    if(3 == errorCode)
                    {
                        if (mPackageConfigModel.FULL_TOP_ADS.equals(mInterstitialAd.getAdUnitId()))
                        {
                            loadInterstitialAds(context, mPackageConfigModel.FULL_ADS_HIGH);
                        }
                        else
                        {
                            loadInterstitialAds(context, mPackageConfigModel.FULL_ADS_DEFAULT);
                        }
                    }
                    else
                    {
                        loadInterstitialAds(context, mPackageConfigModel.FULL_TOP_ADS);
                    }
                }
            }

            @Override
            public void onAdLoaded() {
                // A success clears the failure count, so the next run of failures gets a full
                // three immediate retries again.
                nRetryTimes = 0;
                Log.i("DEBUGADS", "onAdLoaded");
                    if (mPackageConfigModel.FULL_TOP_ADS.equals(mInterstitialAd.getAdUnitId()))
                    {
                        FirebaseUtils.logEvent(context, "ADS_FULLSCREEN_GET_TOP_OK");
                    }
                    else if (mPackageConfigModel.FULL_ADS_HIGH.equals(mInterstitialAd.getAdUnitId()))
                    {
                        FirebaseUtils.logEvent(context, "ADS_FULLSCREEN_GET_HIGH_OK");
                    }
                    else
                    {
                        FirebaseUtils.logEvent(context, "ADS_FULLSCREEN_GET_DEF_OK");
                    }

                    // Each successful load may trigger the automatic first show, except when
                    // PackageConfigUtils.isPackage3() is true.
                    if(!PackageConfigUtils.isPackage3()) {
                        showFirstFullScreenAds();
                    }
                }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                FirebaseUtils.logEvent(context, "ADS_FULLSCREEN_DISPLAY");
                // Recorded on every open, which stops showFirstFullScreenAds from auto-showing an
                // interstitial afterwards.
                SpUtils.setHasAutoShowFullScreenAds();

            }
        });
    }

    public void loadNextNativeAds(Context context, boolean isNormalUse)
    {
        // Reloads whichever slot supplied the last ad, starting at the unit id that last filled
        // that slot rather than at the top tier; the top tier when none has filled it yet.
        if (nShowNativeType == NATIVE_ADS_NORMAL) {
            loadNativeAds(context, Utility.isNullOrEmpty(szCurrentUnifiedNativedAdUnitId) ? mPackageConfigModel.NATIVE_TOP_ADS : szCurrentUnifiedNativedAdUnitId);
        } else {
            // The exit pool is reloaded from its last filling unit with no top-tier fallback, so
            // an empty id is passed through as is.
            loadNativeAdsForExit(context, szCurrentUnifiedNativeExitAdUnitId);
        }
    }

    /**
     * Builds a fresh load callback each call, capturing szAdUnitId, so success logging and the
     * failure ladder always refer to the unit requested by this call.
     */
    public void loadOpenAds(Context context,  String szAdUnitId)
    {
        AdRequest request = new AdRequest.Builder().build();

        if (mPackageConfigModel.OPEN_ADS_TOP.equals(szAdUnitId))
        {
        }
        else if (mPackageConfigModel.OPEN_ADS_HIGH.equals(szAdUnitId))
        {
        }

        loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAppOpenAdLoaded(AppOpenAd appOpenAd) {
                nAppOpenRetryTimes = 0;

                if (mPackageConfigModel.OPEN_ADS_HIGH.equals(szAdUnitId))
                {
                    FirebaseUtils.logEvent(context, "OPENADS_HIGH_GETOK");
                }
                else if (mPackageConfigModel.OPEN_ADS_TOP.equals(szAdUnitId))
                {
                    FirebaseUtils.logEvent(context, "OPENADS_TOP_GETOK");
                }
                else
                {
                    FirebaseUtils.logEvent(context, "OPENADS_DEF_GETOK");
                }

                // Only a successful load updates szOpenAdsId and mAppOpenAd, so a failed attempt
                // leaves any earlier loaded ad in place.
                szOpenAdsId = szAdUnitId;
                mAppOpenAd = appOpenAd;
            }

            @Override
            public void onAppOpenAdFailedToLoad(LoadAdError loadAdError) {
                // Same cap as interstitials: after the fourth consecutive failure a one-minute
                // pause resets the count and restarts from OPEN_ADS_TOP.
                nAppOpenRetryTimes++;

                if(nAppOpenRetryTimes > MAX_RETRY_TIMES)
                {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            nAppOpenRetryTimes = 0;
                            loadOpenAds(context, mPackageConfigModel.OPEN_ADS_TOP);
                        }
                    }, 60000);
                }
                else
                {
                    if (loadAdError.getCode() == 3) //no fill
                    {
                        // The ladder runs top to high to default, and default keeps retrying
                        // default.
                        if (mPackageConfigModel.OPEN_ADS_TOP.equals(szAdUnitId))
                        {
                            loadOpenAds(context, mPackageConfigModel.OPEN_ADS_HIGH);
                        } else if (mPackageConfigModel.OPEN_ADS_HIGH.equals(szAdUnitId)) {
                            loadOpenAds(context, mPackageConfigModel.OPEN_ADS_DEFAULT);
                        }
                        else
                        {
                            loadOpenAds(context, mPackageConfigModel.OPEN_ADS_DEFAULT);
                        }
                    }
                    else
                    {
                        // Unlike interstitials, codes other than 3 go straight to the default unit
                        // instead of restarting at the top.
                        loadOpenAds(context, mPackageConfigModel.OPEN_ADS_DEFAULT);
                    }
                }
            }
        };
        // If AppOpenAd.load throws, the exception is printed and no callback runs, so no retry
        // follows from this attempt.
        try
        {
            AppOpenAd.load(context, szAdUnitId, request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Loads one ad into the normal pool. On success the ad replaces the pool contents and its unit
     * id becomes the one used for ranking and the next reload.
     */
    public void loadNativeAds(Context context, final String szAdUnitId)
    {
        mAdLoader = new AdLoader.Builder(context, szAdUnitId)
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        Log.i("MobileAdsService", "load origin ads finished");
                        szCurrentUnifiedNativedAdUnitId = szAdUnitId;

                        nNativeRetryTimes = 0;
                        mArrayUnifiedNativeAds.clear();
                        mArrayUnifiedNativeAds.add(unifiedNativeAd);

                        if (GoogleAdsUtils.nNativeLoaded == 0) {
                            Intent intent = new Intent();
                            intent.setAction(Constant.ACTION_FIRST_NATIVE_ADS_LOAD_SUCCESS);
                            context.sendBroadcast(intent);
                            GoogleAdsUtils.nNativeLoaded++;
                        }

                        if (mPackageConfigModel.NATIVE_TOP_ADS.equals(szAdUnitId))
                        {
                            FirebaseUtils.logEvent(context, "ADS_NATIVE_HOME_GET_TOP_OK");
                        }
                        else if (mPackageConfigModel.NATIVE_ADS_HIGH.equals(szAdUnitId))
                        {
                            FirebaseUtils.logEvent(context, "ADS_NATIVE_HOME_GET_HIGH_OK");
                        }
                        else
                        {
                            FirebaseUtils.logEvent(context, "ADS_NATIVE_HOME_GET_DEF_OK");
                        }
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        nNativeRetryTimes++;

                        // Up to three retries per run: code 3 steps top to high, and high or
                        // default to default; other codes retry the same unit. Past the cap
                        // nothing more is requested.
                        if(nNativeRetryTimes <= MAX_RETRY_TIMES)
                        {
                            Log.i(TAG, "加载原生广告失败，重试:" + nNativeRetryTimes  + "errCode:" + errorCode);
                            if (3 == errorCode)
                            {
                                if (mPackageConfigModel.NATIVE_TOP_ADS.equals(szAdUnitId))
                                {
                                    FirebaseUtils.logEvent(context, "ADS_NATIVE_GET_TOP_FAIL");
                                    loadNativeAds(context, mPackageConfigModel.NATIVE_ADS_HIGH);
                                }
                                else
                                {
                                    FirebaseUtils.logEvent(context, "ADS_NATIVE_GET_HIGH_FAIL");
                                    loadNativeAds(context, mPackageConfigModel.NATIVE_ADS_DEFAULT);
                                }
                            }
                            else
                            {
                                FirebaseUtils.logEvent(context, "ADS_NATIVE_GET_ADS_FAILED");
                                loadNativeAds(context, szAdUnitId);
                            }
                        }
                    }
                })
                .build();

        mAdLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Mirror of loadNativeAds for the exit pool, with its own loader, counter and ladder (top for
     * exit, high for exit, then NATIVE_ADS_FOR_EXIT), and no Firebase success events.
     */
    public void loadNativeAdsForExit(Context context, final String szAdUnitId)
    {
        mAdLoaderForExit = new AdLoader.Builder(context, szAdUnitId)
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        Log.i("MobileAdsService", "load origin ads finished");

                        szCurrentUnifiedNativeExitAdUnitId = szAdUnitId;

                        nNativeRetryTimesForExit = 0;
                        mArrayUnifiedNativeAdsForExit.clear();
                        mArrayUnifiedNativeAdsForExit.add(unifiedNativeAd);

                        // Shares nNativeLoaded with the normal pool, so whichever pool loads first
                        // sends the broadcast.
                        if (GoogleAdsUtils.nNativeLoaded == 0) {
                            Intent intent = new Intent();
                            intent.setAction(Constant.ACTION_FIRST_NATIVE_ADS_LOAD_SUCCESS);
                            context.sendBroadcast(intent);
                            GoogleAdsUtils.nNativeLoaded++;
                        }
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        nNativeRetryTimesForExit++;

                        if(nNativeRetryTimesForExit <= MAX_RETRY_TIMES)
                        {
                            Log.i(TAG, "加载原生广告失败，重试:" + nNativeRetryTimesForExit  + "errCode:" + errorCode);
                            if (3 == errorCode)
                            {
                                if (mPackageConfigModel.NATIVE_ADS_TOP_FOR_EXIT.equals(szAdUnitId))
                                {
                                    FirebaseUtils.logEvent(context, "ADS_NATIVE_EXITAPP_GET_TOP_FAIL");
                                    loadNativeAdsForExit(context, mPackageConfigModel.NATIVE_ADS_HIGH_FOR_EXIT);
                                }
                                else
                                {
                                    FirebaseUtils.logEvent(context, "ADS_NATIVE_EXITAPP_GET_HIGH_FAIL");
                                    loadNativeAdsForExit(context, mPackageConfigModel.NATIVE_ADS_FOR_EXIT);
                                }
                            }
                            else
                            {
                                loadNativeAdsForExit(context, szAdUnitId);
                            }
                        }
                    }
                })
                .build();

        mAdLoaderForExit.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Auto-shows an interstitial only if none has auto-shown before, the app is in the foreground,
     * the rate-us step has been shown or failed, and there is a latest activity to host the
     * dialog.
     */
    public void showFirstFullScreenAds()
    {
        boolean bHasShowRateUs = DbViewModel.sharedInstance().getBooleanParamValue(DbViewModel.PN_HAS_SHOW_RATE_US);
        boolean bShowRateUsFailed = SpUtils.getTriggerResolveFail();
        if(!SpUtils.getHasAutoShowFullScreenAds()
                && (!GlobalSetting.isAppEnterBackground)
                && (bHasShowRateUs || bShowRateUsFailed)
                && (null != GlobalSetting.activityLastest))
        {
            // A progress dialog is shown for 300 ms before the interstitial; showFullAds then
            // rechecks the background state and whether an ad is loaded.
            final ProgressDlg progDlg = new ProgressDlg(GlobalSetting.activityLastest);
            progDlg.showDialog();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    progDlg.closeProgressDlg();
                    FirebaseUtils.logEvent(MyApplication.getContext(),"ADS_FULL_DISPLAY_PROACTIVE");
                    showFullAds();
                }
            }, 300);
        }
    }

    /**
     * Shows the current interstitial only when the app is in the foreground and the ad reports it
     * is loaded; otherwise it does nothing.
     */
    public void showFullAds() {
        if (GlobalSetting.isAppEnterBackground) { // App is in the background
            return;
        }

        Log.i("DEBUGADS" , "showAds entry");

        if(null != mInterstitialAd && mInterstitialAd.isLoaded())
        {
            Log.i("DEBUGADS" , "showAds real");
            mInterstitialAd.setImmersiveMode(false);
            mInterstitialAd.show();
        }
    }

    /**
     * Shows the loaded app-open ad at most once; dismissal clears it and starts a reload of the
     * same unit.
     */
    public void showOpenAdIfAvailable(final Activity activity)
    {
        // If an app open ad is already showing, do not show the ad.
        if (mIsAppOpenAdShowing || mAppOpenAd == null)
        {
            return;
        }

        FullScreenContentCallback fullScreenContent = new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                mIsAppOpenAdShowing = false;

                // Clearing the ad before reloading means the next show call returns early until
                // the new load succeeds.
                mAppOpenAd = null;
                loadOpenAds(activity, szOpenAdsId);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // A failed show leaves mAppOpenAd set and the showing flag false, so a later call
                // tries the same ad again.
                super.onAdFailedToShowFullScreenContent(adError);
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // The flag goes true only once the ad is actually on screen, not when show is
                // called.
                mIsAppOpenAdShowing = true;
                FirebaseUtils.logEvent(activity, "OEPNADS_DISPLAY");
            }
        };

        mAppOpenAd.show(activity, fullScreenContent);
    }
}

/*
    1.原生广告的加载，分为退出时顶部展示和其他界面顶部展示
    2.展示广告时，选取优先级高的广告展示，list.get(0)，重试3次上一级如果还失败，那么继续重试下一级，一直到默认应急广告
 */
