/*
 * One-row popup menu for the charging lock screen. The row logs a click event, stores the flag
 * that turns the lock screen off, dismisses the popup and finishes the hosting screen.
 */
package com.belraria.videodownloader.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.belraria.videodownloader.R;
import com.belraria.videodownloader.utils.FirebaseUtils;
import com.belraria.videodownloader.utils.SpUtils;

/**
 * Settings menu of the charging lock screen. Its one row turns the lock screen off for good and
 * closes the screen it was opened from.
 */
public class PopupLockScreenMenu extends BasePopupView {

    public PopupLockScreenMenu(Context ctx) {
        super(ctx);
    }

    @Override
    public View getView() {
        View view = LayoutInflater.from(mCtx).inflate(R.layout.popup_lock_screen_menu, null);
        view.findViewById(R.id.ll_close_lockscreen).setOnClickListener(v -> {
            FirebaseUtils.logEvent(mCtx, "LOCKSCREEN_CLOSE_CLICK");
            // Saved before the screen closes, so the choice holds after the activity is gone.
            SpUtils.setKeyDisableChargingLockscreen();
            dismiss();
            // With a context that is not an Activity, the popup is only dismissed.
            if (mCtx instanceof Activity) {
                ((Activity) mCtx).finish();
            }
        });
        return view;
    }
}
