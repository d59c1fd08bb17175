/*
 * The same single-button play-first tip as DialogDownloadTips, differing only in its description
 * string. Overriding the no-argument showDialogView makes that call both show and fill it.
 */
package com.belraria.videodownloader.view;

import android.content.Context;
import android.view.View;

import com.belraria.videodownloader.R;

/**
 * Tip shown when download is tapped before a video was found on the page.
 */
public class DialogLoadedTips extends BaseDialogView {
    public DialogLoadedTips(Context ctx) {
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

        fillTips(mView, mCtx.getText(R.string.play_first_title), mCtx.getText(R.string.play_first_desc), 0, null);
    }
}
