/*
 * Base for popups with a subclass-supplied view: showDialogView builds a new PopupWindow around
 * getView on every call, replacing any earlier one. Before showing, callers can set touch handling
 * with setIsOutsideTouchable and switch to a positioned dropdown with setShowAsDropdown. Otherwise
 * the popup spans the screen width at the bottom and dims the host Activity. The dismiss listener
 * added in showDialogView restores full opacity through setBackgroundAlpha, so the dimming is
 * undone however the popup closes.
 */
package com.belraria.videodownloader.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

abstract public class BasePopupView {

    public Context mCtx;
    public PopupWindow mPopWindow;

    public View mView;

    public boolean mIsDropdown = false;
    public int nOffsetX = 0;
    public int nOffsetY = 0;
    public View mViewAnchor;

    public boolean mIsOutsideTouchable = true;

    public BasePopupView(Context ctx) {
        mCtx = ctx;
    }

    public void dismiss() {
        if (mPopWindow != null)
            mPopWindow.dismiss();
    }

    abstract public View getView();

    public PopupWindow getDlg() {
        return mPopWindow;
    }

    public boolean isShowing() {
        if (mPopWindow != null)
            return mPopWindow.isShowing();
        return false;
    }


    /**
     * Returns the on-screen top-left for contentView, below the anchor when it fits and above it
     * otherwise, with x on the anchor's left edge. Example: screen height 1920, anchor top 1500,
     * anchor height 100, popup height 400: only 320 pixels remain below, so y = 1500 - 400 = 1100.
     */
    public int[] calculatePopWindowPos(final View anchorView, final View contentView) {
        final int windowPos[] = new int[2];
        final int anchorLoc[] = new int[2];
        // 获取锚点View在屏幕上的左上角坐标位置
        anchorView.getLocationOnScreen(anchorLoc);
        final int anchorHeight = anchorView.getHeight();
        final int screenHeight = mCtx.getResources().getDisplayMetrics().heightPixels;
        final int screenWidth = mCtx.getResources().getDisplayMetrics().widthPixels;
        // Unspecified specs let the view report its natural size before it is attached to any
        // window.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // 计算contentView的高宽
        final int windowHeight = contentView.getMeasuredHeight();
        final int windowWidth = contentView.getMeasuredWidth();
        // 判断需要向上弹出还是向下弹出显示
        final boolean isNeedShowUp = (screenHeight - anchorLoc[1] - anchorHeight < windowHeight);
        if (isNeedShowUp) {
            windowPos[0] = anchorLoc[0];
            windowPos[1] = anchorLoc[1] - windowHeight;
        } else {
            windowPos[0] = anchorLoc[0];
            windowPos[1] = anchorLoc[1] + anchorHeight;
        }

        return windowPos;
    }
    /**
     * Sets the Activity window's alpha; only exactly 1 clears the dim-behind flag, and any other
     * value adds it.
     */
    public void setBackgroundAlpha(Activity acSource, float bgAlpha) {
        WindowManager.LayoutParams lp = acSource.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        if (bgAlpha == 1) {
            acSource.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            acSource.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        acSource.getWindow().setAttributes(lp);
    }

    public void setIsOutsideTouchable(boolean isOutsideTouchable) {
        mIsOutsideTouchable = isOutsideTouchable;
    }

    public void setShowAsDropdown(View view, int nOffsetX, int nOffsetY) {
        mViewAnchor = view;
        mIsDropdown = true;
        this.nOffsetX=nOffsetX;
        this.nOffsetY=nOffsetY;
    }

    public void showDialogView(final View anchorView) {
        showDialogView(anchorView, "#66000000");
    }

    public void showDialogView(final View anchorView, String strColorBg) {
        if (mPopWindow != null)
            mPopWindow.dismiss();

        Activity acSource = (Activity) mCtx;
        if (acSource==null)
            return;

        if (acSource.isFinishing())
            return;

        mView = getView();

        mPopWindow = new PopupWindow(mCtx);
        mPopWindow.setContentView(mView);
        // The same flag drives both calls, so false also stops the popup's own content from
        // receiving touches.
        mPopWindow.setTouchable(mIsOutsideTouchable);
        mPopWindow.setOutsideTouchable(mIsOutsideTouchable);
        mPopWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor(strColorBg)));
        mPopWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

        // Dropdown mode puts the popup's top-left at the stored offsets with a wrapped width; the
        // anchor only supplies the window to attach to.
        if (mIsDropdown) {
            if (acSource.isFinishing())
                return;
            mPopWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
            mPopWindow.showAtLocation(anchorView, Gravity.TOP | Gravity.START, nOffsetX, nOffsetY);
        } else {
            if (acSource.isFinishing())
                return;
            mPopWindow.setWidth(mCtx.getResources().getDisplayMetrics().widthPixels);
            // A failed show is only logged, and the Activity is then left undimmed.
            try {
                mPopWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha((Activity)mCtx, 0.3f);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        getDlg().setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha((Activity) mCtx, 1f);
            }
        });
    }
}
