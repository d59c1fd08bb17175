package com.belraria.videodownloader.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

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
        View view = LayoutInflater.from(mCtx).inflate(R.layout.dialog_view_tips, null);
        ((TextView) view.findViewById(R.id.tv_title)).setText(R.string.copied_to_clipboard);
        ((TextView) view.findViewById(R.id.tv_desc)).setText(R.string.repost_desc);
        view.findViewById(R.id.tv_cancel).setVisibility(View.GONE);
        view.findViewById(R.id.tv_ok).setOnClickListener(v -> dismiss());
        return view;
    }
}
