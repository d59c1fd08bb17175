package com.belraria.videodownloader.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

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
        return LayoutInflater.from(mCtx).inflate(R.layout.dialog_view_tips, null);
    }

    public void showDialogView(final View.OnClickListener onClickListener) {
        super.showDialogView();
        if (mView == null) return;

        ((TextView) mView.findViewById(R.id.tv_title)).setText(R.string.why_permission_title);
        ((TextView) mView.findViewById(R.id.tv_desc)).setText(R.string.why_permission_desc);
        mView.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());

        TextView tv_ok = mView.findViewById(R.id.tv_ok);
        tv_ok.setText(R.string.allow);
        tv_ok.setOnClickListener(v -> {
            dismiss();
            if (onClickListener != null) {
                onClickListener.onClick(v);
            }
        });
    }
}
