/*
 * Shows a dialog for one saved download, described by a VideoHistoryModel: thumbnails, author,
 * title, a media-type badge, a native ad, and buttons that open the preview or hand the item to
 * PopupMenuMore for delete, repost, copy link or share. showDialogView relies on the parent class
 * to inflate getView and create mDlg, then looks up the views, binds the item and wires the
 * clicks. setAds runs last because it needs template, which is found there. Display and clicks are
 * reported through FirebaseUtils.logEvent.
 */
package com.belraria.videodownloader.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.belraria.videodownloader.R;
import com.belraria.videodownloader.activity.MultiplyPreviewActivity;
import com.belraria.videodownloader.fragment.DownloadFragment;
import com.belraria.videodownloader.nativetemplates.NativeTemplateStyle;
import com.belraria.videodownloader.nativetemplates.TemplateView;
import com.belraria.videodownloader.utils.FirebaseUtils;
import com.belraria.videodownloader.utils.GoogleAdsUtils;
import com.belraria.videodownloader.utils.ImageLoadingUtils;
import com.belraria.videodownloader.utils.Utility;
import com.belraria.videodownloader.vo.VideoHistoryModel;

import java.util.ArrayList;

public class DialogAds extends BaseDialogView {

    public RecyclerView rv_lastest;

    public DownloadFragment.VideoHistoryAdapter mAdapterVideoHistory;

    public ArrayList<VideoHistoryModel> mArrayDatas = null;
    public VideoHistoryModel mVideoHistoryModel = null;
    public TemplateView template;
    public LinearLayout ll_bottom_menu_1;
    public LinearLayout ll_delete;
    public LinearLayout ll_edit;
    public LinearLayout ll_share_1;
    public LinearLayout ll_copy_link;

    public Context getContext() {
        return mCtx;
    }

    public DialogAds(Context ctx) {
        super(ctx);
    }

    /**
     * Fills the ad slot only when GoogleAdsUtils has a native ad ready, then asks it to load the
     * next one; with no ad the template keeps the visibility set in the layout.
     */
    private void setAds() {
        final UnifiedNativeAd nativeAd = GoogleAdsUtils.getInstance().getUnifiedNativeAd(true);
        if (nativeAd != null) {
            FirebaseUtils.logEvent(mCtx, "ADS_NATIVE_HOME_DISPLAY");
            NativeTemplateStyle styles = new NativeTemplateStyle.Builder().withMainBackgroundColor(new ColorDrawable(Color.WHITE)).build();
            template.setVisibility(View.VISIBLE);
            template.setStyles(styles);
            template.setNativeAd(nativeAd);
            GoogleAdsUtils.getInstance().loadNextNativeAds(mCtx, true);
        }
    }

    @Override
    public View getView() {
        return LayoutInflater.from(mCtx).inflate(R.layout.dialog_ads_new, null);
    }

