/*
 * Collects free-text feedback in a dialog, logs it as an analytics event and sends it to
 * DataViewModel on a background thread. Empty input is rejected with an error toast and the dialog
 * stays open. On submit the order is: log, dismiss, success toast, then send.
 */
package com.belraria.videodownloader.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.belraria.videodownloader.R;
import com.belraria.videodownloader.utils.FirebaseUtils;
import com.belraria.videodownloader.utils.StringUtils;
import com.belraria.videodownloader.utils.Utility;
import com.belraria.videodownloader.viewmodel.DataViewModel;

public class DialogFeedback extends BaseDialogView {

    /**
     * The feedback call runs on a new thread so the click handler returns at once; the version
     * comes from Utility and the third argument is passed empty.
     */
    private void thread_feedback(final String szContent) {
        new Thread(new Runnable() {
            public void run() {
                DataViewModel.sharedInstance().feedback(szContent, Utility.getAppVersion(mCtx), "");
            }
        }).start();
    }

    public DialogFeedback(Context ctx) {
        super(ctx);
    }

    @Override
    public View getView() {
        return LayoutInflater.from(mCtx).inflate(R.layout.dialog_feedback, null);
    }

    @Override
    public void showDialogView() {
        super.showDialogView();

        LinearLayout ll_container = mView.findViewById(R.id.ll_container);
        // Width is 85% of the screen, truncated to int: on a 1080 px wide screen, 1080 * 0.85 =
        // 918 px.
        ll_container.getLayoutParams().width = (int) (mCtx.getResources().getDisplayMetrics().widthPixels * 0.85f);

        final EditText et_content = mView.findViewById(R.id.et_content);
        Button btn_cancel = mView.findViewById(R.id.btn_cancel);
        Button btn_submit = mView.findViewById(R.id.btn_submit);

        btn_cancel.setOnClickListener(v -> {
            mDlg.dismiss();
        });

        btn_submit.setOnClickListener(v -> {
            // Only text that Utility.isNullOrEmpty rejects is blocked; the dialog is not
            // dismissed, so the user can type and retry.
            if (Utility.isNullOrEmpty(et_content.getText().toString())) {
                Utility.toastMakeError(mCtx, StringUtils.getRsString(mCtx, "feedback_no_text"));
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("content", et_content.getText().toString());
            // The full text goes into the event bundle under "content", before the dialog closes.
            FirebaseUtils.logEvent(mCtx, "LIST_RATING_FEEDBACK_SENT", bundle);
            mDlg.dismiss();
            // The success toast is shown before the send thread starts, so it does not reflect
            // whether the send succeeds.
            Utility.toastMakeSuccess(mCtx, StringUtils.getRsString(mCtx, "thanks_your_feedback"));
            // The EditText still holds its text after dismiss, so it is read again here for the
            // send.
            thread_feedback(et_content.getText().toString());
        });
    }
}
