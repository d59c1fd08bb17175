package com.belraria.videodownloader.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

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
        return LayoutInflater.from(mCtx).inflate(R.layout.dialog_view_tips, null);
    }

    public void showDialogView(String szTitle, final IOnEventCallback onEventCallback) {
        super.showDialogView();
        if (mView == null) return;

        ((TextView) mView.findViewById(R.id.tv_title)).setText(R.string.youtube_title);
        ((TextView) mView.findViewById(R.id.tv_desc)).setText(mCtx.getString(R.string.youtube_desc, szTitle));
        mView.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());

        TextView tv_ok = mView.findViewById(R.id.tv_ok);
        tv_ok.setText(R.string.search);
        tv_ok.setOnClickListener(v -> {
            dismiss();
            if (onEventCallback != null) {
                onEventCallback.onButtonClick();
            }
        });
    }
}
