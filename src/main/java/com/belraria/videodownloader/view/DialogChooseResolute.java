/*
 * Shows a popup for picking one quality of a detected video and starting its download. showDialog
 * copies the models, starts a background thread that fills in each model's byte size, preselects a
 * row, and then builds the view in showDialogView. Size answers reach the UI through mHandler,
 * which redraws the ResoluteAdapter grid. The grid reads and writes the shared is_checked flags,
 * so one row stays marked after each tap. The download button sends the first checked model, with
 * the edited title, in a broadcast carrying ACTION_START_DOWNLOAD_ITEM.
 */
package com.belraria.videodownloader.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.belraria.videodownloader.R;
import com.belraria.videodownloader.base.BaseNewAdapter;
import com.belraria.videodownloader.base.ProgressDlg;
import com.belraria.videodownloader.downloadutility.Constant;
import com.belraria.videodownloader.nativetemplates.TemplateView;
import com.belraria.videodownloader.utils.FirebaseUtils;
import com.belraria.videodownloader.utils.GoogleAdsUtils;
import com.belraria.videodownloader.utils.ImageLoadingUtils;
import com.belraria.videodownloader.utils.PackageConfigUtils;
import com.belraria.videodownloader.utils.StringUtils;
import com.belraria.videodownloader.utils.Utility;
import com.belraria.videodownloader.viewmodel.DbViewModel;
import com.belraria.videodownloader.vo.VideoHistoryModel;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DialogChooseResolute extends BasePopupView {
    public TextView tv_time;
    /**
     * Copy of the list handed to showDialog; the grid, the size thread and the download button all
     * read this list.
     */
    public ArrayList<VideoHistoryModel> mArrayVideoInfos;
    public Button btn_download;
    public EditText et_rename;
    public TextView tv_title;
    public TextView tv_quality;

    public DialogChooseResolute(Context ctx) {
        super(ctx);
    }

    @Override
    public View getView() {
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        return inflater.inflate(R.layout.dialog_choose_resolute, null);
    }

    /**
     * The list is copied, so the caller's list is not resized here. The models themselves are
     * shared, so their is_checked and size fields change for the caller too. Size lookups start
     * before the view exists, and each answer or failure triggers a grid refresh.
     */
    public void showDialog(View v, final ArrayList<VideoHistoryModel> videos) {
        mArrayVideoInfos = new ArrayList<>(videos);
        getVideoSize(mArrayVideoInfos);
        if (mArrayVideoInfos.size() > 0) {
            // Clears any mark left from an earlier showing, because the models are shared with the
            // caller.
            for (VideoHistoryModel model : mArrayVideoInfos) {
                model.is_checked = false;
            }
            // preselect the last entry of at least 360p, otherwise the first one
            boolean has_selected = false;
            for (int i = mArrayVideoInfos.size() - 1; i >= 0; i--) {
                VideoHistoryModel model = mArrayVideoInfos.get(i);
                // "720p" becomes 720 and qualifies. For qualities 240p, 480p, 720p in that order,
                // the walk from the end stops at 720p at once.
                if (Utility.getSafeInt32(model.getVideoQuality().replace("p", "")) < 360) {
                    continue;
                }
                model.is_checked = true;
                has_selected = true;
                break;
            }
            if (!has_selected) {
                // With only 144p and 240p, no entry reaches 360, so index 0 is marked.
                mArrayVideoInfos.get(0).is_checked = true;
            }
        }
        // Called even for an empty list, where showDialogView shows an error toast instead of the
        // content.
        showDialogView(v);
    }

    /**
     * Reads the stream's duration and shows it in tv_time. Only models with a non-empty URL and a
     * media_type of exactly "mp4" are probed; others return before any progress dialog appears.
     */
    private void getPlayTime(final VideoHistoryModel model) {
        if (TextUtils.isEmpty(model.video_url)) {
            return;
        }
        if (!"mp4".equals(model.media_type)) {
            return;
        }
        // ProgressDlg runs doInBackground and then onMainExecute; the latter writes tv_time, so
        // showDialogView must have set that field first.
        new ProgressDlg(mCtx).showDialog(new ProgressDlg.EventsInProgressDlg() {

            @Override
            public Object doInBackground(String... paramArgs) {
                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                try {
                    if (model.video_url != null) {
                        HashMap<String, String> headers = new HashMap<>();
                        headers.put("User-Agent", "Mozilla/5.0 (Linux; U; Android 4.4.2; zh-CN; MW-KW-001 Build/JRO03C) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 UCBrowser/1.0.0.001 U4/0.8.0 Mobile Safari/533.1");
                        mmr.setDataSource(model.video_url, headers);
                    }

                    String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                    mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                    // The duration is in milliseconds, so 125400 gives (int)(125400 * 0.001) = 125
                    // seconds. The time is saved under the model's history_id as well as on the
                    // model.
                    model.time = (int) (Utility.getSafeLong(duration) * 0.001);
                    DbViewModel.sharedInstance().updateVideoTime(model.history_id, model.time);
                } catch (Exception ex) {
                    Log.e("TAG", "MediaMetadataRetriever exception " + ex);
                } finally {
                    try {
                        // Release has its own try, so a failure there cannot escape
                        // doInBackground.
                        mmr.release();
                    } catch (Exception ex) {
                        //ignore
                    }
                }
                return "";
            }

            @Override
            public void onMainExecute(Object param) {
                tv_time.setText(model.getVideoTime());
                // The label becomes visible only when getVideoTime yields text; otherwise it keeps
                // its layout visibility.
                if (!Utility.isNullOrEmpty(tv_time.getText().toString())) {
                    tv_time.setVisibility(View.VISIBLE);
                }
            }
        }, false);
    }

    /**
     * Fills in the size of each model in mArrayVideoInfos, walking from the last entry, with one
     * HEAD request at a time on a single new thread. Models whose size is above zero are skipped,
     * so a reopened dialog does not query them again.
     */
    public void getVideoSize(final List<VideoHistoryModel> videos) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    for (int i = mArrayVideoInfos.size() - 1; i >= 0; i--) {
                        VideoHistoryModel model = mArrayVideoInfos.get(i);
                        if (model.size > 0) {
                            continue;
                        }
                        HttpURLConnection conn = null;
                        try {
                            URL url = new URL(model.video_url);
                            conn = (HttpURLConnection) url.openConnection();
                            // HEAD asks only for headers, so the length arrives without the body
                            // being transferred.
                            conn.setRequestMethod("HEAD");
                            // Referer and Cookie headers are added only when the model holds
                            // non-empty values.
                            if (!StringUtils.isEmpty(model.referer)) {
                                conn.setRequestProperty("Referer", model.referer);
                            }
                            if (!StringUtils.isEmpty(model.cookie)) {
                                conn.setRequestProperty("Cookie", model.cookie);
                            }
                            // getContentLength gives -1 when the length is missing. That value is
                            // stored, and the refresh hides the row's progress bar from then on.
                            model.size = conn.getContentLength();
                            // A reported length of zero sends no message, and because size 0 is
                            // the grid's loading state, that row keeps its spinner.
                            if (model.size != 0) {
                                mHandler.sendEmptyMessage(0);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            // A failed lookup counts as an unknown size (-1), so the spinner stops.
                            model.size = -1;
                            mHandler.sendEmptyMessage(0);
                        } finally {
                            if (conn != null) {
                                // disconnect runs after success and failure alike, releasing the
                                // connection before the next model is queried.
                                conn.disconnect();
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * The no-argument Handler constructor binds to the looper of the thread that constructs the
     * dialog, which lets the size thread pass refreshes to that thread. Every message, whatever
     * its what value, only redraws the grid.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            mAdapterResolutes.notifyDataSetChanged();
            super.handleMessage(msg);
        }
    };

    /**
     * Builds the content after the base class shows the popup. Stops early when the base leaves
     * mView null, and after an error toast when there are no models.
     */
    @Override
    public void showDialogView(View v) {
        FirebaseUtils.logEvent(mCtx, "BROWSER_RESOLUTION_DLG_DISPLAY");
        super.showDialogView(v);
        if (mView == null) return;
        if (mArrayVideoInfos.size() == 0) {
            Utility.toastMakeError(mCtx, mCtx.getResources().getString(R.string.no_video_found));
            return;
        }
        VideoHistoryModel firstItem = mArrayVideoInfos.get(0);
        ImageView img_cover = mView.findViewById(R.id.img_cover);
        // Without a thumbnail URL, the cover is loaded from the video URL itself.
        if (Utility.isNullOrEmpty(firstItem.thumb_url)) {
            ImageLoadingUtils.loadingImage(img_cover, firstItem.video_url);
        } else {
            ImageLoadingUtils.loadingImage(img_cover, firstItem.thumb_url);
        }

        tv_time = mView.findViewById(R.id.tv_time);
        // A missing title is derived from origin_url and written back into the shared first model,
        // so the header, the rename field and any later broadcast of that model see it.
        if (Utility.isNullOrEmpty(firstItem.title)) {
            firstItem.title = Utility.getSaveFileNameByUrl(firstItem.origin_url);
        }
        tv_title = mView.findViewById(R.id.tv_title);
        tv_title.setText(firstItem.getTitle());
        tv_quality = mView.findViewById(R.id.tv_quality);
        tv_quality.setText(firstItem.getVideoQuality());
        et_rename = mView.findViewById(R.id.et_rename);
        et_rename.setText(firstItem.getTitle());

        TextView tv_rename = mView.findViewById(R.id.tv_rename);
        tv_rename.setOnClickListener(view -> {
            // The rename dialog edits firstItem; its callback copies the new title into both the
            // header and the rename field.
            new DialogRenameVideo(mCtx).showDialogView(firstItem, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tv_title.setText(firstItem.getTitle());
                    et_rename.setText(firstItem.getTitle());
                }
            });
        });
        // The grid reads mArrayVideoInfos directly, so model changes appear on the next
        // notifyDataSetChanged.
        GridView gv_resolute = mView.findViewById(R.id.gv_resolute);
        mAdapterResolutes = new ResoluteAdapter(mCtx);
        gv_resolute.setAdapter(mAdapterResolutes);

        TemplateView my_template = mView.findViewById(R.id.my_template);
        if (my_template != null) {
            // The native ad view is filled only when an ad is already available; after one is
            // taken, another load is requested.
            if (GoogleAdsUtils.getInstance().hasUnifiedNativeAds()) {
                my_template.setVisibility(View.VISIBLE);
                my_template.setNativeAd(GoogleAdsUtils.getInstance().getUnifiedNativeAd(true));

                GoogleAdsUtils.getInstance().loadNextNativeAds(mCtx, true);
            }
        }

        ImageView img_close = mView.findViewById(R.id.img_close);
        img_close.setOnClickListener(view -> dismiss());

        LinearLayout ll_download = mView.findViewById(R.id.ll_download);
        if (ll_download != null) {
            // The lambda reads btn_download only when tapped, and by then the field has been
            // assigned below.
            ll_download.setOnClickListener(view -> btn_download.performClick());
        }
        btn_download = mView.findViewById(R.id.btn_download);
        // Sends the first model with is_checked set. With none checked, the tap does nothing and
        // the dialog stays open.
        btn_download.setOnClickListener(view -> {
            VideoHistoryModel video_history = null;
            for (VideoHistoryModel model : mArrayVideoInfos) {
                if (model.is_checked) {
                    video_history = model;
                    break;
                }
            }
            if (video_history != null) {
                dismiss();
                // An empty rename field keeps the model's existing title; any other text replaces
                // the title of the model being sent.
                if (!Utility.isNullOrEmpty(et_rename.getText().toString())) {
                    video_history.title = et_rename.getText().toString();
                }
                FirebaseUtils.logEvent(mCtx, "BROWSER_RESOLUTION_DLG_STARTDOWNLOAD");
                Intent it = new Intent();
                it.setAction(Constant.ACTION_START_DOWNLOAD_ITEM);
                // putExtra with a model object requires VideoHistoryModel to be Serializable or
                // Parcelable; the model travels under the key "VideoHistory".
                it.putExtra("VideoHistory", video_history);
                mCtx.sendBroadcast(it);
            }
        });
    }

    /**
     * Set in showDialogView; mHandler redraws the grid through it.
     */
    public ResoluteAdapter mAdapterResolutes;

    /**
     * Grid adapter over the dialog's own mArrayVideoInfos rather than a separate list, so
     * selection and size changes show up on each refresh.
     */
    public class ResoluteAdapter extends BaseNewAdapter {
        public ResoluteAdapter(Context ctx) {
            setInflater(ctx);
        }

        @Override
        public int getCount() {
            return mArrayVideoInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return mArrayVideoInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call; convertView is not reused.
            View view = getView(R.layout.item_choose_resolute);
            // A position past the end returns the freshly inflated row without binding it.
            if (position >= mArrayVideoInfos.size()) {
                return view;
            }
            VideoHistoryModel model = mArrayVideoInfos.get(position);
            LinearLayout ll_container = view.findViewById(R.id.ll_container);
            ll_container.setTag(model);
            // A tap clears every mark and then marks the model taken from the row's tag, so one
            // row stays selected. The header quality label follows the choice.
            ll_container.setOnClickListener(v -> {
                for (VideoHistoryModel item : mArrayVideoInfos) {
                    item.is_checked = false;
                }
                VideoHistoryModel m = (VideoHistoryModel) v.getTag();
                m.is_checked = true;
                tv_quality.setText(m.getVideoQuality());
                notifyDataSetChanged();
            });
            ImageView img_checked = view.findViewById(R.id.img_checked);
            TextView tv_resolute = view.findViewById(R.id.tv_resolute);
            TextView tv_size = view.findViewById(R.id.tv_size);
            ProgressBar pb_progress = view.findViewById(R.id.pb_progress);
            if (pb_progress != null) {
                // Size 0 means the lookup has not answered yet; -1 and real lengths both hide the
                // spinner.
                if (model.size == 0) {
                    pb_progress.setVisibility(View.VISIBLE);
                } else {
                    pb_progress.setVisibility(View.GONE);
                }
            }
            tv_resolute.setText(model.getVideoResolute());
            tv_size.setText(model.getMbSizeDesc());

            // Styling depends on the package configuration. The main package swaps border
            // drawables and uses white text for the selected row; other packages change text
            // colour, boldness and the radio icon.
            if (PackageConfigUtils.isPackageMain()) {
                if (model.is_checked) {
                    ll_container.setBackground(mCtx.getResources().getDrawable(R.drawable.shape_thin_border_selected));
                    tv_resolute.setTextColor(Color.WHITE);
                    tv_size.setTextColor(Color.WHITE);
                    img_checked.setVisibility(View.VISIBLE);
                } else {
                    ll_container.setBackground(mCtx.getResources().getDrawable(R.drawable.shape_thin_border));
                    tv_resolute.setTextColor(Color.parseColor("#121447"));
                    tv_size.setTextColor(Color.parseColor("#121447"));
                    img_checked.setVisibility(View.GONE);
                }
            } else {
                if (model.is_checked) {
                    tv_resolute.setTextColor(mCtx.getResources().getColor(R.color.main_highlight_color));
                    tv_resolute.getPaint().setFakeBoldText(true);
                    tv_size.setTextColor(mCtx.getResources().getColor(R.color.main_highlight_color));
                    img_checked.setImageResource(R.mipmap.rdo_checked);
                } else {
                    tv_resolute.setTextColor(mCtx.getResources().getColor(R.color.tab_color_normal));
                    tv_resolute.getPaint().setFakeBoldText(false);
                    tv_size.setTextColor(mCtx.getResources().getColor(R.color.tab_color_normal));
                    // For package 3, the unselected text colours set just above are overridden.
                    if (PackageConfigUtils.isPackage3()) {
                        tv_resolute.setTextColor(Color.parseColor("#333333"));
                        tv_size.setTextColor(Color.parseColor("#333333"));
                    }
                    img_checked.setImageResource(R.mipmap.rdo_unchecked);
                }
            }

            return view;
        }
    }
}
