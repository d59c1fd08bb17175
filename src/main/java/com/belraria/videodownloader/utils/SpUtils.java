/*
 * Keeps the app's persisted settings and one-time flags in the package's default
 * SharedPreferences, each behind a key constant and static getter/setter methods. Methods that
 * take a Context and those using MyApplication.getContext() read and write the same default
 * preferences file, so a value set through one form is seen by the other. Every writer uses
 * commit(), which writes to disk on the calling thread before returning; its boolean result is
 * ignored. Several flags can only move one way here, for example from false to true, because their
 * setters take no argument and no method resets them.
 */
package com.belraria.videodownloader.utils;

import android.content.Context;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.belraria.videodownloader.MyApplication;

public class SpUtils {
    public static final String KEY_IS_FIRST_LOAD_FINISHED = "KEY_IS_FIRST_LOAD_FINISHED";
    public static final String KEY_IS_FIRST = "KEY_IS_FIRST";

    public static final String KEY_MON_CLIPBOARD = "KEY_MON_CLIPBOARD";
    public static final String KEY_IS_SHOW_HOWTOUSE = "KEY_IS_SHOW_HOWTOUSE";
    public static final String KEY_BROWSE_FB_CLICKED = "KEY_BROWSE_FB_CLICKED";

    public static final String KEY_INS_COOKIE = "KEY_INS_COOKIE";
    public static final String KEY_DESKTOP_SITE = "KEY_DESKTOP_SITE";
    public static final String KEY_BLOCK_ADS = "KEY_BLOCK_ADS";
    public static final String KEY_TRIGGER_RESOLVE_FAILED = "KEY_TRIGGER_RESOLVE_FAILED";
    public static final String KEY_IS_TRY_DOWNLOAD_UPLOAD = "KEY_IS_TRY_DOWNLOAD_UPLOAD";
    public static final String KEY_IS_DETECT_NOT_OK_UPLOAD = "KEY_IS_DETECT_NOT_OK_UPLOAD";
    public static final String KEY_FIVE_STAR_CLICKED = "KEY_FIVE_STAR_CLICKED";
    public static final String KEY_DOWNLOAD_TYPE = "KEY_DOWNLOAD_TYPE";
    public static final String KEY_FIRST_DOWNLOAD_TIPS_SHOWED = "KEY_FIRST_DOWNLOAD_TIPS_SHOWED";
    public static final String KEY_AUTO_SHOW_FULLSCREEN_ADS = "KEY_AUTO_SHOW_FULLSCREEN_ADS";

    public static final String KEY_SYNC_GELLERY = "KEY_SYNC_GELLERY";
    public static final String KEY_WIFI_ONLY = "KEY_WIFI_ONLY";
    public static final String KEY_MERGE_VIDEO_URL = "KEY_MERGE_VIDEO_URL";
    public static final String KEY_FIRST_SHOW_WHATSAPP = "KEY_FIRST_SHOW_WHATSAPP";

    public static final String KEY_BANNER_CONFIG = "KEY_BANNER_CONFIG";
    public static final String KEY_WHATSAPP_URI = "KEY_WHATSAPP_URI";

    /**
     * Holds one string read as "name-url": the part before the first hyphen is the engine name and
     * the part after it is the address.
     */
    public static final String KEY_DEFAULT_SEARCH_URL = "KEY_DEFAULT_SEARCH_URL";

    /**
     * 充电时允许锁屏
     */
    public static final String KEY_ALLOCK_CHARGING_LOCKSCREEN = "KEY_ALLOCK_CHARGING_LOCKSCREEN";
    public static final String KEY_SERVER_URL = "KEY_SERVER_URL";


    /**
     * The int values stored under KEY_DOWNLOAD_TYPE; getDownloadType returns DOWNLOAD_TYPE_INS_1
     * while nothing has been stored.
     */
    public static final int DOWNLOAD_TYPE_INS_1 = 1;
    public static final int DOWNLOAD_TYPE_FACEBOOK = 2; //facebook
    public static final int DOWNLOAD_TYPE_TWITTER = 3; //twitter

    /**
     * A null context falls back to the application context, so this can be called before any
     * Activity exists; getInsCookie has no such fallback and needs a real context.
     */
    public static void saveInsCookie(Context context, String s) {
        if (context == null) context = MyApplication.getContext();
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(KEY_INS_COOKIE, s).commit();
    }

