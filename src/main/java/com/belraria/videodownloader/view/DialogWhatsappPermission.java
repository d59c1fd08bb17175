/*
 * Permission explanation dialog with its own layout of Cancel and Allow buttons.
 */
package com.belraria.videodownloader.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.belraria.videodownloader.R;

/**
 * Explains why the WhatsApp statuses folder has to be picked. The allow button closes the dialog
 * and hands over to the callback, which opens the folder picker.
 */
public class DialogWhatsappPermission extends BaseDialogView {

    /**
     * Stored before the show, so it is kept even when the show is refused. Only the Allow click
     * reads it.
     */
    public IOnEventCallback mCallback;

    public DialogWhatsappPermission(Context ctx) {
        super(ctx);
    }

    @Override
    public View getView() {
        return LayoutInflater.from(mCtx).inflate(R.layout.dialog_whatsapp_permission, null);
    }

    public void showDialogView(IOnEventCallback callback) {
        mCallback = callback;
        super.showDialogView();
        if (mView == null) return;

        mView.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        mView.findViewById(R.id.tv_allow).setOnClickListener(v -> {
            // Dismissed before the callback, so the folder picker opens with this dialog already
            // gone.
            dismiss();
            if (mCallback != null) {
                mCallback.onButtonClick();
            }
        });
    }
}
