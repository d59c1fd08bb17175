/*
 * Shows the app's exit popup and fills its ad template with a cached native ad when one is
 * available. Tapping the exit text closes the popup and finishes the host activity.
 */
package com.belraria.videodownloader.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.belraria.videodownloader.R;
import com.belraria.videodownloader.nativetemplates.TemplateView;
import com.belraria.videodownloader.utils.GoogleAdsUtils;

public class DialogExit extends BasePopupView {
    public DialogExit(Context ctx) {
        super(ctx);
    }

    @Override
    public View getView() {
        View v = LayoutInflater.from(mCtx).inflate(R.layout.dialog_view_exit, null);
        return v;
    }

    @Override
    public void showDialogView(View anchorView) {
        super.showDialogView(anchorView);
        // mView can still be null after the base call, and then no ad or click handler is
        // attached.
        if (mView == null)
            return;


        if (GoogleAdsUtils.getInstance().hasUnifiedNativeAds()) {

            // Only runs when hasUnifiedNativeAds reported an ad, so the template is given one that
            // came from the shared GoogleAdsUtils instance.
            UnifiedNativeAd unifiedNativeAd = GoogleAdsUtils.getInstance().getUnifiedNativeAd(false);

            TemplateView template = mView.findViewById(R.id.my_template);
            MediaView mediaView = template.findViewById(R.id.media_view);
            // The template layout may have no media_view, so the scale type is set only when it is
            // found; CENTER_CROP fills the media area and crops what spills over.
            if (mediaView != null) {
                mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            template.setNativeAd(unifiedNativeAd);
            // Another native ad is requested right after this one is handed to the template.
            GoogleAdsUtils.getInstance().loadNextNativeAds(mCtx, false);
        }

        TextView tv_exit = mView.findViewById(R.id.tv_exit);
        // The cast requires mCtx to be an Activity; any other Context throws ClassCastException on
        // tap.
        tv_exit.setOnClickListener(v -> {
            dismiss();
            ((Activity) mCtx).finish();
        });


    }
}
