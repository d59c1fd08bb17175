package com.belraria.videodownloader.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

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

        mView = getView();
        mDlg = new Dialog(mCtx, R.style.style_win_dialog_theme);
        mDlg.setContentView(mView);
        mDlg.show();
    }
}
