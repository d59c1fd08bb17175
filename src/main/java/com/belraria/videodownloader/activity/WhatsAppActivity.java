/*
 * Shows the status images and videos of the app whose package is held in WHATSAPP in a grid, and
 * lets the user save, preview or repost each one. On each resume, Android 10 and later scan a
 * document tree the user granted through the system folder picker, with its URI kept through
 * SpUtils, while older versions read the statuses folder straight from external storage. Both
 * scans run in the background under a progress dialog, sort newest first and swap their results
 * into mArrayDatas on the main thread, with bIsReadFile letting only one scan run at a time.
 * ImageAdapter draws mArrayDatas and copies an item into the saved directory before recording or
 * previewing it when the item has no local file yet.
 */
package com.belraria.videodownloader.activity;

import com.bumptech.glide.Glide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.UriPermission;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.documentfile.provider.DocumentFile;

import com.belraria.videodownloader.R;
import com.belraria.videodownloader.base.BaseFragmentActivity;
import com.belraria.videodownloader.base.BaseNewAdapter;
import com.belraria.videodownloader.base.ProgressDlg;
import com.belraria.videodownloader.utils.FirebaseUtils;
import com.belraria.videodownloader.utils.GlobalSetting;
import com.belraria.videodownloader.utils.ImageLoadingUtils;
import com.belraria.videodownloader.utils.SpUtils;
import com.belraria.videodownloader.utils.Utility;
import com.belraria.videodownloader.view.BaseDialogView;
import com.belraria.videodownloader.view.DialogWhatsappPermission;
import com.belraria.videodownloader.view.ViewUtils;
import com.belraria.videodownloader.viewmodel.DbViewModel;
import com.belraria.videodownloader.vo.VideoHistoryModel;

import java.io.File;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * initData hands gv_container to the adapter, and gv_container is found in initControl, so
 * initControl has to run before initData.
 */
public class WhatsAppActivity extends BaseFragmentActivity {
    public GridView gv_container;
    /**
     * This package name is used to check that the app is installed, to launch its Main activity
     * and to target its contact picker when reposting.
     */
    public final String WHATSAPP = "com.whatsapp";
    /**
     * The grid's data, shared by the scans, refreshData and ImageAdapter; it is replaced as a
     * whole on the main thread after each scan, and the adapter reads it directly.
     */
    public ArrayList<VideoHistoryModel> mArrayDatas = new ArrayList<>();
    public ImageAdapter mAdapterImage;

    public Button btn_open_whatsapp;
    public LinearLayout ll_how_to_use;

    /**
     * Set when a scan starts and cleared in its onMainExecute; any scan requested while it is set
     * returns at once.
     */
    public boolean bIsReadFile = false;

    @Override
    public void onBaseCreate() {
        setContentView(R.layout.activity_whatsapp);
    }

