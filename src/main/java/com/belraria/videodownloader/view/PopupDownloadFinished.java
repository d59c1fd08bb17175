/*
 * Shows a popup naming a finished download, using the getTitle fallback, with Cancel and Open;
 * Open dismisses the popup and opens the item in MultiplyPreviewActivity.
 */
package com.belraria.videodownloader.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belraria.videodownloader.R;
import com.belraria.videodownloader.activity.MultiplyPreviewActivity;
import com.belraria.videodownloader.vo.VideoHistoryModel;

/**
 * Tells that a download finished and offers to open it in the preview.
 */
public class PopupDownloadFinished extends BasePopupView {
    public PopupDownloadFinished(Context ctx) {
        super(ctx);
    }

    @Override
    public View getView() {
        return LayoutInflater.from(mCtx).inflate(R.layout.dialog_view_tips, null);
    }

    public void showDialogView(View anchorView, final VideoHistoryModel model) {
        super.showDialogView(anchorView);
        // Skips the wiring when the base class produced no view, so model is then never read.
        if (mView == null) return;

        ((TextView) mView.findViewById(R.id.tv_title)).setText(R.string.download_finished);
        ((TextView) mView.findViewById(R.id.tv_desc)).setText(model.getTitle());
        mView.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        TextView tv_ok = mView.findViewById(R.id.tv_ok);
        tv_ok.setText(R.string.open);
        // The popup is dismissed before the preview screen is started from mCtx.
        tv_ok.setOnClickListener(v -> {
            dismiss();
            MultiplyPreviewActivity.navThis(mCtx, model);
        });
    }
}
