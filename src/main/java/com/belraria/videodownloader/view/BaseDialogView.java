/*
 * Shared scaffolding for the app's small dialogs. A subclass supplies getView, showDialogView
 * wraps that view in a themed Dialog, and most subclasses then call fillTips on mView to set the
 * title, text and buttons of the common tip layout. Subclass show methods call
 * super.showDialogView first and return when mView is still null, because that is how a refused
 * show is signalled.
 */
package com.belraria.videodownloader.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belraria.videodownloader.R;

/**
 * Dialog-based parent of the app's dialogs; BaseDialogFragmentView and BasePopupView are its
 * DialogFragment and PopupWindow siblings.
 */
abstract public class BaseDialogView {

    public interface IOnEventCallback {
        void onButtonClick();
    }

    public Context mCtx;
    /**
     * Replaced on every showDialogView, so after a second show only the newest dialog is reachable
     * through dismiss and isShowing.
     */
    public Dialog mDlg;

    public View mView;

    public BaseDialogView(Context ctx) {
        mCtx = ctx;
    }

    public abstract View getView();

    public Dialog getDlg() {
        return mDlg;
    }

    public void dismiss() {
        if (mDlg != null)
            mDlg.dismiss();
    }

    public boolean isShowing() {
        return mDlg != null && mDlg.isShowing();
    }

    /**
     * Shows getView() in a dialog. Nothing is shown, and mDlg and mView stay null, unless mCtx is
     * an Activity that is not finishing.
     */
    public void showDialogView() {
        if (!(mCtx instanceof Activity) || ((Activity) mCtx).isFinishing())
            return;

        // getView is called on every show, so each dialog gets a freshly built view.
        mView = getView();
        mDlg = new Dialog(mCtx, R.style.style_win_dialog_theme);
        mDlg.setContentView(mView);
        mDlg.show();
    }

    public View inflateTips() {
        return LayoutInflater.from(mCtx).inflate(R.layout.dialog_view_tips, null);
    }

    /**
     * Fills a view of the shared tip layout (dialog_view_tips). A null desc hides the text line.
     * With okText 0 the layout is a note with one button; otherwise ok shows okText beside a
     * cancel button. Ok dismisses the dialog, then calls onOk when there is one.
     */
    public void fillTips(View view, CharSequence title, CharSequence desc, int okText, final View.OnClickListener onOk) {
        ((TextView) view.findViewById(R.id.tv_title)).setText(title);
        TextView tv_desc = view.findViewById(R.id.tv_desc);
        if (desc == null) {
            tv_desc.setVisibility(View.GONE);
        } else {
            tv_desc.setText(desc);
        }
        TextView tv_ok = view.findViewById(R.id.tv_ok);
        // okText 0 is the marker for a single-button note: cancel is hidden and tv_ok keeps the
        // label set in the layout.
        if (okText == 0) {
            view.findViewById(R.id.tv_cancel).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
            tv_ok.setText(okText);
        }
        tv_ok.setOnClickListener(v -> {
            // The dialog is dismissed before onOk runs, so a callback that opens another dialog or
            // activity does so with this one already closed.
            dismiss();
            if (onOk != null) {
                onOk.onClick(v);
            }
        });
    }
}
