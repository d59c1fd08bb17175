package com.belraria.videodownloader.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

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
        View view = LayoutInflater.from(mCtx).inflate(R.layout.dialog_view_tips, null);
        ((TextView) view.findViewById(R.id.tv_title)).setText(R.string.copied_to_clipboard);
        view.findViewById(R.id.tv_desc).setVisibility(View.GONE);
        view.findViewById(R.id.tv_cancel).setVisibility(View.GONE);
        view.findViewById(R.id.tv_ok).setOnClickListener(v -> dismiss());
        return view;
    }
}
