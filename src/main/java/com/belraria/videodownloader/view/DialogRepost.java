/*
 * Single-button note built entirely inside getView, with no callback, so its only action is
 * closing.
 */
package com.belraria.videodownloader.view;

import android.content.Context;
import android.view.View;

import com.belraria.videodownloader.R;

/**
 * The repost note: the caption is on the clipboard, ready to paste into the Instagram post.
 * PopupMenuMore only holds a field of this type.
 */
public class DialogRepost extends BaseDialogView {
    public DialogRepost(Context ctx) {
        super(ctx);
    }

    @Override
    public View getView() {
        View view = inflateTips();
        fillTips(view, mCtx.getText(R.string.copied_to_clipboard), mCtx.getText(R.string.repost_desc), 0, null);
        return view;
    }
}