    @Override
    public void initControl() {
        setStatusTitle("WhatsApp");
        // The folder icon on the right of the title opens VideoHistoryActivity.
        setRightImg(R.mipmap.ic_download_folder, Utility.dip2px(mCtx,2), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoHistoryActivity.navThis(mCtx, 0);
            }
        });
        ll_how_to_use = findViewById(R.id.ll_how_to_use);
        btn_open_whatsapp = findViewById(R.id.btn_open_whatsapp);
        gv_container = findViewById(R.id.gv_container);
        btn_open_whatsapp.setOnClickListener(v -> {
            // The app's Main activity is started by class name; if that start throws, open_err is
            // shown, and if the app is not installed, no_find_whatsapp is shown.
            if (Utility.isInstallSomeApp(mCtx, WHATSAPP)) {
                try {
                    Intent intent = new Intent();
                    intent.setClassName(WHATSAPP, WHATSAPP + ".Main");
                    startActivity(intent);
                } catch (Exception e) {
                    Utility.toastMakeError(mCtx, getResources().getString(R.string.open_err));
                }
            } else {
                Utility.toastMakeError(mCtx, getResources().getString(R.string.no_find_whatsapp));
            }
        });
    }

    public static void navThis(Context context) {
        Intent intent = new Intent(context, WhatsAppActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initData() {
        mAdapterImage = new ImageAdapter(mCtx);
        gv_container.setAdapter(mAdapterImage);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only the result of request code 256, which applyPermission uses for the folder picker,
        // is handled here; super is called for every result.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 256 && data != null) {
                Uri treeUri = data.getData();
                if (treeUri == null) {
                    Utility.toastMakeError(mCtx, getResources().getString(R.string.folder_path_not_valid));
                } else {
                    // The path is lowercased so the suffix check ignores case, e.g. a tree path
                    // "/tree/primary:Android/media/com.whatsapp/WhatsApp/Media/.Statuses" becomes
                    // ".../whatsapp/media/.statuses" and passes.
                    String directoryPath = treeUri.getPath().toLowerCase(Locale.ROOT);
                    if (!directoryPath.endsWith("media/com.whatsapp/whatsapp/media/.statuses")) {
                        Utility.toastMakeError(mCtx, getResources().getString(R.string.folder_path_not_valid));
                    } else {
                        // The read grant is made persistent and the URI saved, so later resumes
                        // can read the same tree without showing the picker again.
                        getContentResolver().takePersistableUriPermission(treeUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        SpUtils.setWhatsappUri(treeUri);
                        readFileFromUris(treeUri, false);
                        GlobalSetting.isCanShowOpenAds = false;
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (Utility.isInstallSomeApp(mCtx, WHATSAPP)) {
            // From Android 10 the statuses folder is read through a granted document tree; below
            // that it is read as a plain file path.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) { // android version >= 10
                Uri whatsAppUri = SpUtils.getWhatsappUri();
                if (whatsAppUri == null) {
                    applyPermission();
                } else {
                    // Only the first persisted permission is checked; if there is none or it lacks
                    // read access, the permission dialog is shown again.
                    List<UriPermission> permissionList = getContentResolver().getPersistedUriPermissions();
                    if (permissionList.size() > 0 && permissionList.get(0).isReadPermission()) {
                        readFileFromUris(whatsAppUri, false);
                    } else {
                        applyPermission();
                    }
                }
            } else {
                readFileFromPath(false);
            }
        } else {
            // Without the app no scan runs; the refresh still switches between the how-to panel
            // and the grid to match the current list.
            refreshData();
        }
    }

    /**
     * Builds one grid cell per entry of mArrayDatas. Each clickable view carries its model as its
     * tag, so its listener acts on the entry bound to that recycled cell at the moment of the
     * click.
     */
    public class ImageAdapter extends BaseNewAdapter {
        public ImageAdapter(Context context) {
            super();
            setInflater(context);
        }

        /**
         * Copies a status that exists only as a content URI into the saved directory on a new
         * thread. Afterwards it either records the item and shows a toast (bIsSave true) or opens
         * the preview. Any exception is only printed, so a failed copy shows nothing to the user.
         */
        private void copyFile(VideoHistoryModel model, boolean bIsSave) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                        // The name is "WhatsApp_" plus a 14-digit timestamp down to the second,
                        // plus the extension taken from the source URI.
                        String strNewFileName = "WhatsApp_" + dateFormat.format(new Date()) + "." + Utility.getFileExt(model.uri);
                        String strNewFilePath = Utility.getSavedDir() + "/" + strNewFileName;
                        InputStream inputStream = mCtx.getContentResolver().openInputStream(model.uri);
                        File newFile = new File(strNewFilePath);
                        Utility.copyFile(inputStream, newFile);
                        fillVideoHistory(model, strNewFilePath, strNewFileName);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(bIsSave) {
                                    FirebaseUtils.logEvent("STATUS_SAVE_OK");
                                    DbViewModel.sharedInstance().updateVideoHistory(model);
                                    Utility.toastMakeSuccess(mCtx, getResources().getString(R.string.save_to_my_file));
                                } else {
                                    MultiplyPreviewActivity.navThis(mCtx, model);
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }

        /**
         * Turns a status entry into a finished download record for the copied file: remote URLs
         * are cleared, the thumbnail is the file itself and a new GUID becomes the history id. The
         * model is changed in place, and it is the same object held in mArrayDatas, so later taps
         * on that cell see local_file_path and skip the copy.
         */
        void fillVideoHistory(VideoHistoryModel model, String local_file_path, String strNewFileName) {
            model.local_file_path = local_file_path;
            model.origin_url = "";
            model.video_url = "";
            model.thumb_url = local_file_path;
            model.title = strNewFileName;
            final Date date = new Date();
            model.create_time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
            model.is_download_finished = 1;
            model.history_id = Utility.getGUID();
        }

        @Override
        public int getCount() {
            return mArrayDatas.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled cell is reused, otherwise item_whatsapp_video is inflated; a position
            // past the end of the list gets the cell back unfilled.
            convertView = null == convertView ? getView(R.layout.item_whatsapp_video) : convertView;
            if(position >= mArrayDatas.size()) {
                return convertView;
            }
            final VideoHistoryModel model = mArrayDatas.get(position);

            ImageView img_video = convertView.findViewById(R.id.img_video);
            // The video marker is shown only for entries whose media_type is mp4.
            if("mp4".equals(model.media_type)) {
                img_video.setVisibility(View.VISIBLE);
            } else {
                img_video.setVisibility(View.GONE);
            }

            ImageView img_cover = convertView.findViewById(R.id.img_cover);
            // Entries from the tree scan carry a uri and load through Glide; entries from the path
            // scan have only local_file_path.
            if(model.uri != null) {
                Glide.with(mCtx).load(model.uri).into(img_cover);
            } else {
                ImageLoadingUtils.loadingImage(img_cover, model.local_file_path, "");
            }

            img_cover.setTag(model);
            img_cover.setOnClickListener(v -> {
                VideoHistoryModel vhmCur = (VideoHistoryModel)v.getTag();
                // Tapping the cover copies an entry that has no local file and then previews it;
                // an entry that already has a local file is previewed straight away.
                if(Utility.isNullOrEmpty(vhmCur.local_file_path)) {
                    copyFile(vhmCur, false);
                } else {
                    MultiplyPreviewActivity.navThis(mCtx, vhmCur);
                }
            });

            LinearLayout ll_save = convertView.findViewById(R.id.ll_save);
            ll_save.setTag(model);
            ll_save.setOnClickListener(v -> {
                VideoHistoryModel vhm = (VideoHistoryModel)v.getTag();
                if(Utility.isNullOrEmpty(vhm.local_file_path)) { // status didn't download.
                    copyFile(vhm, true);
                } else if(vhm.local_file_path.startsWith(Utility.getSavedDir())) { // just insert database.
                    FirebaseUtils.logEvent("STATUS_SAVE_OK");
                    DbViewModel.sharedInstance().updateVideoHistory(vhm);
                    Utility.toastMakeSuccess(mCtx, getResources().getString(R.string.save_to_my_file));
                } else { // copy file into the saved directory.
                    // Reached by path-scanned files, which still sit in the statuses folder. The
                    // copy runs in doInBackground and returns the updated model, or null when it
                    // throws.
                    ProgressDlg progressDlg = new ProgressDlg(mCtx);
                    progressDlg.showDialog(new ProgressDlg.EventsInProgressDlg() {
                        @Override
                        public Object doInBackground(String... strings) {
                            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                            // Same naming as copyFile, but the extension comes from the local
                            // path.
                            String strNewFileName = "WhatsApp_" + dateFormat.format(new Date()) + "." + Utility.getFileExt(vhm.local_file_path);
                            final String strNewFilePath = Utility.getSavedDir() + "/" + strNewFileName;

                            try {
                                File newFile = new File(strNewFilePath);
                                File oldFile = new File(vhm.local_file_path);
                                Utility.copyFile(oldFile, newFile);
                                fillVideoHistory(vhm, strNewFilePath, strNewFileName);
                                return vhm;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return null;
                        }

                        @Override
                        public void onMainExecute(Object o) {
                            // null: the copy above failed. As in copyFile, nothing is recorded
                            // or shown.
                            if (o == null) {
                                return;
                            }
                            FirebaseUtils.logEvent("STATUS_SAVE_OK");
                            DbViewModel.sharedInstance().updateVideoHistory(vhm);
                            Utility.toastMakeSuccess(mCtx, getResources().getString(R.string.save_to_my_file));
                        }
                    });
                }
            });

            ImageView img_repost = convertView.findViewById(R.id.img_repost);
            img_repost.setTag(model);
            img_repost.setOnClickListener(v -> {
                VideoHistoryModel vhmRep = (VideoHistoryModel)v.getTag();
                // Reposting sends the item to the app's contact picker; a tree entry uses its
                // content URI, and a path entry gets a FileProvider URI under the authority
                // "<package>.fileprovider".
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setClassName(WHATSAPP, WHATSAPP + ".contact.picker.ContactPicker");
                Uri uri = vhmRep.uri;
                if(uri == null) {
                    uri = FileProvider.getUriForFile(mCtx, getPackageName() + ".fileprovider", new File(vhmRep.local_file_path));
                }
                // The type follows only the path ending: a path ending in mp4 is sent as
                // video/mp4, and anything else, such as ".../a.png", is sent as image/jpg.
                String strFilePath = uri.getPath();
                if(strFilePath.endsWith("mp4")) {
                    shareIntent.setType("video/mp4");
                } else {
                    shareIntent.setType("image/jpg");
                }
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                // If the picker cannot be started, the exception is only printed.
                try {
                    startActivity(shareIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            return convertView;
        }
    }

    /**
     * Lists the direct children of the granted tree. The flag passed to showDialog is true only
     * while the grid is still empty.
     */
    private void readFileFromUris(final Uri treeUri, final boolean isFirstLoad) {
        if(bIsReadFile) {
            return;
        }
        bIsReadFile = true;
        mProgressDlg.showDialog(new ProgressDlg.EventsInProgressDlg() {
            @Override
            public Object doInBackground(String... strings) {
                // The list is rebuilt from scratch on every scan, in a list of its own: the
                // adapter's list changes only on the main thread, in onMainExecute.
                ArrayList<VideoHistoryModel> arrayDatas = new ArrayList<>();
                DocumentFile documentFile = DocumentFile.fromTreeUri(mCtx, treeUri);
                DocumentFile[] files = documentFile.listFiles();
                for(DocumentFile file:files) {
                    // Only readable plain files are kept, so subfolders are skipped. A MIME type
                    // containing "image" gives jpg and one containing "video" gives mp4; any other
                    // type, such as audio, is left out.
                    if(file.canRead() && file.isFile()) {
                        String strFileType = Utility.getSafeString(file.getType());
                        if(strFileType.contains("image") || strFileType.contains("video")) {
                            VideoHistoryModel history = new VideoHistoryModel();
                            history.title = file.getName();
                            if(strFileType.contains("image")) {
                                history.media_type = "jpg";
                            } else if(strFileType.contains("video")) {
                                history.media_type = "mp4";
                            }
                            // These entries keep only the URI and have no local path, so both
                            // tapping and saving go through copyFile first.
                            history.uri = file.getUri();
                            history.last_modified = file.lastModified();
                            arrayDatas.add(history);
                        }
                    }
                }

                sortFile(arrayDatas);
                return arrayDatas;
            }

            @Override
            public void onMainExecute(Object o) {
                // The list is swapped on the main thread, the view is refreshed, and only then is
                // the scan guard released.
                mArrayDatas.clear();
                mArrayDatas.addAll((ArrayList<VideoHistoryModel>) o);
                refreshData();
                bIsReadFile = false;
            }
        },  mArrayDatas.size() == 0);
    }

    /**
     * Pre-Android-10 scan of the statuses folder as a plain directory; the list it builds is
     * handed over the same way as in readFileFromUris.
     */
    private void readFileFromPath(final boolean isFirstLoad) {
        if(bIsReadFile) {
            return;
        }
        bIsReadFile = true;
        mProgressDlg.showDialog(new ProgressDlg.EventsInProgressDlg() {
            @Override
            public Object doInBackground(String... strings) {
                ArrayList<VideoHistoryModel> arrayDatas = new ArrayList<>();
                // The folder is WhatsApp/Media/.Statuses under the root returned by
                // getExternalStoragePublicDirectory("").
                String strFilePath = Environment.getExternalStoragePublicDirectory("").getAbsolutePath() + File.separator + "WhatsApp/Media/.Statuses";
                File fileDirectory = new File(strFilePath);
                if(fileDirectory.exists()) {
                    File[] files = fileDirectory.listFiles(new FilenameFilter() {
                        @Override
                        public boolean accept(File dir, String name) {
                            // Names are lowercased before matching, so "CLIP.MP4" passes the
                            // filter just as "clip.mp4" does.
                            name = name.toLowerCase(Locale.ROOT);
                            return name.endsWith(".mp4") || name.endsWith("jpg")
                                    || name.endsWith("jpeg") || name.endsWith("gif")
                                    || name.endsWith("png") || name.endsWith("bmp");
                        }
                    });
                    // listFiles returns null if the directory cannot be read, and the list then
                    // stays empty.
                    if (files != null) {
                        for(File file : files) {
                            VideoHistoryModel history = new VideoHistoryModel();
                            history.title = file.getName();
                            // A name ending in mp4 is tagged as mp4; every other accepted ending,
                            // such as png or gif, is tagged as jpg.
                            if(file.getName().endsWith("mp4")) {
                                history.media_type = "mp4";
                            } else {
                                history.media_type = "jpg";
                            }
                            history.last_modified = file.lastModified();
                            // With a local path set, tapping previews directly, and saving takes
                            // the ProgressDlg copy branch in the adapter.
                            history.local_file_path = file.getAbsolutePath();
                            history.thumb_url = file.getAbsolutePath();
                            arrayDatas.add(history);
                        }
                    }
                }

                sortFile(arrayDatas);
                return arrayDatas;
            }

            @Override
            public void onMainExecute(Object o) {
                mArrayDatas.clear();
                mArrayDatas.addAll((ArrayList<VideoHistoryModel>) o);
                refreshData();
                bIsReadFile = false;
            }
        }, mArrayDatas.size() == 0);
    }

    /**
     * Sorts the list in place so the grid shows the newest status first.
     */
    private void sortFile(ArrayList<VideoHistoryModel> arrayDatas) {
        Collections.sort(arrayDatas, new Comparator<VideoHistoryModel>() {
            @Override
            public int compare(VideoHistoryModel o1, VideoHistoryModel o2) {
                // Newest first. Returns -1 when o1 is newer, e.g. 2000 vs 1000, and 0 for equal
                // times.
                return Long.compare(o2.last_modified, o1.last_modified);
            }
        });
    }

    /**
     * After notifying the grid, an empty list shows the how-to panel instead of the grid, e.g.
     * when no statuses were found or the app is missing.
     */
    private void refreshData() {
        mAdapterImage.notifyDataSetChanged();
        if (mArrayDatas.size() > 0) {
            ll_how_to_use.setVisibility(View.GONE);
            gv_container.setVisibility(View.VISIBLE);
        } else {
            ll_how_to_use.setVisibility(View.VISIBLE);
            gv_container.setVisibility(View.GONE);
        }
    }

    public DialogWhatsappPermission mDialogWhatsappPermission;
    /**
     * Returns early while the dialog is already showing, so repeated resumes do not stack dialogs.
     * When the picker closes, onActivityResult runs before onResume, so the saved URI is already
     * there on that resume, and bIsReadFile stops a second scan from starting.
     */
    private void applyPermission() {
        if(mDialogWhatsappPermission != null && mDialogWhatsappPermission.isShowing()) {
            return;
        }
        mDialogWhatsappPermission = ViewUtils.showDialogWhatsappPermission(mCtx, new BaseDialogView.IOnEventCallback() {
            @Override
            public void onButtonClick() {
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                // The read flag and the persistable flag are both requested, so onActivityResult
                // can make the grant permanent.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                // This opens the picker at the statuses folder under Android/media, the same
                // folder whose path onActivityResult checks.
                Uri uri = Uri.parse("content://com.android.externalstorage.documents/document/primary:Android%2fmedia%2fcom.whatsapp%2fWhatsApp%2fMedia%2f.Statuses");
                intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, uri);
                // 256 is the request code that onActivityResult matches.
                startActivityForResult(intent, 256);
            }
        });
    }
}
