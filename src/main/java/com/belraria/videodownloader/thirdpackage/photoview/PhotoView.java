/*
 * Adds nothing to ImageView; both constructors only pass their arguments up.
 */
package com.belraria.videodownloader.thirdpackage.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The full-screen image of the preview screen.
 */
public class PhotoView extends ImageView {

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
