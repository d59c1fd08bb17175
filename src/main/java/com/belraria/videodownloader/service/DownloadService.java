/*
 * Runs downloads for clients bound through a Messenger. mHandler, on the main looper, turns
 * incoming messages into download calls. download creates or reuses one DownloadJob per
 * history_id, and each job listens to the FileDownloader task of its current part. Job callbacks
 * go through saveProgress, which writes sizes to DbViewModel, pushes the model to clients and
 * updates or cancels the row's notification. After the last part, finishDownload drops the job
 * from mJobs, marks the row finished in the database, then tells the clients, a broadcast receiver
 * and the notification.
 */
package com.belraria.videodownloader.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import androidx.core.app.NotificationCompat;

import com.belraria.videodownloader.R;
import com.belraria.videodownloader.downloadutility.Constant;
import com.belraria.videodownloader.utils.MediaStoreUtils;
import com.belraria.videodownloader.utils.SpUtils;
import com.belraria.videodownloader.utils.Utility;
import com.belraria.videodownloader.viewmodel.DbViewModel;
import com.belraria.videodownloader.vo.VideoHistoryModel;
import com.belraria.videodownloader.widget.MyReceiver;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadLargeFileListener;
import com.liulishuo.filedownloader.FileDownloader;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Downloads the rows DownloadFragment sends over a Messenger. Clients send what=2 (register
 * replyTo) and what=259 (Bundle "model"); the service answers what=1 (Bundle "model") on progress,
 * what=261 (obj = the model itself) when a row is finished and what=22 (Bundle "arrayVideos", the
 * rows in hand) to a client that registers. A row of several files (video_url a JSON array,
 * local_file_path the targets comma-joined in the same order) downloads its parts one by one.
 */
public class DownloadService extends Service {

    /**
     * Channel id for download notifications; notifyDownload creates it on every call from Android
     * 8, and creating an existing channel again does not reset it.
     */
    public static final String CHANNEL_ID = "download";

    /**
     * Reply messengers of registered clients; each is added at most once, and sendToClients drops
     * one as soon as sending to it fails.
     */
    public ArrayList<Messenger> mClients = new ArrayList<>();

    /**
     * Rows started in this run of the service by history_id, kept after a pause or a failure so a
     * continue resumes the same task.
     */
    public HashMap<String, DownloadJob> mJobs = new HashMap<>();

    /**
     * On the main looper, so client messages are handled one at a time on the UI thread.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == Constant.USER_MSG_REG_CLIENT) {
                // A repeat registration of the same replyTo is ignored, so the restore list goes
                // out only on the first one. The list holds every row in mJobs, paused and failed
                // ones included, and is sent through sendToClients, so every registered client
                // receives it.
                if (msg.replyTo != null && !mClients.contains(msg.replyTo)) {
                    mClients.add(msg.replyTo);
                    ArrayList<VideoHistoryModel> arrayVideos = new ArrayList<>();
                    for (DownloadJob job : mJobs.values()) {
                        arrayVideos.add(job.mModel);
                    }
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("arrayVideos", arrayVideos);
                    sendToClients(Constant.USER_MSG_QUICK_RESTORE_DOWNLOAD_STATUS, bundle);
                }
            } else if (msg.what == Constant.USER_MSG_DOWNLOAD_VIDEO) {
                // The casts require msg.obj to be a Bundle with a VideoHistoryModel under "model";
                // any other obj throws a ClassCastException here.
                download((VideoHistoryModel) ((Bundle) msg.obj).getSerializable("model"));
            }
        }
    };

    /**
     * onBind returns its binder, and clients wrap that binder in their own Messenger to send
     * what=2 and what=259.
     */
    public Messenger mMessenger = new Messenger(mHandler);

    @Override
    public IBinder onBind(Intent intent) {
        return mMessenger.getBinder();
    }

    /**
     * A finished row is not fetched again. While wifi-only is on and the network is not Wi-Fi the
     * row is held: it is reported as not downloading, so the list offers to continue it later.
     */
    public void download(VideoHistoryModel model) {
        if (model.is_download_finished == 1) {
            return;
        }
        if (SpUtils.getWifiOnly() && !isWifi()) {
            model.is_downloading = false;
            sendProgress(model);
            Utility.toastMakeError(this, getString(R.string.wait_wifi));
            return;
        }
        // Shift binds tighter than OR, so NOTIFY_DOWNLOAD fills the upper bits and the low 16 bits
        // of the history_id hash fill the rest. Rows whose hashes agree in those 16 bits get the
        // same id.
        model.notify_id = Constant.NOTIFY_DOWNLOAD << 16 | (model.history_id.hashCode() & 0xffff);
        // A job found here was started earlier in this service run. The incoming model replaces
        // the job's copy, so later callbacks update the object the client just sent, while the
        // part index and finished bytes carry over.
        DownloadJob job = mJobs.get(model.history_id);
        if (job == null) {
            job = new DownloadJob(model);
            mJobs.put(model.history_id, job);
            job.startPart();
        } else {
            job.mModel = model;
            job.resume();
        }
        // Reported as downloading at once, before any callback, so the list shows the row as
        // started while its task is still queued.
        model.is_downloading = true;
        sendProgress(model);
    }

