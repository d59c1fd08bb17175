/*
 * Confirmation dialog on the shared tip layout, with Clear as the confirm label and onRemove as
 * the only effect of confirming.
 */
package com.belraria.videodownloader.view;

import android.content.Context;
import android.view.View;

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
        return inflateTips();
    }

    public void showDialogView(final IOnRemoveCallback onRemoveCallback) {
        super.showDialogView();
        // Without a live Activity nothing is shown and onRemove is never called.
        if (mView == null) return;

        fillTips(mView, mCtx.getText(R.string.clear_history), mCtx.getText(R.string.clear_history_desc),
                R.string.clear, v -> onRemoveCallback.onRemove());
    }
}
