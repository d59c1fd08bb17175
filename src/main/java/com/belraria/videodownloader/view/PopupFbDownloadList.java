/*
 * Shows a popup listing the download choices for one video, one row per VideoHistoryModel, with a
 * height that grows with the number of rows up to 80% of the screen. showDialogView stores the
 * list in mArrayDatas, which the inner DownloadItemAdapter reads for every row. It also creates
 * mAdapterDownloadItem, so it must run before the adapter or mHandler are used. A row whose size
 * is unknown starts a size query; its callback posts MSG_QUERY_VIDEO_SIZE to mHandler, which
 * redraws the list so the size replaces the spinner. Tapping an enabled row dismisses the popup
 * and broadcasts the item for download, while a watch row opens the player.
 */
package com.belraria.videodownloader.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.belraria.videodownloader.R;
import com.belraria.videodownloader.activity.simpleplayer.SimpleVideoPlayerActivity;
import com.belraria.videodownloader.base.BaseNewAdapter;
import com.belraria.videodownloader.downloadutility.Constant;
import com.belraria.videodownloader.utils.FetchVideoUtils;
import com.belraria.videodownloader.utils.Utility;
import com.belraria.videodownloader.vo.VideoHistoryModel;

import java.util.ArrayList;

public class PopupFbDownloadList extends BasePopupView {

    public PopupFbDownloadList(Context ctx) {
        super(ctx);
    }

    @Override
    public View getView() {
        View view = LayoutInflater.from(mCtx).inflate(R.layout.popup_download, null);
        return view;
    }

    /**
     * Shared with DownloadItemAdapter, which indexes into it for count, items and rows. The field
     * refers to the caller's own list object, so changes the caller makes appear on the next
     * redraw.
     */
    public ArrayList<VideoHistoryModel> mArrayDatas;

    public void showDialogView(View v, ArrayList<VideoHistoryModel> arr) {
        this.mArrayDatas = arr;
        // mView is read straight after this call; when it is still null, nothing below runs and
        // the popup content is not configured.
        super.showDialogView(v);
        if (this.mView == null) {
            return;
        }
        LinearLayout ll_container = (LinearLayout) this.mView.findViewById(R.id.ll_container);
        ViewGroup.LayoutParams linearParams = ll_container.getLayoutParams();

        int itemHeight = 66; //dp
        // One 66dp slot per item plus one extra slot. For example, 3 items give 4 × dip2px(66).
        // The result is capped at 80% of the screen height, so a 2000-pixel-tall display caps it
        // at 1600 pixels.
        int all = (arr.size() + 1) * Utility.dip2px(mCtx, itemHeight);
        int maxHeight = (int) (mCtx.getResources().getDisplayMetrics().heightPixels * 0.8f);
        if (all > maxHeight) {
            all = maxHeight;
        }
        linearParams.height = all;


        ImageView img_close = (ImageView) this.mView.findViewById(R.id.img_close);
        img_close.setOnClickListener((View view) -> {
            dismiss();
        });

        ListView lv_datas = (ListView) this.mView.findViewById(R.id.lv_items);
        mAdapterDownloadItem = new DownloadItemAdapter(mCtx);
        lv_datas.setAdapter(mAdapterDownloadItem);
    }


    public class DownloadItemAdapter extends BaseNewAdapter {

        public DownloadItemAdapter(Context ctx) {
            setInflater(ctx);
        }

        @Override
        public int getCount() {
            return mArrayDatas.size();
        }

