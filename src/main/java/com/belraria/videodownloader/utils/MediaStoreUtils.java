/*
 * Publishes downloaded videos and JPEG images into the device gallery under DCIM/VideoDownloader
 * and removes them again. syncGalley is the entry point. On Android 10 (Q) and later it streams
 * each file into a new MediaStore row through the ContentResolver. On older versions it hands the
 * path list to recursionSync, which copies each file into the DCIM folder with syncOneFile and
 * registers it through insertVideoToMediaStore or insertImageToMediaStore. When a copy already
 * exists there, the path-based deleteFromMediaStore removes it first, and the chain resumes from
 * the media scanner callback.
 */
package com.belraria.videodownloader.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.belraria.videodownloader.R;
import com.belraria.videodownloader.vo.VideoHistoryModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;

public class MediaStoreUtils {

    /**
     * Folder name under the public DCIM directory, used both as a file path segment and as part of
     * the MediaStore RELATIVE_PATH.
     */
    public static final String DCIM_REL_PATH = "VideoDownloader";

    /**
     * local_file_path may hold several comma-separated paths. Each one is deleted both where it is
     * and under the same file name in the gallery subfolder DCIM/VideoDownloader. An exception stops
     * the remaining paths and is only printed.
     */
    public static void deleteFromMediaStore(Context context, VideoHistoryModel videoHistoryModel) {
        try {
            // The regex "[,]" matches a single comma, so "a.mp4,b.jpg" runs the loop twice.
            String[] paths = videoHistoryModel.local_file_path.split("[,]");
            File savedDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            for (String path : paths) {
                // The gallery copy is located by the name Utility.getLastFileName returns for the
                // path, joined to <DCIM>/VideoDownloader.
                File saveFile = new File(savedDir.getAbsolutePath() + File.separator + DCIM_REL_PATH + File.separator + Utility.getLastFileName(path, true));
                FileUtils.delete(path);
                FileUtils.delete(saveFile.getAbsolutePath());
                // Both paths are rescanned after deletion so the media scanner can reflect the
                // removal; the callback does nothing.
                MediaScannerConnection.scanFile(context, new String[]{path, saveFile.getAbsolutePath()}, new String[]{"image/jepg", "video/mp4"}, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the duration metadata as MediaMetadataRetriever reports it, or 0 when setDataSource
     * or extraction throws, since the exception is only logged.
     */
    public static long getVideoTime(String srcPath) {
        long videoTime = 0;
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            mediaMetadataRetriever.setDataSource(srcPath);
            videoTime = Utility.getSafeLong(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
            Log.e("TAG", "MediaMetadataRetriever exception " + e);
        } finally {
            // release sits in finally so the retriever is freed on both the success and failure
            // paths; an exception from release itself is ignored.
            try {
                mediaMetadataRetriever.release();
            } catch (Exception e) {
            }
        }
        return videoTime;
    }

    /**
     * Fills the columns shared by image and video rows from the file on disk: its name as title
     * and display name, its absolute path in DATA, its byte length as SIZE, and one timestamp for
     * both added and modified. File.length gives 0 for a missing file, so SIZE is then 0.
     */
    public static ContentValues initCommonContentValues(String path, long time_modify) {
        ContentValues values = new ContentValues();
        File f = new File(path);
        values.put(MediaStore.MediaColumns.TITLE, f.getName());
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, f.getName());
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, time_modify);
        values.put(MediaStore.MediaColumns.DATE_ADDED, time_modify);
        values.put(MediaStore.MediaColumns.DATA, f.getAbsolutePath());
        values.put(MediaStore.MediaColumns.SIZE, f.length());
        return values;
    }

    /**
     * Registers an existing JPEG file in the images table with orientation 0. Returns whether
     * insert produced a row URI.
     */
    public static boolean insertImageToMediaStore(Context context, String path, long time_taken, int width, int height) {
        ContentValues values = initCommonContentValues(path, time_taken);

        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, time_taken);
        values.put(MediaStore.Images.ImageColumns.DATE_ADDED, time_taken);
        values.put(MediaStore.Images.ImageColumns.DATE_MODIFIED, time_taken);
        values.put(MediaStore.Images.ImageColumns.ORIENTATION, 0);
        // Width and height are stored only when positive, so syncOneFile, which passes 0, leaves
        // both columns out.
        if (width > 0) {
            values.put(MediaStore.Images.ImageColumns.WIDTH, width);
        }
        if (height > 0) {
            values.put(MediaStore.Images.ImageColumns.HEIGHT, height);
        }
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");

        Uri uri = context.getApplicationContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return uri == null ? false : true;
    }

    /**
     * Registers an existing mp4 file in the video table; duration, width and height are each
     * stored only when positive, so a 0 from getVideoTime omits the duration column.
     */
    public static boolean insertVideoToMediaStore(Context context, String path, long time_taken, int width, int height, long duration) {
        ContentValues values = initCommonContentValues(path, time_taken);

        values.put(MediaStore.Video.VideoColumns.DATE_TAKEN, time_taken);
        values.put(MediaStore.Video.VideoColumns.DATE_ADDED, time_taken);
        values.put(MediaStore.Video.VideoColumns.DATE_MODIFIED, time_taken);
        if (duration > 0) {
            values.put(MediaStore.Video.VideoColumns.DURATION, duration);
        }
        if (width > 0) {
            values.put(MediaStore.Video.VideoColumns.WIDTH, width);
        }
        if (height > 0) {
            values.put(MediaStore.Video.VideoColumns.HEIGHT, height);
        }
        values.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");

        Uri uri = context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        return uri == null ? false : true;
    }

    /**
     * Handles the file at nIndex and then recurses with nIndex + 1, so the walk can continue
     * inside an asynchronous scan callback when a destination must be deleted first. nOkCount
     * grows by one for each file that gets through syncOneFile without an exception, whatever that
     * call returns, and it decides the final toast. Start with nIndex 0 and nOkCount 0.
     */
    public static void recursionSync(Context context, String[] arrayFiles, int nIndex, boolean bAutoSync, int nOkCount) {
        String szSavedPath;
        File savedDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        savedDir = new File(savedDir.getAbsolutePath() + "/" + DCIM_REL_PATH);
        // If DCIM/VideoDownloader is missing and mkdir fails, files go straight into DCIM instead;
        // mkdir creates only this last level.
        if (!savedDir.exists()) {
            if (!savedDir.mkdir()) {
                savedDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            }
        }
        szSavedPath = savedDir.getAbsolutePath();

        // End of the list, reached once every index has been handled, possibly from inside a scan
        // callback. Only user-started syncs get a toast, and only when the context is an Activity,
        // because the toast is posted through runOnUiThread.
        if (nIndex == arrayFiles.length) {
            if (!bAutoSync) {
                if (context instanceof Activity) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (nOkCount > 0) {

                                // With a single file the message names its destination, e.g.
                                // gallery_success text + <DCIM>/VideoDownloader/clip.mp4; with
                                // several files it names only the folder.
                                if (arrayFiles.length == 1) {
                                    Utility.toastMakeSuccess(context, context.getResources().getString(R.string.gallery_success) + szSavedPath + File.separator + Utility.getLastFileName(arrayFiles[0], true));
                                } else {
                                    Utility.toastMakeSuccess(context, context.getResources().getString(R.string.gallery_success) + szSavedPath);
                                }
                            } else {
                                Utility.toastMakeError(context, context.getResources().getString(R.string.unable_sync_gallery));
                            }
                        }
                    });
                }
            }
            return;
        }
        String filePath = arrayFiles[nIndex];
        try {
            String fileName = Utility.getLastFileName(filePath, true);
            String szDestPath = savedDir.getAbsolutePath() + File.separator + fileName;
            File fileDest = new File(szDestPath);
            // An existing destination is deleted and its rescan awaited before copying. The next
            // step then runs inside the callback, so this call returns without waiting for the
            // rest of the list.
            if (fileDest.exists()) {
                deleteFromMediaStore(context, szDestPath, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        syncOneFile(filePath, fileDest.getAbsolutePath(), context, bAutoSync);
                        recursionSync(context, arrayFiles, nIndex + 1, bAutoSync, nOkCount + 1);
                    }
                });
            } else {
                syncOneFile(filePath, fileDest.getAbsolutePath(), context, bAutoSync);
                recursionSync(context, arrayFiles, nIndex + 1, bAutoSync, nOkCount + 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (bAutoSync) {
                FirebaseUtils.logEvent(context, "V2_EXCEPTION_SYNC_FILE_FAILED");
            } else {
                FirebaseUtils.logEvent(context, "V2_EXCEPTION_LIST_MORE_SYNC2GALLERY_FAILED");
            }
            FirebaseCrashlytics.getInstance().recordException(e);
            recursionSync(context, arrayFiles, nIndex + 1, bAutoSync, nOkCount);
        }
    }

    /**
     * Copies every comma-separated path of the record into the gallery. Records whose media type
     * is "ts" are skipped entirely. bAutoSync selects the analytics event names and suppresses the
     * result toast.
     */
    public static void syncGalley(Context context, VideoHistoryModel videoHistoryModel, boolean bAutoSync) {
        String mediaType = Utility.getSafeString(videoHistoryModel.media_type);
        boolean isTs = "ts".equals(mediaType);
        if (isTs) {
            return;
        }

        // From Q on, files are written through MediaStore rows with a RELATIVE_PATH rather than
        // through direct file paths.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentResolver resolver = context.getContentResolver();
            boolean isSyncGalleryok = false;
            String[] paths = videoHistoryModel.local_file_path.split("[,]");
            for (String path : paths) {
                FileInputStream mInputStream = null;
                OutputStream nOut = null;
                try {
                    mInputStream = new FileInputStream(path);
                    ContentValues contentValues = new ContentValues();
                    contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, Utility.getLastFileName(path, true));
                    long now_date = new Date().getTime();
                    Uri uri = null;
                    // The table is chosen only by the path suffix: anything not ending in mp4 is
                    // inserted into the images table as JPEG.
                    if (path.endsWith("mp4")) {
                        contentValues.put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/" + DCIM_REL_PATH);
                        contentValues.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
                        uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);
                    } else {
                        contentValues.put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/" + DCIM_REL_PATH);
                        contentValues.put(MediaStore.Video.Media.MIME_TYPE, "image/jpeg");
                        uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                    }

                    contentValues.put(MediaStore.Video.Media.DATE_ADDED, now_date);
                    contentValues.put(MediaStore.Video.Media.DATE_MODIFIED, now_date);
                    contentValues.put(MediaStore.Video.Media.DATE_TAKEN, now_date);
                    // Copies the source bytes into the new entry's output stream in 1 MiB chunks
                    // until read returns -1.
                    nOut = resolver.openOutputStream(uri);
                    byte[] buffer = new byte[1024 * 1024];
                    int n = -1;
                    while ((n = mInputStream.read(buffer)) > 0) {
                        nOut.write(buffer, 0, n);
                    }
                    mInputStream.close();
                    nOut.close();
                    contentValues.clear();
                    // The update sends only IS_PENDING = 0, and a positive row count marks this
                    // path as synced.
                    contentValues.put(MediaStore.Video.Media.IS_PENDING, 0);
                    int result = resolver.update(uri, contentValues, null, null);

                    if (result > 0) {
                        // One successful path is enough for the success toast, even when other
                        // paths failed.
                        isSyncGalleryok = true;
                        if (bAutoSync) {
                            FirebaseUtils.logEvent(context, "V2_SYNC_FILE_OK_1011");
                        } else {
                            FirebaseUtils.logEvent(context, "V2_LIST_MORE_SYNC2GALLERY_OK_1011");
                        }
                    } else {
                        if (bAutoSync) {
                            FirebaseUtils.logEvent(context, "V2_SYNC_FILE_FAILED_1011");
                        } else {
                            FirebaseUtils.logEvent(context, "V2_LIST_MORE_SYNC2GALLERY_FAILED_1011");
                        }
                        FirebaseCrashlytics.getInstance().recordException(new Throwable("sync gallary RemoteException:err " + result));
                    }

                } catch (Exception e) {
                    // Any exception for this path is logged and reported, and the loop continues
                    // with the next path.
                    e.printStackTrace();
                    if (bAutoSync) {
                        FirebaseUtils.logEvent(context, "V2_EXCEPTION_SYNC_FILE_FAILED_1011");
                    } else {
                        FirebaseUtils.logEvent(context, "V2_EXCEPTION_LIST_MORE_SYNC2GALLERY_FAILED_1011");
                    }
                    FirebaseCrashlytics.getInstance().recordException(e);
                } finally {
                    try {
                        if (mInputStream != null) mInputStream.close();
                        if (nOut != null) nOut.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Unlike recursionSync, the toast is shown directly on whichever thread called
            // syncGalley.
            if (!bAutoSync) {
                if (isSyncGalleryok) {
                    String szSavedPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/" + DCIM_REL_PATH;

                    if (paths.length == 1) {
                        Utility.toastMakeSuccess(context, context.getResources().getString(R.string.gallery_success) + szSavedPath + File.separator + Utility.getLastFileName(paths[0], true));
                    } else {
                        Utility.toastMakeSuccess(context, context.getResources().getString(R.string.gallery_success) + szSavedPath);
                    }
                } else {
                    Utility.toastMakeError(context, context.getResources().getString(R.string.unable_sync_gallery));
                }
            }
        } else {
            // Before Q, files are copied by path, and the chain may finish asynchronously when a
            // destination already exists.
            recursionSync(context, videoHistoryModel.local_file_path.split("[,]"), 0, bAutoSync, 0);
        }
    }

    /**
     * Copies srcPath to targetPath and registers the result. If the copy fails, the source path
     * itself is registered, so the gallery entry points at the original file. An mp4 suffix
     * selects the video table and reads the duration from the source; width and height are passed
     * as 0. Returns the insert result and logs an OK or FAILED event chosen by bAutoSync.
     */
    public static boolean syncOneFile(String srcPath, String targetPath, Context context, boolean bAutoSync) {
        boolean result = Utility.copyFile(new File(srcPath), new File(targetPath), true);
        String finalPath = (!result) ? srcPath : targetPath;

        boolean ret = false;
        if (srcPath.endsWith("mp4")) {
            long duration = getVideoTime(srcPath);
            ret = insertVideoToMediaStore(context, finalPath, new Date().getTime(), 0, 0, duration);
        } else {
            ret = insertImageToMediaStore(context, finalPath, new Date().getTime(), 0, 0);
        }

        if (!ret) {
            if (bAutoSync) {
                FirebaseUtils.logEvent(context, "V2_SYNC_FILE_FAILED_UNDER10");
            } else {
                FirebaseUtils.logEvent(context, "V2_LIST_MORE_SYNC2GALLERY_FAILED_UNDER10");
            }
        } else {
            if (bAutoSync) {
                FirebaseUtils.logEvent(context, "V2_SYNC_FILE_OK_UNDER10");
            } else {
                FirebaseUtils.logEvent(context, "V2_LIST_MORE_SYNC2GALLERY_OK_UNDER10");
            }
        }
        return ret;
    }

    /**
     * Deletes the file at targetPath, removes image rows whose DATA column equals that path, then
     * rescans the path and forwards the scanner callback to listener. recursionSync continues only
     * from that callback, so an exception thrown before scanFile means the listener is never
     * called and the walk stops.
     */
    public static void deleteFromMediaStore(Context context, String targetPath, MediaScannerConnection.OnScanCompletedListener listener) {
        try {
            FileUtils.delete(targetPath);
            context.getApplicationContext().getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media.DATA + "=?", new String[]{targetPath});
            MediaScannerConnection.scanFile(context, new String[]{targetPath}, new String[]{"image/jepg", "video/mp4"}, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                    listener.onScanCompleted(path, uri);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
