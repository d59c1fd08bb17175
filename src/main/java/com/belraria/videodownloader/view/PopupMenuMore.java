/*
 * Builds the "more" popup for one downloaded history item and wires each action row to an
 * operation on that item: toggling its private flag, opening or copying its source URL, sharing
 * its files, viewing it in Instagram, deleting it, renaming it, or showing its download location.
 * The constructor only stores the item and a callback. showDialogView must then be called to
 * position the popup and attach the listeners. Each row dismisses the popup before acting, and the
 * privacy, delete and rename actions report back through IMenuOperatorCallback. copyUrl, share,
 * deleteItem and repost run several of the same actions directly, without opening the menu.
 */
package com.belraria.videodownloader.view;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.belraria.videodownloader.NewMainActivity;
import com.belraria.videodownloader.R;
import com.belraria.videodownloader.activity.WebActivity;
import com.belraria.videodownloader.downloadutility.Constant;
import com.belraria.videodownloader.thirdpackage.share2.Share2;
import com.belraria.videodownloader.utils.FileUtils;
import com.belraria.videodownloader.utils.FirebaseUtils;
import com.belraria.videodownloader.utils.MediaStoreUtils;
import com.belraria.videodownloader.utils.StringUtils;
import com.belraria.videodownloader.utils.Utility;
import com.belraria.videodownloader.viewmodel.DbViewModel;
import com.belraria.videodownloader.vo.VideoHistoryModel;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.util.ArrayList;

public class PopupMenuMore extends BasePopupView
{
    /**
     * Notifications the popup sends after it has changed the item: onMovePrivate after the flag is
     * flipped, onDelete after the record is removed, and onRefreshList after the rename dialog's
     * click.
     */
    public interface IMenuOperatorCallback
    {
        public void onDelete(VideoHistoryModel obj);
        public void onRefreshList();
        public void onMovePrivate(VideoHistoryModel obj);
    }

    /**
     * The menu listeners call this without a null check; only deleteItem tolerates null.
     */
    public IMenuOperatorCallback mMenuOperCallback;
    public VideoHistoryModel mVideoHistoryModel;
    public PopupMenuMore(Context ctx, VideoHistoryModel obj, IMenuOperatorCallback operatorCallback) {
        super(ctx);

        mVideoHistoryModel = obj;
        mMenuOperCallback = operatorCallback;
    }
    @Override
    public View getView() {
        // The layout is inflated without a parent, so the inflater does not apply layout params
        // from its root element.
        return LayoutInflater.from(mCtx).inflate(R.layout.popup_view_menu_more, null);
    }

    public DialogRepost mDialogRepost;
    public DialogRepost getDialogRepost() {return mDialogRepost;}