    /**
     * One row's download: its parts run one at a time, with nIndex naming the current part and
     * mTask its task. The job is the listener of every task it creates.
     */
    public class DownloadJob extends FileDownloadLargeFileListener {
        public VideoHistoryModel mModel;
        /**
         * URL of each part, paired by index with mPaths.
         */
        public String[] mUrls;
        public String[] mPaths;
        /**
         * Index of the part now downloading; it reaches getPartCount only after the last part
         * completes.
         */
        public int nIndex = 0;
        /**
         * Bytes of the parts already finished.
         */
        public long nDoneBytes = 0;
        public BaseDownloadTask mTask;

        public DownloadJob(VideoHistoryModel model) {
            mModel = model;
            // Target paths, split on commas, in the same order as the URLs.
            mPaths = Utility.getSafeString(model.local_file_path).split(",");
            mUrls = new String[]{model.video_url};
            // A video_url starting with "[" is read as a JSON array of objects, each carrying a
            // "url"; an object without one yields an empty string. If the text does not parse as
            // an array, the whole string stays as the single URL.
            if (Utility.getSafeString(model.video_url).startsWith("[")) {
                try {
                    JSONArray array = new JSONArray(model.video_url);
                    mUrls = new String[array.length()];
                    for (int i = 0; i < array.length(); ++i) {
                        mUrls[i] = array.getJSONObject(i).optString("url");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * The shorter array sets the part count, so extra URLs or paths are ignored; e.g. 3 URLs
         * and 2 paths give 2 parts.
         */
        public int getPartCount() {
            return Math.min(mUrls.length, mPaths.length);
        }

        /**
         * Builds and starts the task for part nIndex, adding Referer and Cookie headers only when
         * the row has them. The model's downloadTask and download_id then point at this part's
         * task.
         */
        public void startPart() {
            mTask = FileDownloader.getImpl().create(mUrls[nIndex]);
            mTask.setPath(mPaths[nIndex]);
            if (!Utility.isNullOrEmpty(mModel.referer)) {
                mTask.addHeader("Referer", mModel.referer);
            }
            if (!Utility.isNullOrEmpty(mModel.cookie)) {
                mTask.addHeader("Cookie", mModel.cookie);
            }
            // Set before start, so the job receives every callback of the task.
            mTask.setListener(this);
            mModel.downloadTask = mTask;
            mModel.download_id = mTask.getId();
            mTask.start();
        }

        /**
         * A running task goes on as it is; a paused or failed one goes on with a Range request.
         */
        public void resume() {
            // The model may be a fresh copy sent by the client, so it is pointed at this job's
            // task again.
            mModel.downloadTask = mTask;
            mModel.download_id = mTask.getId();
            // reuse lets a paused or failed task be started again.
            if (!mTask.isRunning()) {
                mTask.reuse();
                mTask.start();
            }
        }

        /**
         * Queued: the row shows as downloading already.
         */
        @Override
        protected void pending(BaseDownloadTask task, long soFarBytes, long totalBytes) {
        }

        /**
         * For a row of n parts the percent counts each part as 1/n; the size grows part by part.
         */
        @Override
        protected void progress(BaseDownloadTask task, long soFarBytes, long totalBytes) {
            mModel.is_downloading = true;
            // Sizes count the finished parts plus the current one; e.g. parts of 100 and 80 bytes,
            // with 30 bytes of the second done, give 130 of 180.
            mModel.has_download_size = nDoneBytes + soFarBytes;
            // totalBytes is not positive while the length is unknown; size and percent then keep
            // their last values.
            if (totalBytes > 0) {
                mModel.size = nDoneBytes + totalBytes;
                // 1f makes the ratio a float. E.g. the second of 3 parts (nIndex=1), half done: (1
                // + 0.5) / 3 = 0.5.
                mModel.download_percent = (nIndex + 1f * soFarBytes / totalBytes) / getPartCount();
            }
            saveProgress(mModel);
        }

        @Override
        protected void completed(BaseDownloadTask task) {
            // The finished part's full length is added before the next part starts, so that part's
            // progress counts on from it.
            nDoneBytes += task.getLargeFileTotalBytes();
            // The pre-increment moves to the next part; once no part is left, the row is finished.
            if (++nIndex < getPartCount()) {
                startPart();
                return;
            }
            finishDownload(this);
        }

        @Override
        protected void paused(BaseDownloadTask task, long soFarBytes, long totalBytes) {
            // The job stays in mJobs, so a later download of this row resumes this task.
            mModel.is_downloading = false;
            saveProgress(mModel);
        }

        /**
         * The row stays unfinished, shown as not downloading, so the list offers to continue it.
         */
        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            e.printStackTrace();
            mModel.is_downloading = false;
            saveProgress(mModel);
        }

        /**
         * The same file is downloading already: that task's calls go on.
         */
        @Override
        protected void warn(BaseDownloadTask task) {
        }
    }

    /**
     * The progress notification shows only while the row is downloading.
     */
    private void saveProgress(VideoHistoryModel model) {
        // Runs on every callback: first the downloaded and total sizes go to the database, then
        // the model goes to the clients.
        DbViewModel.sharedInstance().updateVideoHasDownloadSize(model.history_id, model.has_download_size, model.size);
        sendProgress(model);
        if (model.is_downloading) {
            notifyDownload(model, false);
        } else {
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(model.notify_id);
        }
    }

    /**
     * Marks the row finished, tells the clients (what=1 so the row redraws, then what=261), counts
     * the success for the rate-us schedule, broadcasts ACTION_DOWNLOAD_FINISHED with "videoHistory"
     * and copies the files to the gallery when that setting is on.
     */
    private void finishDownload(DownloadJob job) {
        final VideoHistoryModel model = job.mModel;
        // With the job removed, the restore list sent to newly registered clients no longer
        // includes this row.
        mJobs.remove(model.history_id);
        model.is_download_finished = 1;
        model.is_downloading = false;
        model.downloadTask = null;
        model.download_percent = 1f;
        // The final size is the sum of the full lengths that completed added for every part.
        model.size = job.nDoneBytes;
        model.has_download_size = model.size;
        DbViewModel db = DbViewModel.sharedInstance();
        db.updateVideoHasDownloadSize(model.history_id, model.size, model.size);
        db.updateFinishDownload(model.history_id);
        // The counter is stored as a string, so it is read as an int, incremented and written
        // back.
        db.updateSystemParam(DbViewModel.PN_SUCCESS_DOWNLOAD_TIMES,
            String.valueOf(db.getIntParamValue(DbViewModel.PN_SUCCESS_DOWNLOAD_TIMES) + 1));

        sendProgress(model);
        sendToClients(Constant.USER_MSG_DOWNLOAD_SUCCESS, model);

        Intent intent = new Intent(Constant.ACTION_DOWNLOAD_FINISHED);
        // Naming the package limits the broadcast to receivers in this app.
        intent.setPackage(getPackageName());
        intent.putExtra("videoHistory", model);
        sendBroadcast(intent);

        if (SpUtils.getSyncGellery()) {
            final Context ctx = getApplicationContext();
            // The gallery copy runs on its own thread, off the main looper, and is given the
            // application context.
            new Thread(() -> MediaStoreUtils.syncGalley(ctx, model, true)).start();
        }
        // It is posted under the same notify_id, so the finished notification replaces the ongoing
        // progress one.
        notifyDownload(model, true);
    }

    private void sendProgress(VideoHistoryModel model) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", model);
        sendToClients(Constant.USER_MSG_REFRESH_LIST, bundle);
    }

    /**
     * A client whose messenger is gone is dropped.
     */
    private void sendToClients(int what, Object obj) {
        // Walks backwards, so removing a dead client does not shift the clients still to be
        // visited.
        for (int i = mClients.size() - 1; i >= 0; --i) {
            try {
                // obj goes into the message as it is: a Bundle for most messages, the model itself
                // for what=261.
                mClients.get(i).send(Message.obtain(null, what, obj));
            } catch (RemoteException e) {
                mClients.remove(i);
            }
        }
    }

    /**
     * While downloading, a tap opens the download list (ACTION_NOTIFY_DOWNLOAD_CLICKED); once
     * finished, it opens the file (ACTION_NOTIFY_DOWNLOAD_SUCCESS with "videoHistory").
     */
    private void notifyDownload(VideoHistoryModel model, boolean isFinished) {
        Intent intent = new Intent(this, MyReceiver.class);
        if (isFinished) {
            intent.setAction(MyReceiver.ACTION_NOTIFY_DOWNLOAD_SUCCESS);
            intent.putExtra("videoHistory", model);
        } else {
            intent.setAction(MyReceiver.ACTION_NOTIFY_DOWNLOAD_CLICKED);
        }
        // FLAG_UPDATE_CURRENT lets a later call for the same row replace the extras of the pending
        // intent. FLAG_IMMUTABLE is added only from Android 6, where it exists.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        // Using notify_id as the request code keeps each row's pending intent separate.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, model.notify_id, intent, flags);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                getString(R.string.download_channel), NotificationManager.IMPORTANCE_LOW));
        }
        // setOnlyAlertOnce keeps progress updates from alerting again; a finished notification
        // cancels itself when tapped.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.mipmap.video)
            .setContentTitle(model.getTitle())
            .setContentIntent(pendingIntent)
            .setAutoCancel(isFinished)
            .setOnlyAlertOnce(true);
        if (isFinished) {
            builder.setContentText(getString(R.string.download_finished));
        } else {
            // Ongoing while downloading. The bar is indeterminate while size is unknown; otherwise
            // it is download_percent scaled to 0..100, e.g. 0.5 gives 50.
            builder.setOngoing(true).setProgress(100, (int) (model.download_percent * 100), model.size <= 0);
        }
        notificationManager.notify(model.notify_id, builder.build());
    }

    /**
     * True only for a connected network of Wi-Fi type; having no active network counts as not
     * Wi-Fi.
     */
    private boolean isWifi() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
