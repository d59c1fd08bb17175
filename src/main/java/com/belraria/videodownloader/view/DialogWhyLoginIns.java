package com.belraria.videodownloader.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belraria.videodownloader.R;
import com.belraria.videodownloader.activity.InsLoginWebActivity;

/**
 * Shown when the Instagram login was left without a cookie. Log in opens the login page again,
 * the same way DialogLoginInsTip does, with its result under request code 0x100.
 */
public class DialogWhyLoginIns extends BaseDialogView {
    public DialogWhyLoginIns(Context ctx) {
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

        ((TextView) mView.findViewById(R.id.tv_title)).setText(R.string.why_login_title);
        ((TextView) mView.findViewById(R.id.tv_desc)).setText(R.string.why_login_desc);
        mView.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());

        TextView tv_ok = mView.findViewById(R.id.tv_ok);
        tv_ok.setText(R.string.log_in);
        tv_ok.setOnClickListener(v -> {
            dismiss();
            Intent intent = new Intent(mCtx, InsLoginWebActivity.class);
            intent.putExtra("url", "https://www.instagram.com/accounts/login/");
            ((Activity) mCtx).startActivityForResult(intent, 0x100);
        });
    }
}
