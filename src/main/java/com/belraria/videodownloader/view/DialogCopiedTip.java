/*
 * Single-button tip with only a title. The layout is filled inside getView, so it is complete
 * before the base class shows it.
 */
package com.belraria.videodownloader.view;

import android.content.Context;
import android.view.View;

import com.belraria.videodownloader.R;

/**
 * A short "copied to clipboard" note; ViewUtils.showCopiedToClipboard closes it after 3 s.
 */
public class DialogCopiedTip extends BaseDialogView {
    public DialogCopiedTip(Context ctx) {
        super(ctx);
    }

    @Override
    public View getView() {
        View view = inflateTips();
        fillTips(view, mCtx.getText(R.string.copied_to_clipboard), null, 0, null);
        return view;
    }
}
