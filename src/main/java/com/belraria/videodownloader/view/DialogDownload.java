/*
 * Shows a popup that previews the first of several downloadable items and lists all of them.
 * Tapping a row dismisses the popup and hands that row's model to the IOnItemClickedCallback given
 * at construction. showView builds the header from the first model and attaches a
 * DownloadItemAdapter over a copy of the list. For video rows whose size is unknown, the adapter
 * starts one background GET per model, run one at a time under a shared lock, and posts each
 * result to the Activity's UI thread before redrawing. Image rows show a count of comma-separated
 * URLs instead of a size.
 */
package com.belraria.videodownloader.view;

import android.app.Activity;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belraria.videodownloader.R;
import com.belraria.videodownloader.base.BaseNewAdapter;
import com.belraria.videodownloader.thirdpackage.customview.CircleImageView;
import com.belraria.videodownloader.utils.FirebaseUtils;
import com.belraria.videodownloader.utils.ImageLoadingUtils;
import com.belraria.videodownloader.utils.Utility;
import com.belraria.videodownloader.vo.VideoHistoryModel;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DialogDownload extends BasePopupView {
    public final String TAG = "DialogDownload";
    public IOnItemClickedCallback mOnItemClickedCallback;

    public DialogDownload(Context ctx, IOnItemClickedCallback callback) {
        super(ctx);
        mOnItemClickedCallback = callback;
    }

    @Override
    public View getView() {
        LayoutInflater inflater = LayoutInflater.from(mCtx);
        return inflater.inflate(R.layout.dialog_view_download, null);
    }

    public void showView(View v, List<VideoHistoryModel> videos) {
        // showDialogView must run first, because it creates mView, which every lookup below reads.
        showDialogView(v);
        CircleImageView img_avatar_url = mView.findViewById(R.id.img_avatar_url);
        if (videos != null && videos.size() > 0) {
            final VideoHistoryModel video = videos.get(0);

            ImageView img_thumb = mView.findViewById(R.id.img_thumb);
            TextView tv_time = mView.findViewById(R.id.tv_time);
            ImageLoadingUtils.loadingImage(img_thumb, video.thumb_url, video.local_file_path);

            // A zero time hides the label with INVISIBLE, which keeps its space in the layout.
            if (video.time == 0) {
                tv_time.setVisibility(View.INVISIBLE);
            } else {
                tv_time.setText(video.getVideoTime());
            }
            TextView tv_user_name = mView.findViewById(R.id.tv_user_name);
            TextView tv_title = mView.findViewById(R.id.tv_title);

            ImageLoadingUtils.loadingImage(img_avatar_url, video.user_profile_url, "");
            tv_user_name.setText(video.user_name);
            tv_title.setText(video.getTitle());
        }

        ListView lv_items = mView.findViewById(R.id.lv_items);
        // The adapter gets its own list, so later changes to the caller's list do not alter the
        // rows. The models are still shared. A null list gives no rows.
        DownloadItemAdapter adapter = new DownloadItemAdapter(mCtx, videos == null ? new ArrayList<>() : new ArrayList<>(videos));
        lv_items.setAdapter(adapter);
    }

    /*
     * Adapter listing the downloadable items
     */

    public class DownloadItemAdapter extends BaseNewAdapter {
        /**
         * Each adapter owns this list, but the models are shared with the caller, and size lookups
         * write back into them.
         */
        public ArrayList<VideoHistoryModel> mArrayVideoInfos;

        public DownloadItemAdapter(Context ctx, ArrayList<VideoHistoryModel> datas) {
            setInflater(ctx);
            mArrayVideoInfos = datas;
        }


        @Override
        public int getCount() {
            return mArrayVideoInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call inflates a fresh row and binds it from the model at position.
            final VideoHistoryModel videoInfo = mArrayVideoInfos.get(position);
            View view = getView(R.layout.item_download);
            LinearLayout ll_container = view.findViewById(R.id.ll_container);
            TextView tv_quality = view.findViewById(R.id.tv_quality);
            TextView tv_size = view.findViewById(R.id.tv_size);
            ProgressBar pb_progress = view.findViewById(R.id.pb_progress);
            ImageView img_hd = view.findViewById(R.id.img_hd);
            tv_quality.setText(videoInfo.video_quality);
            img_hd.setVisibility(View.INVISIBLE);
            if (videoInfo.isVideo()) {
                // size has three states: above zero is a known byte length, -1 is a failed lookup
                // shown as a fixed message, and anything else (normally 0) is still unknown.
                if (videoInfo.size > 0) {
                    pb_progress.setVisibility(View.GONE);
                    tv_size.setText(videoInfo.getMbSizeDesc());
                } else if(videoInfo.size==-1){
                    pb_progress.setVisibility(View.GONE);
                    tv_size.setText("读取文件大小失败");
                } else {
                    pb_progress.setVisibility(View.VISIBLE);
                    // is_query_size is set before the thread starts, so rebinding the row while
                    // the lookup runs does not start a second lookup. The flag lives on the model,
                    // so it also holds across adapters that share the model.
                    if(videoInfo.is_query_size==false){
                        videoInfo.is_query_size=true;
                        getVideoSize(videoInfo);
                    }
                }

                // A video_quality of "1280x720" splits into 1280 and 720, shown as "720P" with q =
                // 720. Any other shape leaves the raw text and q at 0.
                String[] arr = Utility.getSafeString(videoInfo.video_quality).split("[x]");
                int q = 0;
                if (arr.length == 2) {
                    tv_quality.setText(arr[1] + "P");
                    q = Utility.getSafeInt32(arr[1]);
                }
                // Only the first row can get the HD badge, and only at 720 or more.
                if (position == 0 && q >= 720) {
                    img_hd.setVisibility(View.VISIBLE);
                }
            } else {
                pb_progress.setVisibility(View.GONE);
                // Non-video items carry comma-separated URLs in video_url, so "a,b,c" counts as 3
                // images in the size label.
                String[] arr = videoInfo.video_url.split("[,]");
                tv_size.setText(String.format("共%d张图片", arr.length));
                // GIF rows show the title in the quality slot.
                if ("gif".equals(videoInfo.media_type)) {
                    tv_quality.setText(videoInfo.title);
                }
            }
            // The model rides on the tag, so the click handler reads it from the clicked view.
            ll_container.setTag(videoInfo);
            ll_container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup is dismissed before the callback runs.
                    dismiss();
                    if (mOnItemClickedCallback != null) {
                        mOnItemClickedCallback.onItemClicked((VideoHistoryModel) v.getTag());
                    }
                }
            });
            return view;
        }


        /**
         * Shared by every lookup thread of this adapter, so one size request runs at a time.
         * Waiting threads proceed in no fixed order.
         */
        public Object lock = new Object();
        /**
         * Requests the URL with GET and takes Content-Length as the size. Results are written on
         * the UI thread through runOnUiThread, which needs mCtx to be an Activity.
         */
        private void getVideoSize(final VideoHistoryModel videoInfo) {
            new Thread(new Runnable() {
                public void run() {
                    synchronized (lock) {
                        try {
                            URL url = new URL(videoInfo.video_url);
                            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                            conn.setRequestMethod("GET");
                            // Identity encoding asks the server not to compress, so the reported
                            // length matches the file's bytes.
                            conn.setRequestProperty("Accept-Encoding", "identity");
                            // The video's own URL is sent as the Referer.
                            conn.setRequestProperty("Referer", videoInfo.video_url);
                            conn.setRequestProperty("Charset", "UTF-8");
                            conn.setRequestProperty("Connection", "Keep-Alive");
                            // Waits up to 20 s to connect and 10 s for reads. A timeout raises an
                            // IOException and is recorded as -1.
                            conn.setConnectTimeout(20000);
                            conn.setReadTimeout(10000);
                            conn.connect();
                            Log.i(TAG, "responseCode:" + conn.getResponseCode());
                            if (conn.getResponseCode() == 200) {
                                // getContentLength returns -1 when no usable length is given, so
                                // even a 200 reply can store -1.
                                long fileLength = conn.getContentLength();
                                System.out.println(fileLength);
                                ((Activity)mCtx).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        videoInfo.size = fileLength;
                                        // 2 * 1024 * 1024 = 2,097,152 bytes; a stored -1 also
                                        // falls under this threshold and is logged.
                                        if(videoInfo.size<2*1024*1024){
                                            FirebaseUtils.logEvent(mCtx, "HOME_MEDIAINFO_VIDEO_2M_LESS");
                                        }

                                        notifyDataSetChanged();
                                    }
                                });
                            } else {
                                ((Activity)mCtx).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Any status other than 200 counts as a failed lookup.
                                        videoInfo.size = -1L;
                                        notifyDataSetChanged();
                                    }
                                });
                            }
                            conn.disconnect();
                        } catch (IOException e) {
                            ((Activity)mCtx).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Network failures are stored as -1 in the same way, so the
                                    // row shows the failure message.
                                    videoInfo.size = -1L;
                                    notifyDataSetChanged();
                                }
                            });
                        }


                    }
                }
            }).start();
        }

        /**
         * Derives a byte length from a header map. It uses Content-Length when that parses to zero
         * or more, otherwise the total after "/" in Content-Range, and otherwise -1. Keys are
         * looked up with this exact spelling, and non-numeric values make Long.parseLong throw
         * NumberFormatException.
         */
        public long handleFileLen(Map<String, List<String>> map) {
            long len = -1L;
            if (map != null && !map.isEmpty()) {
                List<String> lengths = map.get("Content-Length");
                if (lengths != null && !lengths.isEmpty()) {
                    String s = lengths.get(0);
                    long contentLength;
                    if (TextUtils.isEmpty(s)) {
                        contentLength = -1L;
                    } else {
                        contentLength = Long.parseLong(s);
                    }
                    if (contentLength < 0L) {
                        // fall back to the total size given after "/" in Content-Range
                        List<String> ranges = map.get("Content-Range");
                        if (ranges != null && !ranges.isEmpty()) {
                            String range = ranges.get(0);
                            // For "bytes 0-99/5000", the text after the slash gives 5000.
                            len = Long.parseLong(range.substring(range.indexOf("/") + 1));
                        }
                    } else {
                        len = contentLength;
                    }
                }
            }
            return len;
        }

        /**
         * Opens the URL in MediaMetadataRetriever with a fixed User-Agent header and reads the
         * duration and frame size. Any exception while reading is swallowed, and release runs in
         * every case.
         */
        private void getPlayTime(final VideoHistoryModel model) throws IOException {
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            try {
                if (model.video_url != null) {
                    HashMap<String, String> headers = new HashMap<>();
                    headers.put("User-Agent", "Mozilla/5.0 (Linux; U; Android 4.4.2; zh-CN; MW-KW-001 Build/JRO03C) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 UCBrowser/1.0.0.001 U4/0.8.0 Mobile Safari/533.1");
                    mmr.setDataSource(model.video_url, headers);
                }

                mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            } catch (Exception ex) {
            } finally {
                mmr.release();
            }
        }
    }

    /**
     * Receives the tapped row's model after the popup has been dismissed.
     */
    public interface IOnItemClickedCallback {
        void onItemClicked(VideoHistoryModel video);
    }
}