    public void showDialogView(View v, View view_anchor)
    {
        int[] p = calculatePopWindowPos(v, view_anchor);
        // The dropdown's vertical offset is raised by Utility.dip2px(mCtx, 16) pixels above the
        // computed position.
        setShowAsDropdown(v, p[0], p[1] - Utility.dip2px(mCtx, 16));
        super.showDialogView(view_anchor, "#00000000");
        // If no view exists, nothing is wired, including the dismiss listener that restores the
        // background alpha.
        if(null == mView){
            return;
        }

        mView.findViewById(R.id.view_alpha).setOnClickListener(view -> dismiss());

        LinearLayout ll_moveto_private = mView.findViewById(R.id.ll_moveto_private);
        ll_moveto_private.setOnClickListener(view -> {
            FirebaseUtils.logEvent(mCtx, "MYFILES_MORE_PRIVATE");
            dismiss();
            // Toggles the flag: 1 becomes 0, and any other value, including 0, becomes 1. The
            // local model is updated after the database so that the callback sees the new value.
            // The broadcast then lets registered receivers reload their history lists.
            int is_private = mVideoHistoryModel.is_private == 1 ? 0: 1;
            DbViewModel.sharedInstance().moveToPrivate(mVideoHistoryModel.history_id, is_private);
            mVideoHistoryModel.is_private = is_private;
            mMenuOperCallback.onMovePrivate(mVideoHistoryModel);

            Intent it = new Intent();
            it.setAction(Constant.ACTION_REFRESH_HISTORY_LIST);
            mCtx.sendBroadcast(it);
        });
        TextView tv_move_private = mView.findViewById(R.id.tv_move_private);
        // The layout's default label is kept for non-private items; only private items get the
        // "move out" text.
        if (mVideoHistoryModel.is_private == 1) {
            tv_move_private.setText(mCtx.getResources().getString(R.string.move_out_private));
        }


        LinearLayout ll_open_web = mView.findViewById(R.id.ll_open_web);
        ll_open_web.setOnClickListener(view -> {
            dismiss();
            FirebaseUtils.logEvent(mCtx, "MYFILES_MORE_WEBSITE");

            Intent it = new Intent();
            it.setAction(Constant.ACTION_OPEN_WEB_URL);
            // The URL travels under the "url" extra. The broadcast is sent before the main
            // activity is brought forward, and FLAG_ACTIVITY_CLEAR_TOP finishes any activities
            // above an existing NewMainActivity instance.
            it.putExtra("url", mVideoHistoryModel.origin_url);
            mCtx.sendBroadcast(it);

            Intent goMain = new Intent(mCtx, NewMainActivity.class);
            goMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mCtx.startActivity(goMain);
        });

        LinearLayout ll_copyurl = mView.findViewById(R.id.ll_copyurl);
        ll_copyurl.setOnClickListener(view -> {
            FirebaseUtils.logEvent(mCtx, "LIST_MORE_COPYURL");
            dismiss();
            copyText(mVideoHistoryModel.origin_url, StringUtils.getRsString(mCtx, "toast_copy_url"));
        });
        LinearLayout ll_copyall = mView.findViewById(R.id.ll_copyall);
        ll_copyall.setOnClickListener(view -> {
            FirebaseUtils.logEvent(mCtx, "LIST_MORE_COPYALL");
            dismiss();
            String link = mVideoHistoryModel.getTitle() + "\n" + mVideoHistoryModel.origin_url;
            copyText("" + link, StringUtils.getRsString(mCtx, "toast_copy_all"));
        });

        LinearLayout ll_copytags = mView.findViewById(R.id.ll_copytags);
        // Hides the row when the item has no tags.
        if (Utility.isNullOrEmpty(mVideoHistoryModel.getTags())) {
            ll_copytags.setVisibility(View.GONE);
        }
        ll_copytags.setOnClickListener(view -> {
            dismiss();
            FirebaseUtils.logEvent(mCtx, "LIST_MORE_COPYTAGS");
            copyText(mVideoHistoryModel.getTags(), StringUtils.getRsString(mCtx, "copyed_tags"));
        });

        LinearLayout ll_repost = mView.findViewById(R.id.ll_repost);
        ll_repost.setOnClickListener(view -> {
            dismiss();
            FirebaseUtils.logEvent(mCtx, "LIST_MORE_REPOST");
            // An empty tip suppresses the toast in copyText, because the copied-to-clipboard
            // dialog is shown instead.
            copyText(mVideoHistoryModel.getTitle(), "");
            InstagramRepostShareUtils.showShare(mCtx, mVideoHistoryModel);
            ViewUtils.showCopiedToClipboard(mCtx);
        });
        LinearLayout ll_share = mView.findViewById(R.id.ll_share);
        ll_share.setOnClickListener(view -> {
            FirebaseUtils.logEvent(mCtx, "MYFILES_MORE_SHARE");
            dismiss();
            // Sharing requires the finished flag to be exactly 1.
            if(mVideoHistoryModel.is_download_finished != 1){
                Utility.toastMakeError(mCtx, StringUtils.getRsString(mCtx, "file_no_download_finished"));
                return;
            }

            // local_file_path may list several files separated by commas. For example,
            // "a.jpg,b.jpg" yields two content URIs. The authority must match the FileProvider
            // declared as package name plus ".fileprovider".
            String[] paths = mVideoHistoryModel.local_file_path.split("[,]");
            ArrayList<Uri> uris = new ArrayList<>();

            for(String path: paths){
                uris.add(FileProvider.getUriForFile(mCtx,mCtx.getPackageName() + ".fileprovider", new File(path)));
            }

            // The context must be an Activity here, or the cast throws.
            Share2.Builder builder = new Share2.Builder((Activity) mCtx);
            builder.setTitle(StringUtils.getRsString(mCtx, "app_name"));
            builder.setContentType("*/*");

            if(paths.length == 1){
                builder.setShareFileUri(uris.get(0));
                if ("mp4".equals(mVideoHistoryModel.media_type)) {
                    builder.setContentType("video/*");
                } else if ("jpg".equals(mVideoHistoryModel.media_type)) {
                    builder.setContentType("image/*");
                }else{
                    builder.setContentType("*/*");
                }
            }else {
                builder.setShareFileUris(uris);
            }

            builder.build().shareBySystem();
        });

        LinearLayout ll_view_ins = mView.findViewById(R.id.ll_view_on_ins);
        ll_view_ins.setOnClickListener(view -> {
            FirebaseUtils.logEvent(mCtx, "LIST_MORE_VIEWINS");
            dismiss();
            // When the Instagram app is installed, the VIEW intent is pinned to it. Otherwise the
            // URL opens in the in-app WebActivity.
            if(Utility.isInstallSomeApp(mCtx, "com.instagram.android")){
                Intent goSearch = new Intent(Intent.ACTION_VIEW);
                goSearch.setPackage("com.instagram.android");
                goSearch.setData(Uri.parse(mVideoHistoryModel.origin_url));
                mCtx.startActivity(goSearch);
            }else{
                WebActivity.navThis(mCtx, mVideoHistoryModel.origin_url, "instagram");
            }
        });

        LinearLayout ll_delete = mView.findViewById(R.id.ll_delete);
        ll_delete.setOnClickListener(view -> {
            FirebaseUtils.logEvent(mCtx, "MYFILES_MORE_DELETE");
            dismiss();
            // An unfinished download (flag 0) first has its downloader task cleared and its
            // notification cancelled by notify_id.
            if(mVideoHistoryModel.is_download_finished == 0){
                FileDownloader.getImpl().clear(mVideoHistoryModel.download_id, mVideoHistoryModel.local_file_path);

                NotificationManager mNotifyMgr = (NotificationManager) mCtx.getSystemService(Context.NOTIFICATION_SERVICE);
                mNotifyMgr.cancel(mVideoHistoryModel.notify_id);
            }

            // The record is deleted before the files. File errors are caught and printed, so the
            // success toast and onDelete still run.
            DbViewModel.sharedInstance().delVideoHistory(mVideoHistoryModel.history_id);
            try {
                String[] paths = mVideoHistoryModel.local_file_path.split("[,]");
                for(String path: paths) {
                    FileUtils.delete(path);
                    // Scanning the deleted path lets the media store drop its entry; its type
                    // comes from the file's extension. The completion callback does nothing.
                    MediaScannerConnection.scanFile(mCtx, new String[]{path}, null, new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });
                }
            }catch(Exception e){
                e.printStackTrace();
            }
            Utility.toastMakeSuccess(mCtx, StringUtils.getRsString(mCtx, "has_delete"));

            mMenuOperCallback.onDelete(mVideoHistoryModel);
        });
        LinearLayout ll_rename = mView.findViewById(R.id.ll_rename);
        ll_rename.setOnClickListener(view -> {
            dismiss();
            // After the rename dialog's click, the list is asked to refresh.
            new DialogRenameVideo(mCtx).showDialogView(mVideoHistoryModel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mMenuOperCallback.onRefreshList();
                }
            });
        });

        // getSafeString guards a null URL. Both Instagram-only rows are hidden for URLs without
        // "instagram.com".
        if(!Utility.getSafeString(mVideoHistoryModel.origin_url).contains("instagram.com")){
            ll_repost.setVisibility(View.GONE);
            ll_view_ins.setVisibility(View.GONE);
        }

        LinearLayout ll_dl_location = mView.findViewById(R.id.ll_download_location);
        // The layout may lack this row, so it is only wired when found.
        if(ll_dl_location != null) {
            ll_dl_location.setOnClickListener(view -> {
                dismiss();
                ViewUtils.showDownloadLocation(mCtx, mVideoHistoryModel);
            });
        }

        // Whatever the earlier checks decided, these four rows end up hidden.
        ll_copyall.setVisibility(View.GONE);
        ll_copytags.setVisibility(View.GONE);
        ll_repost.setVisibility(View.GONE);
        ll_view_ins.setVisibility(View.GONE);

        // However the popup closes, the activity's background alpha is set back to 1.0f.
        getDlg().setOnDismissListener(new PopupWindow.OnDismissListener()
        {
            @Override
            public void onDismiss() {
                setBackgroundAlpha((Activity) mCtx, 1.0f);
            }
        });
    }
    /**
     * Copies plain text under an empty label. A toast appears only when tip is neither null nor
     * empty.
     */
    private void copyText(String text, String tip){
        ClipboardManager cmb = (ClipboardManager) mCtx.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("", text);
        cmb.setPrimaryClip(mClipData);
        if(!TextUtils.isEmpty(tip)){
            Utility.toastMakeSuccess(mCtx, tip);
        }
    }

    /**
     * Same as the menu's copy-URL row, but without dismissing a popup.
     */
    public void copyUrl(){
        FirebaseUtils.logEvent(mCtx, "LIST_MORE_COPYURL");
        copyText(mVideoHistoryModel.origin_url, StringUtils.getRsString(mCtx, "toast_copy_url"));
    }
    public void share(){
        FirebaseUtils.logEvent(mCtx, "LIST_MORE_SHARE");
        if(mVideoHistoryModel.is_download_finished != 1){
            Utility.toastMakeError(mCtx, StringUtils.getRsString(mCtx, "file_no_download_finished"));
            return;
        }

        try{
            String[] paths = mVideoHistoryModel.local_file_path.split("[,]");
            ArrayList<Uri> uris = new ArrayList<>();

            for(String path: paths){
                uris.add(FileProvider.getUriForFile(mCtx,mCtx.getPackageName() + ".fileprovider", new File(path)));
            }

            Share2.Builder builder = new Share2.Builder((Activity) mCtx);
            builder.setTitle(StringUtils.getRsString(mCtx, "app_name_1"));
            builder.setContentType("*/*");

            if(paths.length == 1){
                builder.setShareFileUri(uris.get(0));
                builder.setContentType("*/*");
            }else {
                builder.setShareFileUris(uris);
            }

            builder.build().shareBySystem();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Same preconditions as the menu's delete row, but files are removed through MediaStoreUtils
     * rather than path by path, and a null callback is skipped.
     */
    public void deleteItem(){
        FirebaseUtils.logEvent(mCtx, "LIST_MORE_DELETE");
        if(mVideoHistoryModel.is_download_finished == 0){
            FileDownloader.getImpl().clear(mVideoHistoryModel.download_id, mVideoHistoryModel.local_file_path);

            NotificationManager mNotifyMgr = (NotificationManager) mCtx.getSystemService(Context.NOTIFICATION_SERVICE);
            mNotifyMgr.cancel(mVideoHistoryModel.notify_id);
        }

        DbViewModel.sharedInstance().delVideoHistory(mVideoHistoryModel.history_id);
        MediaStoreUtils.deleteFromMediaStore(mCtx, mVideoHistoryModel);
        Utility.toastMakeSuccess(mCtx, StringUtils.getRsString(mCtx, "has_delete"));

        if(mMenuOperCallback != null) {
            mMenuOperCallback.onDelete(mVideoHistoryModel);
        }
    }

    /**
     * Runs the repost row's steps without the analytics event or dismissal.
     */
    public void repost(){
        copyText(mVideoHistoryModel.getTitle(), "");
        InstagramRepostShareUtils.showShare(mCtx, mVideoHistoryModel);
        ViewUtils.showCopiedToClipboard(mCtx);
    }
}
