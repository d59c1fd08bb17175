package com.belraria.videodownloader.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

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
        return LayoutInflater.from(mCtx).inflate(R.layout.dialog_view_tips, null);
    }

    public void showDialogView(VideoHistoryModel model) {
        super.showDialogView();
        if (mView == null) return;

        String path = model.getLocalUrlByIndex(0);
        String dir = Utility.isNullOrEmpty(path) ? Utility.getSavedDir() : new File(path).getParent();
        ((TextView) mView.findViewById(R.id.tv_title)).setText(R.string.download_location);
        ((TextView) mView.findViewById(R.id.tv_desc)).setText(dir);
        mView.findViewById(R.id.tv_cancel).setVisibility(View.GONE);
        mView.findViewById(R.id.tv_ok).setOnClickListener(v -> dismiss());
    }
}
