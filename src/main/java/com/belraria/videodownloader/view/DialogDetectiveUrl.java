package com.belraria.videodownloader.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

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
        return LayoutInflater.from(mCtx).inflate(R.layout.dialog_view_tips, null);
    }

    public void showDialogView(final String szUrl) {
        super.showDialogView();
        if (mView == null) return;

        ((TextView) mView.findViewById(R.id.tv_title)).setText(R.string.link_found);
        ((TextView) mView.findViewById(R.id.tv_desc)).setText(szUrl);
        mView.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());

        TextView tv_ok = mView.findViewById(R.id.tv_ok);
        tv_ok.setText(R.string.download);
        tv_ok.setOnClickListener(v -> {
            dismiss();
            Intent it = new Intent();
            it.setAction(Constant.ACTION_OPEN_WEB_URL);
            it.putExtra("url", szUrl);
            mCtx.sendBroadcast(it);
        });
    }
}
