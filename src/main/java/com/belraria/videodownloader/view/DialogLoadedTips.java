package com.belraria.videodownloader.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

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
        return LayoutInflater.from(mCtx).inflate(R.layout.dialog_view_tips, null);
    }

    @Override
    public void showDialogView() {
        super.showDialogView();
        if (mView == null) return;

        ((TextView) mView.findViewById(R.id.tv_title)).setText(R.string.play_first_title);
        ((TextView) mView.findViewById(R.id.tv_desc)).setText(R.string.play_first_desc);
        mView.findViewById(R.id.tv_cancel).setVisibility(View.GONE);
        mView.findViewById(R.id.tv_ok).setOnClickListener(v -> dismiss());
    }
}
