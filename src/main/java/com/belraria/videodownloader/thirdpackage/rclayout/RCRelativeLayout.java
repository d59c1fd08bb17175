/*
 * Adds nothing to RelativeLayout; both constructors pass their arguments straight up, so children
 * are laid out exactly as RelativeLayout does.
 */
package com.belraria.videodownloader.thirdpackage.rclayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The container of the rate-us card; its background is set from code.
 */
public class RCRelativeLayout extends RelativeLayout {

    public RCRelativeLayout(Context context) {
        super(context);
    }

    public RCRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
