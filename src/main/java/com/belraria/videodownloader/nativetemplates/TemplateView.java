/*
 * A FrameLayout that inflates native_template_view into itself when constructed and keeps a style
 * and a native ad. setStyles applies a given background colour at once, while setNativeAd only
 * stores the reference.
 */
package com.belraria.videodownloader.nativetemplates;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.belraria.videodownloader.R;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Frame for a native ad; it holds the ad's MediaView (R.id.media_view).
 */
public class TemplateView extends FrameLayout {
    public NativeTemplateStyle mStyles;
    public UnifiedNativeAd mNativeAd;

    public TemplateView(Context context) {
        this(context, null);
    }

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot true adds the layout's views as children of this frame.
        LayoutInflater.from(context).inflate(R.layout.native_template_view, this, true);
    }

    public void setStyles(NativeTemplateStyle styles) {
        mStyles = styles;
        // A null colour leaves the background from the layout or attributes in place.
        if (styles.mainBackgroundColor != null) {
            setBackground(styles.mainBackgroundColor);
        }
    }

    public void setNativeAd(UnifiedNativeAd nativeAd) {
        mNativeAd = nativeAd;
    }
}
