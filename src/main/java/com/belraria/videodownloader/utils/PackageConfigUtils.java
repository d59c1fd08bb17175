/*
 * Tells which build variant is running by comparing the application's package name with a fixed
 * string, one exact, case-sensitive check per method.
 */
package com.belraria.videodownloader.utils;

import com.belraria.videodownloader.MyApplication;

public class PackageConfigUtils {

    public static boolean isPackage1() {
        // Calling equals on the literal makes a null package name yield false instead of throwing.
        return "free.videodownloader.downloader.new".equals(MyApplication.getContext().getPackageName());
    }

    public static boolean isPackage2() {
        return "free.videodownloader.video.downloader.new".equals(MyApplication.getContext().getPackageName());
    }

    public static boolean isPackage3() {
        return "all.videodownloader.all.downloader".equals(MyApplication.getContext().getPackageName());
    }

    public static boolean isPackage4() {
        return "all.downloader.video.downloader".equals(MyApplication.getContext().getPackageName());
    }

    public static boolean isPackageMain() {
        return "com.video.downloader.full.download.instagram.downloader".equals(MyApplication.getContext().getPackageName());
    }
}
