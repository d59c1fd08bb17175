/*
 * Two-button tip whose Log in button starts InsLoginWebActivity for a result, passing the
 * Instagram login page as the "url" extra.
 */
package com.belraria.videodownloader.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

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
        return inflateTips();
    }

    @Override
    public void showDialogView() {
        super.showDialogView();
        if (mView == null) return;

        fillTips(mView, mCtx.getText(R.string.why_login_title), mCtx.getText(R.string.why_login_desc), R.string.log_in, v -> {
            // The Activity cast below holds because the base show only proceeds when mCtx is an
            // Activity. The result comes back to that Activity's onActivityResult.
            Intent intent = new Intent(mCtx, InsLoginWebActivity.class);
            intent.putExtra("url", "https://www.instagram.com/accounts/login/");
            ((Activity) mCtx).startActivityForResult(intent, 0x100);
        });
    }
}
