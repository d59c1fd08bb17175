/*
 * Single-button tip on the shared layout. It overrides the no-argument showDialogView, so that one
 * call both shows and fills it.
 */
package com.belraria.videodownloader.view;

import android.content.Context;
import android.view.View;

import com.belraria.videodownloader.R;

/**
 * Tip shown when download is tapped on a Facebook page before a video was found.
 */
public class DialogDownloadTips extends BaseDialogView {
    public DialogDownloadTips(Context ctx) {
        super(ctx);
    }

    @Override
    public View getView() {
        return inflateTips();
    }

    @Override
    public void showDialogView() {
        super.showDialogView();
        if (mView == null) return;

        fillTips(mView, mCtx.getText(R.string.play_first_title), mCtx.getText(R.string.fb_play_first_desc), 0, null);
    }
}
