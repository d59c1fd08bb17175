/*
 * Two-button tip with Allow as the confirm label. The caller's listener runs after fillTips has
 * closed the dialog, and a null listener just closes it.
 */
package com.belraria.videodownloader.view;

import android.content.Context;
import android.view.View;

import com.belraria.videodownloader.R;

/**
 * Explains the storage permission after it was denied; Allow calls the listener, which asks for it
 * again.
 */
public class DialogWhyNeedPermission extends BaseDialogView {
    public DialogWhyNeedPermission(Context ctx) {
        super(ctx);
    }

    @Override
    public View getView() {
        return inflateTips();
    }

    public void showDialogView(final View.OnClickListener onClickListener) {
        super.showDialogView();
        if (mView == null) return;

        fillTips(mView, mCtx.getText(R.string.why_permission_title), mCtx.getText(R.string.why_permission_desc),
                R.string.allow, onClickListener);
    }
}
