/*
 * Turns notification broadcasts into a launch of NewMainActivity. Each handled action fills a
 * NotificationModel, and navMain passes it to the activity as the "params" extra. Three actions
 * are handled: download clicked, clipboard link and download success. Any other action, including
 * the two com.bytsh strings, is only logged.
 */
package com.belraria.videodownloader.widget;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.belraria.videodownloader.NewMainActivity;
import com.belraria.videodownloader.downloadutility.Constant;
import com.belraria.videodownloader.utils.FirebaseUtils;
import com.belraria.videodownloader.vo.NotificationModel;
import com.belraria.videodownloader.vo.VideoHistoryModel;

public class MyReceiver extends BroadcastReceiver {

    /**
     * Senders must put these exact strings in their intents, or onReceive matches none of its
     * branches.
     */
    public static String ACTION_NOTIFY_RECV = "com.bytsh.bytshlib.widget.BytshReceiver";
    public static String ACTION_NOTIFY_CANCEL_DOWNLOAD = "com.bytsh.NOTIFY_CANCEL_DOWNLOAD";

    public static String ACTION_NOTIFY_DOWNLOAD_CLICKED =  "ACTION_NOTIFY_DOWNLOAD_CLICKED";
    public static String ACTION_NOTIFY_CLIPBOARD_DATA =  "ACTION_NOTIFY_CLIPBOARD_DATA";
    public static String ACTION_NOTIFY_DOWNLOAD_SUCCESS =  "ACTION_NOTIFY_DOWNLOAD_SUCCESS";

    private void cancelDownload(Context context){
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * NEW_TASK is needed to start an activity from a non-activity context. CLEAR_TOP with
     * SINGLE_TOP reuses an existing NewMainActivity and delivers the intent to onNewIntent.
     */
    private void navMain(Context context, NotificationModel notificationModel) {
        Intent intent = new Intent(context, NewMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (notificationModel != null)
            intent.putExtra("params", notificationModel);
        context.startActivity(intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A model is created for every broadcast but is passed on only by the three handled
        // branches.
        NotificationModel notificationModel = new NotificationModel();
        if (MyReceiver.ACTION_NOTIFY_DOWNLOAD_CLICKED.equals(intent.getAction())) {
            notificationModel.action = NotificationModel.ACTION_NAV_DOWNLOAD;
            navMain(context, notificationModel);
        } else if (MyReceiver.ACTION_NOTIFY_CLIPBOARD_DATA.equals(intent.getAction())) {
            FirebaseUtils.logEvent(context,"INSLINK_ENTRY_APP");
            notificationModel.action = "clipData";
            // objParam holds the URL String here and a VideoHistoryModel in the success branch, so
            // the receiving code must check action before casting it.
            notificationModel.objParam = intent.getStringExtra("url");
            navMain(context, notificationModel);

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Removes the clipboard notification once the app has been opened from it.
            notificationManager.cancel(Constant.NOTIFY_ID_CLIP_DATA); // 根据指定的ID取消通知
        } else if (MyReceiver.ACTION_NOTIFY_DOWNLOAD_SUCCESS.equals(intent.getAction())) {
            // If the "videoHistory" extra is absent, this is null and objParam is null too.
            VideoHistoryModel videoHistoryModel = (VideoHistoryModel) intent.getSerializableExtra("videoHistory");
            notificationModel.action = NotificationModel.ACTION_PLAY_VIDEO;
            notificationModel.objParam = videoHistoryModel;
            navMain(context, notificationModel);
        }
        // Runs for every broadcast, handled or not.
        Log.i("###BR:", intent.getAction());
    }
}