    /**
     * Stops right after the parent's show when mView is null, leaving every view lookup and
     * listener unset.
     */
    public void showDialogView(VideoHistoryModel mVideoHistoryModel) {
        FirebaseUtils.logEvent(mCtx, "NATIVE_NEWDLG_DISPLAY");
        this.mVideoHistoryModel = mVideoHistoryModel;

        super.showDialogView();
        if (mView == null)
            return;

        // Outside taps do not close the dialog; the close icon and the delete and preview actions
        // do.
        mDlg.setCanceledOnTouchOutside(false);
        // The media view crops the ad image to fill its area instead of letterboxing it.
        template = mView.findViewById(R.id.my_template);
        ((MediaView)template.findViewById(R.id.media_view)).setImageScaleType(ImageView.ScaleType.CENTER_CROP);
        LinearLayout ll_container = mView.findViewById(R.id.ll_container);
        // The content panel takes 80% of the screen width, e.g. 864 pixels on a 1080-pixel-wide
        // screen.
        ll_container.getLayoutParams().width = (int) (mCtx.getResources().getDisplayMetrics().widthPixels * 0.8f);

        RelativeLayout ll_container_item = mView.findViewById(R.id.ll_container_item);
        // Tapping the item card dismisses the dialog first, then passes the stored model to
        // MultiplyPreviewActivity.navThis.
        ll_container_item.setOnClickListener(v -> {
            FirebaseUtils.logEvent(mCtx, "NATIVE_NEWDLG_CLICK_VIEW");
            dismiss();
            MultiplyPreviewActivity.navThis(mCtx, this.mVideoHistoryModel);
        });

        ImageView img_close = mView.findViewById(R.id.img_close);
        img_close.setOnClickListener(v -> dismiss());

        TextView tv_saved = mView.findViewById(R.id.tv_saved);
        // Any type other than mp4, including multi-item posts, gets the saved-image message.
        if ("mp4".equals(mVideoHistoryModel.media_type))
            tv_saved.setText(R.string.has_saved_video);
        else
            tv_saved.setText(R.string.has_saved_image);

        // The same thumbnail URL feeds both the small thumb and the cover image.
        ImageLoadingUtils.loadingImage(mView.findViewById(R.id.img_thumb), this.mVideoHistoryModel.thumb_url);

        ImageLoadingUtils.loadingImage(mView.findViewById(R.id.img_cover), this.mVideoHistoryModel.thumb_url);

        ImageLoadingUtils.loadingImage(mView.findViewById(R.id.img_profile), this.mVideoHistoryModel.user_profile_url);
        ((TextView) mView.findViewById(R.id.tv_user_name)).setText(Utility.getSafeString(this.mVideoHistoryModel.user_name));

        ((TextView) mView.findViewById(R.id.tv_title)).setText(Utility.getSafeString(this.mVideoHistoryModel.getTitle()));


        ImageView imgMediaType = mView.findViewById(R.id.img_media_type);
        // Badge choice: mp4 with more than one item or any media_mutiply shows the multi-item
        // icon, a single mp4 shows the video icon, a single jpg hides the badge while keeping its
        // space, and other types leave the layout's default image.
        if("mp4".equals(this.mVideoHistoryModel.media_type)) {
            if (this.mVideoHistoryModel.getMediaCount() > 1) {
                imgMediaType.setImageResource(R.mipmap.multiply_media);
            } else {
                imgMediaType.setImageResource(R.mipmap.video);
            }
        } else if("jpg".equals(this.mVideoHistoryModel.media_type)){
            if(this.mVideoHistoryModel.getMediaCount() > 1){
                imgMediaType.setImageResource(R.mipmap.multiply_media);
            } else {
                imgMediaType.setVisibility(View.INVISIBLE);
            }
        } else if("media_mutiply".equals(this.mVideoHistoryModel.media_type)){
            imgMediaType.setImageResource(R.mipmap.multiply_media);
        }

        ll_bottom_menu_1 = mView.findViewById(R.id.ll_bottom_menu_1);
        ll_delete = mView.findViewById(R.id.ll_delete);
        ll_copy_link = mView.findViewById(R.id.ll_copy_link);
        ll_share_1 = mView.findViewById(R.id.ll_share_1);
        ll_edit = mView.findViewById(R.id.ll_edit);
        // Delete closes this dialog and runs PopupMenuMore.deleteItem with callbacks that do
        // nothing, so no list is refreshed from here.
        ll_delete.setOnClickListener((v)->{
            FirebaseUtils.logEvent(mCtx, "NATIVE_NEWDLG_CLICK_DELETE");
            dismiss();
            PopupMenuMore popupMenuMore = new PopupMenuMore(mCtx, this.mVideoHistoryModel,
                    new PopupMenuMore.IMenuOperatorCallback() {
                        @Override
                        public void onRefreshList() {

                        }

                        @Override
                        public void onDelete(VideoHistoryModel item) {

                        }

                        @Override
                        public void onMovePrivate(VideoHistoryModel item) {

                        }
                    });
            popupMenuMore.deleteItem();
        });

        // Repost, copy link and share leave the dialog open and pass no callback; unlike the
        // others, repost logs no event.
        ll_edit.setOnClickListener((v)->{
            PopupMenuMore popupMenuMore = new PopupMenuMore(mCtx, this.mVideoHistoryModel, null);
            popupMenuMore.repost();
        });

        ll_copy_link.setOnClickListener((v)->{
            FirebaseUtils.logEvent(mCtx, "NATIVE_NEWDLG_CLICK_COPYURL");
            PopupMenuMore popupMenuMore = new PopupMenuMore(mCtx, this.mVideoHistoryModel, null);
            popupMenuMore.copyUrl();
        });

        ll_share_1.setOnClickListener((v)->{
            FirebaseUtils.logEvent(mCtx, "NATIVE_NEWDLG_CLICK_SHARE");
            PopupMenuMore popupMenuMore = new PopupMenuMore(mCtx, this.mVideoHistoryModel, null);
            popupMenuMore.share();
        });

        setAds();
    }
}
