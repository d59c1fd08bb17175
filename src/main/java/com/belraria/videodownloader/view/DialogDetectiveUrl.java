/*
 * Link confirmation dialog. showDialogView shows the found link as the description text and adds a
 * Download button whose click broadcasts the link through openUrl.
 */
package com.belraria.videodownloader.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.belraria.videodownloader.R;
import com.belraria.videodownloader.downloadutility.Constant;

/**
 * Offers a link found on the clipboard, shared to the app or pushed. Download hands the link to
 * NewMainActivity by the ACTION_OPEN_WEB_URL broadcast: Instagram links go on to checkUrl,
 * Facebook links are resolved, any other link opens in a new tab.
 */
public class DialogDetectiveUrl extends BaseDialogView {
    public DialogDetectiveUrl(Context ctx) {
        super(ctx);
    }

    @Override
    public View getView() {
        return inflateTips();
    }

    public void showDialogView(final String szUrl) {
        super.showDialogView();
        if (mView == null) return;

        // fillTips dismisses the dialog first and then runs openUrl, so the broadcast goes out
        // after the dialog has closed.
        fillTips(mView, mCtx.getText(R.string.link_found), szUrl, R.string.download, v -> openUrl(mCtx, szUrl));
    }

    /**
     * Hands the link to NewMainActivity (also PopupDetectiveUrl's way).
     */
    public static void openUrl(Context ctx, String szUrl) {
        Intent it = new Intent();
        it.setAction(Constant.ACTION_OPEN_WEB_URL);
        it.putExtra("url", szUrl);
        // A plain broadcast by action: only receivers registered for Constant.ACTION_OPEN_WEB_URL
        // get the "url" extra.
        ctx.sendBroadcast(it);
    }
}
