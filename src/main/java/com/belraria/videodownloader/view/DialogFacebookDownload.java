/*
 * Static bridge to ViewUtils.showFbDownload, anchored on the activity's decor view; ctx must be an
 * Activity or the cast throws. The list is copied, so later adds or removes on the caller's list
 * do not reach the popup.
 */
package com.belraria.videodownloader.view;

import android.app.Activity;
import android.content.Context;

import com.belraria.videodownloader.vo.VideoHistoryModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The Facebook quality list, shown as PopupFbDownloadList over the whole window. The title and
 * link texts are not shown by the list.
 */
public class DialogFacebookDownload {
    public static void showDialog(Context ctx, String szTitle, String szUrl, List<VideoHistoryModel> list) {
        ViewUtils.showFbDownload(ctx, ((Activity) ctx).getWindow().getDecorView(), new ArrayList<>(list));
    }
}