        @Override
        public Object getItem(int i) {
            return mArrayDatas.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            // A fresh row is inflated for every position and convertView is not used, so every row
            // starts from the layout's defaults.
            VideoHistoryModel vinfo = mArrayDatas.get(i);
            View view = LayoutInflater.from(mCtx).inflate(R.layout.popup_item_download, null);
            LinearLayout ll_container = (LinearLayout) view.findViewById(R.id.ll_container);
            LinearLayout ll_container_watch = (LinearLayout) view.findViewById(R.id.ll_container_watch);
            TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
            TextView tv_size = (TextView) view.findViewById(R.id.tv_size);
            ImageView img_download = (ImageView) view.findViewById(R.id.img_download);
            ProgressBar pb_progress = (ProgressBar) view.findViewById(R.id.pb_progress);
            LinearLayout ll_progress_container = (LinearLayout) view.findViewById(R.id.ll_progress_container);

            // Each clickable container carries its item as a tag, and the listeners read the tag
            // back instead of capturing the position.
            ll_container_watch.setTag(vinfo);
            ll_container_watch.setOnClickListener((View v) -> {
                VideoHistoryModel clicked = (VideoHistoryModel) v.getTag();
                SimpleVideoPlayerActivity.navThis(mCtx, clicked.video_url);
            });
            ll_container.setTag(vinfo);
            ll_container.setOnClickListener((View v) -> {
                VideoHistoryModel clicked = (VideoHistoryModel) v.getTag();
                // Rows not flagged as clickable ignore taps but still render, using the disabled
                // background set below.
                if (clicked.is_can_clicked) {
                    navDownload(clicked);
                }
            });

            // Baseline styling: the download container is shown, the watch container is hidden,
            // the text is dark and the icon grey. An sd item switches to white text on the
            // shape_view_facebook_download background. hd and audio keep the baseline with their
            // own titles, watch_sd swaps to the watch container, and any other non-empty quality
            // leaves the title unset.
            ll_container.setVisibility(View.VISIBLE);
            ll_container_watch.setVisibility(View.GONE);
            ll_container.setBackgroundResource(R.drawable.selector_item_download);
            tv_title.setTextColor(Color.BLACK);
            tv_size.setTextColor(Color.parseColor("#888888"));
            img_download.setImageTintList(ColorStateList.valueOf(Color.GRAY));
            if (!Utility.isNullOrEmpty(vinfo.quality)) {
                if ("sd".equals(vinfo.quality)) {
                    tv_title.setText(mCtx.getResources().getString(R.string.sd_video_download));
                    ll_container.setBackgroundResource(R.drawable.shape_view_facebook_download);
                    tv_title.setTextColor(Color.WHITE);
                    tv_size.setTextColor(Color.WHITE);
                    img_download.setImageTintList(ColorStateList.valueOf(Color.WHITE));
                } else if ("hd".equals(vinfo.quality)) {
                    tv_title.setText(mCtx.getResources().getString(R.string.hd_video_download));
                } else if ("watch_sd".equals(vinfo.quality)) {
                    ll_container_watch.setVisibility(View.VISIBLE);
                    ll_container.setVisibility(View.GONE);
                } else if ("audio".equals(vinfo.quality)) {
                    tv_title.setText(mCtx.getResources().getString(R.string.audio_video_download));
                }
            } else {
                // With no quality string, the title falls back to the model's video_quality text.
                tv_title.setText(vinfo.video_quality);
            }
            // Runs after the quality branches, so the disabled background replaces even the sd
            // background.
            if (!vinfo.is_can_clicked) {
                ll_progress_container.setVisibility(View.GONE);
                ll_container.setBackgroundResource(R.drawable.selector_item_download_disabled);
            }
            // is_query_size is set before querying, so later redraws never start a second query
            // for the same item, including the redraw the query itself triggers. If the query
            // leaves size at 0, the spinner stays and no retry happens.
            if (vinfo.size == 0 && !vinfo.is_query_size) {
                vinfo.is_query_size = true;
                queryVideoSize(vinfo);
            }
            if (vinfo.size > 0) {
                pb_progress.setVisibility(View.GONE);
                tv_size.setText(vinfo.getMbSizeDesc());
            } else {
                pb_progress.setVisibility(View.VISIBLE);
            }
            return view;
        }
    }

    private void navDownload(VideoHistoryModel vinfo) {
        // Dismisses the popup first, then broadcasts Constant.ACTION_START_DOWNLOAD_ITEM with the
        // item under the "VideoHistory" extra. Whatever receiver handles that action does the
        // download.
        this.dismiss();
        Intent intent = new Intent();
        intent.setAction(Constant.ACTION_START_DOWNLOAD_ITEM);
        intent.putExtra("VideoHistory", vinfo);
        mCtx.sendBroadcast(intent);
    }


    private void queryVideoSize(VideoHistoryModel vinfo) {
        String url = vinfo.video_url;
        // Without a URL nothing is queried, and because the caller already set is_query_size, the
        // row keeps its spinner.
        if (Utility.isNullOrEmpty(url)) {
            return;
        }
        FetchVideoUtils.sharedInstance(mCtx).getVideoSize(vinfo, new FetchVideoUtils.IQueryVideoSizeCallback() {
            @Override
            public void onQueryFinished() {
                // Only the first slot of the array is filled; the handler reads only msg.what, so
                // the payload plays no part in the refresh.
                Object[] arrObj = new Object[3];
                arrObj[0] = vinfo;
                Message msg = new Message();
                msg.what = MSG_QUERY_VIDEO_SIZE;
                msg.obj = arrObj;
                // Posting to mHandler makes notifyDataSetChanged run on the thread whose Looper
                // the handler was bound to when it was created, whatever thread the callback fires
                // on.
                mHandler.sendMessage(msg);
            }
        });
    }

    public DownloadItemAdapter mAdapterDownloadItem;
    /**
     * Message code that mHandler treats as a finished size query.
     */
    public final int MSG_QUERY_VIDEO_SIZE = 0x101;
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // Redraws every row, and getView then shows the updated size of each item.
            if (MSG_QUERY_VIDEO_SIZE == msg.what) {
                mAdapterDownloadItem.notifyDataSetChanged();
            }

        }
    };
}
