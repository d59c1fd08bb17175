/*
 * Offers to download a link found on a page. It either sends the link on at once or shows a popup
 * with the link and a Download button, and both paths end in DialogDetectiveUrl.openUrl with the
 * stored mUrl.
 */
package com.belraria.videodownloader.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belraria.videodownloader.R;

/**
 * Bottom popup form of DialogDetectiveUrl. Download sends the link on by the ACTION_OPEN_WEB_URL
 * broadcast and leaves the popup open until the owner closes it when the fetch ends. With
 * autoDownload the link is sent at once, nothing is shown, and onAutoClose reports that.
 */
public class PopupDetectiveUrl extends BasePopupView {

    public interface IOnAutoCloseCallback {
        void onAutoClose();
    }

    public String mUrl;

    public PopupDetectiveUrl(Context ctx) {
        super(ctx);
    }

    @Override
    public View getView() {
        return LayoutInflater.from(mCtx).inflate(R.layout.dialog_view_tips, null);
    }

    public void showDialogView(View anchorView, String szUrl, boolean autoDownload, IOnAutoCloseCallback onAutoCloseCallback) {
        // Stored first, because both the auto path and the Download button read mUrl through
        // openUrl.
        mUrl = szUrl;
        if (autoDownload) {
            openUrl();
            if (onAutoCloseCallback != null) {
                onAutoCloseCallback.onAutoClose();
            }
            return;
        }

        super.showDialogView(anchorView);
        // There is nothing to fill in when the base class made no view.
        if (mView == null) return;

        ((TextView) mView.findViewById(R.id.tv_title)).setText(R.string.link_found);
        ((TextView) mView.findViewById(R.id.tv_desc)).setText(szUrl);
        mView.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());

        TextView tv_ok = mView.findViewById(R.id.tv_ok);
        tv_ok.setText(R.string.download);
        // Does not dismiss, so each tap sends the link again.
        tv_ok.setOnClickListener(v -> openUrl());
    }

    private void openUrl() {
        DialogDetectiveUrl.openUrl(mCtx, mUrl);
    }
}
