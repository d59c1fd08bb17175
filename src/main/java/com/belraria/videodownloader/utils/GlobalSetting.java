/*
 * Holds app-wide mutable state as plain public static fields with no synchronization; each value
 * lasts only as long as the process.
 */
package com.belraria.videodownloader.utils;

import android.app.Activity;

import com.belraria.videodownloader.view.DialogLoginInsTip;
import com.belraria.videodownloader.vo.PushExtraParamsModel;

public class GlobalSetting {
    /**
     * 应用退到后台的标记
     */
    public static boolean isAppEnterBackground = false;

    public static String APPNAME = "videodownload";
    /**
     * 当前剪贴板监听服务
     */
    public static boolean isClipMonServiceRunning = false;

    public static Activity activityLastest;
    public static Activity activityCurrent;

    /**
     * Both cookies start as empty strings rather than null, while token and the other object
     * fields start as null.
     */
    public static String COOKIE_INS = "";
    public static String COOKIE_FACEBOOK = "";
    public static DialogLoginInsTip dialogLoginInsTip;

    public static String token;

    public static PushExtraParamsModel pushExtraParamsModel;

    public static boolean isCanShowOpenAds = false;
}
