/*
 * Two-button tip whose description is the youtube_desc format string filled in with the page
 * title.
 */
package com.belraria.videodownloader.view;

import android.content.Context;
import android.view.View;

import com.belraria.videodownloader.R;

/**
 * Says YouTube is not supported and offers a web search for the page title instead; Search calls
 * the callback.
 */
public class DialogForbbindYoutube extends BaseDialogView {
    public DialogForbbindYoutube(Context ctx) {
        super(ctx);
    }

    @Override
    public View getView() {
        return inflateTips();
    }

    public void showDialogView(String szTitle, final IOnEventCallback onEventCallback) {
        super.showDialogView();
        if (mView == null) return;

        fillTips(mView, mCtx.getText(R.string.youtube_title), mCtx.getString(R.string.youtube_desc, szTitle),
                R.string.search, v -> {
            if (onEventCallback != null) {
                onEventCallback.onButtonClick();
            }
        });
    }
}
