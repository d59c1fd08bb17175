/*
 * Shares a downloaded history item directly to the Instagram app, or shows an error toast when
 * Instagram is not installed. The item's local_file_path holds one path or several joined by
 * commas. One path is sent with ACTION_SEND and a MIME type chosen from media_type; several are
 * sent with ACTION_SEND_MULTIPLE. Each path is turned into a content URI through the app's
 * FileProvider.
 */
package com.belraria.videodownloader.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.belraria.videodownloader.utils.StringUtils;
import com.belraria.videodownloader.utils.Utility;
import com.belraria.videodownloader.vo.VideoHistoryModel;

import java.io.File;
import java.util.ArrayList;

public class InstagramRepostShareUtils {
    public static void showShare(Context ctx, VideoHistoryModel videoHistoryModel){
        if(Utility.isInstallSomeApp(ctx, "com.instagram.android")){
            // A path without commas yields one element, e.g. "a.mp4" gives length 1 while
            // "a.jpg,b.jpg" gives 2.
            String[] file_paths = videoHistoryModel.local_file_path.split("[,]");
            Intent intent = new Intent();
            if(file_paths.length==1){
                // The authority must match the FileProvider declared for the app, and the file
                // must lie inside the provider's configured paths. Otherwise getUriForFile throws
                // IllegalArgumentException.
                Uri uri = FileProvider.getUriForFile(ctx, ctx.getPackageName() + ".fileprovider", new File(videoHistoryModel.local_file_path));
                intent.setAction(Intent.ACTION_SEND);
                // Media types other than mp4 and jpg leave the type unset.
                if("mp4".equals(videoHistoryModel.media_type)){
                    intent.setType("video/*");
                }else if("jpg".equals(videoHistoryModel.media_type)){
                    intent.setType("image/*");
                }
                intent.putExtra(Intent.EXTRA_STREAM, uri);
            }else{
                intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                intent.setType("*/*");//指定任意格式
                ArrayList<Uri> files = new ArrayList<>();
                for (String path : file_paths) {
                    Uri uri = FileProvider.getUriForFile(ctx, ctx.getPackageName() + ".fileprovider", new File(path));
                    files.add(uri);
                }
                //文件的Uri集合（接收方可直接以android.intent.extra.STREAM为key获取到）
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
            }
            // Setting the package means only Instagram can handle the intent.
            intent.setPackage("com.instagram.android");
            ArrayList<Intent> targetedShareIntents = new ArrayList<Intent>();
            targetedShareIntents.add(intent);
            // The list holds only this intent, so removing it as the chooser target leaves
            // EXTRA_INITIAL_INTENTS empty and adds no extra choices.
            Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "share to");
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents);
            ctx.startActivity(chooserIntent);
        }else{
            Utility.toastMakeError(ctx, StringUtils.getRsString(ctx, "no_install_ins"));
        }
    }

}
