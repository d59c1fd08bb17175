/*
 * Holds optional styling for a TemplateView, filled through the nested Builder. Only the main
 * background colour is supported.
 */
package com.belraria.videodownloader.nativetemplates;

import android.graphics.drawable.ColorDrawable;

/**
 * Looks of a TemplateView; values left unset keep the template's own.
 */
public class NativeTemplateStyle {
    public ColorDrawable mainBackgroundColor;

    public static class Builder {
        /**
         * build() returns this same instance, so a setter called after build still changes the
         * style already handed out.
         */
        private final NativeTemplateStyle mStyle = new NativeTemplateStyle();

        public Builder withMainBackgroundColor(ColorDrawable mainBackgroundColor) {
            mStyle.mainBackgroundColor = mainBackgroundColor;
            return this;
        }

        public NativeTemplateStyle build() {
            return mStyle;
        }
    }
}
