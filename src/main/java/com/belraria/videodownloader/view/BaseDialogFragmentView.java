/*
 * Wraps a view built by the subclass's getView in a fresh, cancelable DialogFragment:
 * showDialogView dismisses any earlier dialog, requires the context to be a live Activity, shows
 * the fragment at once and installs the view as its content. mDlg and mView hold the current
 * dialog and view for dismiss, getDlg and setMaxScreen, so showDialogView must run before
 * setMaxScreen.
 */
package com.belraria.videodownloader.view;

import android.app.Activity;
import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

abstract public class BaseDialogFragmentView {

    public Context mCtx;
    public DialogFragment mDlg;

    public View mView;

    public BaseDialogFragmentView() {
    }

    public BaseDialogFragmentView(Context ctx) {
        mCtx = ctx;
    }

    public void dismiss() {
        if (mDlg != null)
            mDlg.dismiss();
    }

    public abstract View getView();

    public DialogFragment getDlg() {
        return mDlg;
    }

    /**
     * Stretches the dialog window to the display's full pixel width and height; it needs a shown
     * dialog, because both mDlg and its Dialog are dereferenced without checks.
     */
    public void setMaxScreen() {
        Window window = mDlg.getDialog().getWindow();
        Display display = window.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = display.getHeight();
        lp.width = display.getWidth();
        window.setAttributes(lp);
    }


    public void showDialogView(FragmentManager fm) {
        if (mDlg != null)
            mDlg.dismiss();

        Activity acSource = (Activity) mCtx;
        if (acSource==null)
            return;

        if (acSource.isFinishing())
            return;

        mView = getView();
        mDlg = new DialogFragment();
        mDlg.setCancelable(true);

        // Shown at once, so the fragment's dialog exists (once the activity's views do) and takes
        // the built view as its content.
        mDlg.showNow(fm, "xxxx");
        if (mDlg.getDialog() != null)
            mDlg.getDialog().setContentView(mView);
    }
}
