/*
 * Paints an Activity's status bar an opaque colour, optionally darkened: the colour's own alpha is
 * dropped and each RGB channel is scaled toward black.
 */
package com.belraria.videodownloader.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.Window;
import android.view.WindowManager;

/**
 * Colours the status bar.
 */
public class StatusBarUtil {

    public static void setColor(Activity activity, int color) {
        setColor(activity, color, 0);
    }

    /**
     * alpha (0..255) is how much black is laid over the colour: 0 keeps it as it is, 255 gives
     * black.
     */
    public static void setColor(Activity activity, int color, int alpha) {
        Window window = activity.getWindow();
        // Clearing the translucent flag and adding the system-bar-background flag are both needed
        // for setStatusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Worked case: alpha 51 gives keep 0.8, so a red of 200 becomes (int)(160 + 0.5) = 160.
        // The + 0.5f rounds instead of truncating.
        float keep = 1 - alpha / 255f;
        window.setStatusBarColor(Color.argb(255, (int) (Color.red(color) * keep + 0.5f),
                (int) (Color.green(color) * keep + 0.5f), (int) (Color.blue(color) * keep + 0.5f)));
    }
}