    /**
     * Returns an empty string, not null, when no cookie has been saved.
     */
    public static String getInsCookie(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(KEY_INS_COOKIE, "");
    }

    public static String getDefaultSearchUrl(Context context) {
        String s = PreferenceManager.getDefaultSharedPreferences(context).getString(KEY_DEFAULT_SEARCH_URL, "");
        if (!Utility.isNullOrEmpty(s)) {
            String[] array = s.split("[-]");
            return array[1];
        }
        return "www.google.com";
    }

    public static String getDefaultSearchName(Context context) {
        String s = PreferenceManager.getDefaultSharedPreferences(context).getString(KEY_DEFAULT_SEARCH_URL, "");
        if (!Utility.isNullOrEmpty(s)) {
            String[] array = s.split("[-]");
            return array[0];
        }
        return "google";
    }

    /**
     * Callers pass the combined "name-url" form that the two getters above split.
     */
    public static void setDefaultSearchUrl(Context context, String defaultUrl) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(KEY_DEFAULT_SEARCH_URL, defaultUrl).commit();
    }

    /**
     * True means the first finished page load has not yet been recorded: the default is true and
     * setIsFirstLoadFinished only ever stores false.
     */
    public static boolean isFirstLoadFinishedPage(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(KEY_IS_FIRST_LOAD_FINISHED, true);
    }

    public static void setIsFirstLoadFinished(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit().putBoolean(KEY_IS_FIRST_LOAD_FINISHED, false).commit();
    }

    /**
     * Returns null rather than an empty Uri when nothing or an empty string is stored, so callers
     * must check for null.
     */
    public static Uri getWhatsappUri() {
        String uri = PreferenceManager.getDefaultSharedPreferences(MyApplication.getContext()).getString(KEY_WHATSAPP_URI, "");
        if (Utility.isNullOrEmpty(uri)) {
            return null;
        }
        return Uri.parse(uri);
    }

    /**
     * A null argument is ignored, so this cannot clear a stored URI; the last non-null value
     * stays.
     */
    public static void setWhatsappUri(Uri uri) {
        if (uri == null) {
            return;
        }
        PreferenceManager.getDefaultSharedPreferences(MyApplication.getContext())
                .edit().putString(KEY_WHATSAPP_URI, uri.toString()).commit();
    }

    /**
     * True until setNotFirstLuanch stores false; no method here sets it back to true.
     */
    public static boolean isFirstLuanch(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(KEY_IS_FIRST, true);
    }

    public static void setNotFirstLuanch(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit().putBoolean(KEY_IS_FIRST, false).commit();
    }

    /**
     * 获取剪贴板监听开关
     */
    public static boolean getIsMonClipboard() {
        return PreferenceManager.getDefaultSharedPreferences(MyApplication.getContext()).getBoolean(KEY_MON_CLIPBOARD, true);
    }

    /**
     * 设置剪切板监听开关
     */
    public static void setIsMonClipboardOn(boolean isMon) {
        PreferenceManager.getDefaultSharedPreferences(MyApplication.getContext())
                .edit().putBoolean(KEY_MON_CLIPBOARD, isMon).commit();
    }

    /**
     * False until setIsTryDownloadUpload runs once, then true for good, since no method here
     * stores false.
     */
    public static boolean getIsTryDownloadUpload() {
        return PreferenceManager.getDefaultSharedPreferences(MyApplication.getContext()).getBoolean(KEY_IS_TRY_DOWNLOAD_UPLOAD, false);
    }

    public static void setIsTryDownloadUpload() {
        PreferenceManager.getDefaultSharedPreferences(MyApplication.getContext())
                .edit().putBoolean(KEY_IS_TRY_DOWNLOAD_UPLOAD, true).commit();
    }

    /**
     * Same one-way pattern: false by default, flipped to true by setIsDetectNotOkUpload.
     */
    public static boolean getIsDetectNotOkUpload() {
        return PreferenceManager.getDefaultSharedPreferences(MyApplication.getContext()).getBoolean(KEY_IS_DETECT_NOT_OK_UPLOAD, false);
    }

    public static void setIsDetectNotOkUpload() {
        PreferenceManager.getDefaultSharedPreferences(MyApplication.getContext())
                .edit().putBoolean(KEY_IS_DETECT_NOT_OK_UPLOAD, true).commit();
    }

    /**
     * Stores true only; getBrowseFbClicked reads false until this has run.
     */
    public static void setBrowseFbClicked() {
        PreferenceManager.getDefaultSharedPreferences(MyApplication.getContext())
                .edit().putBoolean(KEY_BROWSE_FB_CLICKED, true).commit();
    }

    public static boolean getBrowseFbClicked() {
        return PreferenceManager.getDefaultSharedPreferences(MyApplication.getContext()).getBoolean(KEY_BROWSE_FB_CLICKED, false);
    }

    public static void setIsShowHowToUse(Context context, boolean isShow) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit().putBoolean(KEY_IS_SHOW_HOWTOUSE, isShow).commit();
    }

    /**
     * Desktop-site mode is off by default; unlike the one-way flags, its setter stores either
     * value.
     */
    public static boolean getDesktopsite() {
        return PreferenceManager.getDefaultSharedPreferences(MyApplication.getContext()).getBoolean(KEY_DESKTOP_SITE, false);
    }

    public static void setDesktopsite(boolean enable) {
        PreferenceManager.getDefaultSharedPreferences(MyApplication.getContext())
                .edit().putBoolean(KEY_DESKTOP_SITE, enable).commit();
    }

    /**
     * Ad blocking defaults to on when nothing is stored.
     */
    public static boolean getBlockads() {
        return PreferenceManager.getDefaultSharedPreferences(MyApplication.getContext()).getBoolean(KEY_BLOCK_ADS, true);
    }

    public static void setBlockads(boolean enable) {
        PreferenceManager.getDefaultSharedPreferences(MyApplication.getContext())
                .edit().putBoolean(KEY_BLOCK_ADS, enable).commit();
    }

    /**
     * False until setTriggerResolveFail records it; once set it stays true.
     */
    public static boolean getTriggerResolveFail() {
        return PreferenceManager.getDefaultSharedPreferences(MyApplication.getContext()).getBoolean(KEY_TRIGGER_RESOLVE_FAILED, false);
    }

    public static void setTriggerResolveFail() {
        PreferenceManager.getDefaultSharedPreferences(MyApplication.getContext())
                .edit().putBoolean(KEY_TRIGGER_RESOLVE_FAILED, true).commit();
    }

    /**
     * False until setFiveStarClicked stores true; nothing here resets it.
     */
    public static boolean isFiveStarClicked() {
        return PreferenceManager.getDefaultSharedPreferences(MyApplication.getContext()).getBoolean(KEY_FIVE_STAR_CLICKED, false);
    }

    public static void setFiveStarClicked() {
        PreferenceManager.getDefaultSharedPreferences(MyApplication.getContext())
                .edit().putBoolean(KEY_FIVE_STAR_CLICKED, true).commit();
    }

    /**
     * Returns the stored int unchecked, so a value outside the three DOWNLOAD_TYPE constants comes
     * back as written.
     */
    public static int getDownloadType() {
        return PreferenceManager.getDefaultSharedPreferences(MyApplication.getContext()).getInt(KEY_DOWNLOAD_TYPE, DOWNLOAD_TYPE_INS_1);
    }

    /**
     * Stores any int given; callers are expected to pass one of the DOWNLOAD_TYPE constants.
     */
    public static void setDownloadType(int type) {
        PreferenceManager.getDefaultSharedPreferences(MyApplication.getContext())
                .edit().putInt(KEY_DOWNLOAD_TYPE, type).commit();
    }

    /**
     * One-way flag: false until setFirstDownloadTipsShowed, then true.
     */
    public static boolean getFirstDownloadTipsShowed() {
        return PreferenceManager.getDefaultSharedPreferences(MyApplication.getContext()).getBoolean(KEY_FIRST_DOWNLOAD_TIPS_SHOWED, false);
    }

    public static void setFirstDownloadTipsShowed() {
        PreferenceManager.getDefaultSharedPreferences(MyApplication.getContext())
                .edit().putBoolean(KEY_FIRST_DOWNLOAD_TIPS_SHOWED, true).commit();
    }

    /**
     * One-way flag: false until setHasAutoShowFullScreenAds stores true.
     */
    public static boolean getHasAutoShowFullScreenAds() {
        return PreferenceManager.getDefaultSharedPreferences(MyApplication.getContext()).getBoolean(KEY_AUTO_SHOW_FULLSCREEN_ADS, false);
    }

    public static void setHasAutoShowFullScreenAds() {
        PreferenceManager.getDefaultSharedPreferences(MyApplication.getContext())
                .edit().putBoolean(KEY_AUTO_SHOW_FULLSCREEN_ADS, true).commit();
    }

    /**
     * Defaults to true when no value is stored; the setter can store either value.
     */
    public static boolean getSyncGellery() {
        return PreferenceManager.getDefaultSharedPreferences(MyApplication.getContext()).getBoolean(KEY_SYNC_GELLERY, true);
    }

    public static void setSyncGellery(boolean b) {
        PreferenceManager.getDefaultSharedPreferences(MyApplication.getContext())
                .edit().putBoolean(KEY_SYNC_GELLERY, b).commit();
    }

    /**
     * Defaults to false, so with no stored choice the Wi-Fi-only option is off.
     */
    public static boolean getWifiOnly() {
        return PreferenceManager.getDefaultSharedPreferences(MyApplication.getContext()).getBoolean(KEY_WIFI_ONLY, false);
    }

    public static void setWifiOnly(boolean b) {
        PreferenceManager.getDefaultSharedPreferences(MyApplication.getContext())
                .edit().putBoolean(KEY_WIFI_ONLY, b).commit();
    }

    /**
     * True until setNotFirstShowWhatsapp stores false; there is no way back to true here.
     */
    public static boolean getFirstShowWhatsapp() {
        return PreferenceManager.getDefaultSharedPreferences(MyApplication.getContext()).getBoolean(KEY_FIRST_SHOW_WHATSAPP, true);
    }

    public static void setNotFirstShowWhatsapp() {
        PreferenceManager.getDefaultSharedPreferences(MyApplication.getContext())
                .edit().putBoolean(KEY_FIRST_SHOW_WHATSAPP, false).commit();
    }

    /**
     * Defaults to true when nothing has been stored.
     */
    public static boolean getBannerConfig() {
        return PreferenceManager.getDefaultSharedPreferences(MyApplication.getContext()).getBoolean(KEY_BANNER_CONFIG, true);
    }

    public static void setBannerConfig(boolean flag) {
        PreferenceManager.getDefaultSharedPreferences(MyApplication.getContext())
                .edit().putBoolean(KEY_BANNER_CONFIG, flag).commit();
    }

    /**
     * Returns an empty string, not null, when no URL has been saved.
     */
    public static String getMergeVideoUrl() {
        return PreferenceManager.getDefaultSharedPreferences(MyApplication.getContext()).getString(KEY_MERGE_VIDEO_URL, "");
    }

    public static void setMergeVideoUrl(String url) {
        PreferenceManager.getDefaultSharedPreferences(MyApplication.getContext())
                .edit().putString(KEY_MERGE_VIDEO_URL, url).commit();
    }

    /**
     * Defaults to true; the only writer, setKeyDisableChargingLockscreen, stores false, so once
     * disabled it stays disabled.
     */
    public static boolean getKeyAllowChargingLockscreen() {
        return PreferenceManager.getDefaultSharedPreferences(MyApplication.getContext()).getBoolean(KEY_ALLOCK_CHARGING_LOCKSCREEN, true);
    }

    public static void setKeyDisableChargingLockscreen() {
        PreferenceManager.getDefaultSharedPreferences(MyApplication.getContext())
                .edit().putBoolean(KEY_ALLOCK_CHARGING_LOCKSCREEN, false).commit();
    }

    /**
     * The address of the app's server, ending with "/"; defaultUrl while none is stored.
     */
    public static String getServerUrl(String defaultUrl) {
        // No method in this class writes KEY_SERVER_URL; while the key is absent the caller's
        // defaultUrl is returned unchanged.
        return PreferenceManager.getDefaultSharedPreferences(MyApplication.getContext()).getString(KEY_SERVER_URL, defaultUrl);
    }
}
