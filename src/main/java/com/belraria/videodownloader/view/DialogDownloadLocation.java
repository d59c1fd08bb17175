/*
 * Read-only single-button note whose description is a directory path.
 */
package com.belraria.videodownloader.view;

import android.content.Context;
import android.view.View;

import com.belraria.videodownloader.R;
import com.belraria.videodownloader.utils.Utility;
import com.belraria.videodownloader.vo.VideoHistoryModel;

import java.io.File;

/**
 * Shows the folder a row's files are saved in, or the save folder when the row has no path.
 */
public class DialogDownloadLocation extends BaseDialogView {
    public DialogDownloadLocation(Context ctx) {
        super(ctx);
    }

    @Override
    public View getView() {
        return inflateTips();
    }

    public void showDialogView(VideoHistoryModel model) {
        super.showDialogView();
        if (mView == null) return;

        String path = model.getLocalUrlByIndex(0);
        // Only the first local file is looked at; e.g. /x/Movies/a.mp4 gives /x/Movies.
        String dir = Utility.isNullOrEmpty(path) ? Utility.getSavedDir() : new File(path).getParent();
        fillTips(mView, mCtx.getText(R.string.download_location), dir, 0, null);
    }
}
