package com.belraria.videodownloader.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belraria.videodownloader.R;

/**
 * Asks before the browsing history is cleared; OK calls onRemove, the caller does the clearing.
 */
public class DialogClearHistory extends BaseDialogView {

    public interface IOnRemoveCallback {
        void onRemove();
    }

    public DialogClearHistory(Context ctx) {
        super(ctx);
    }

    @Override
    public View getView() {
        return LayoutInflater.from(mCtx).inflate(R.layout.dialog_view_tips, null);
    }

    public void showDialogView(final IOnRemoveCallback onRemoveCallback) {
        super.showDialogView();
        if (mView == null) return;

        ((TextView) mView.findViewById(R.id.tv_title)).setText(R.string.clear_history);
        ((TextView) mView.findViewById(R.id.tv_desc)).setText(R.string.clear_history_desc);
        mView.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        TextView tv_ok = mView.findViewById(R.id.tv_ok);
        tv_ok.setText(R.string.clear);
        tv_ok.setOnClickListener(v -> {
            dismiss();
            onRemoveCallback.onRemove();
        });
    }
}
