/*
 * Shows the download history as a paged list and drives downloads through a bound DownloadService.
 * initControl binds and starts the service; once it connects, the fragment registers a Messenger
 * wrapping mHandle as the reply target, then runs any model queued with
 * setVideoHistoryWaitDownload. The insertAndDownload methods build a history row, write it through
 * DbViewModel, prepend it to mArrayDatas and hand it to the service via downloadVideo. The service
 * reports progress, completion and restored states back to mHandle, which patches matching rows by
 * history_id. mArrayDatas is the same list object the VideoHistoryAdapter renders, so each change
 * to it is followed by a notify call, and the adapter has to exist before service messages or
 * query results arrive.
 */
package com.belraria.videodownloader.fragment;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.belraria.videodownloader.MyApplication;
import com.belraria.videodownloader.NewMainActivity;
import com.belraria.videodownloader.R;
import com.belraria.videodownloader.activity.HowDownloadActivity;
import com.belraria.videodownloader.activity.MultiplyPreviewActivity;
import com.belraria.videodownloader.activity.PrivateFolderActivity;
import com.belraria.videodownloader.activity.VideoHistoryActivity;
import com.belraria.videodownloader.base.BaseFragment;
import com.belraria.videodownloader.base.ProgressDlg;
import com.belraria.videodownloader.downloadutility.Constant;
import com.belraria.videodownloader.itemspace.SpaceItemDecoration;
import com.belraria.videodownloader.nativetemplates.TemplateView;
import com.belraria.videodownloader.service.DownloadService;
import com.belraria.videodownloader.thirdpackage.customview.CircleImageView;
import com.belraria.videodownloader.thirdpackage.customview.circleprogress.CircleProgressView;
import com.belraria.videodownloader.utils.FileUtils;
import com.belraria.videodownloader.utils.FirebaseUtils;
import com.belraria.videodownloader.utils.GlobalSetting;
import com.belraria.videodownloader.utils.GoogleAdsUtils;
import com.belraria.videodownloader.utils.ImageLoadingUtils;
import com.belraria.videodownloader.utils.MediaStoreUtils;
import com.belraria.videodownloader.utils.PackageConfigUtils;
import com.belraria.videodownloader.utils.SpUtils;
import com.belraria.videodownloader.utils.StringUtils;
import com.belraria.videodownloader.utils.Utility;
import com.belraria.videodownloader.view.PopupMenuMore;
import com.belraria.videodownloader.view.ViewUtils;
import com.belraria.videodownloader.viewmodel.DbViewModel;
import com.belraria.videodownloader.vo.VideoHistoryModel;
import com.liulishuo.filedownloader.BaseDownloadTask;

import org.xutils.x;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@ContentView(R.layout.fragment_download)
public class DownloadFragment extends BaseFragment {

    public static final String TAG = DownloadFragment.class.getName();

    /**
     * Bundle key that newInstance writes and initControl reads back into mDownloadType.
     */
    public static final String PARAM_DOWNLOAD_TYPE = "paramDownloadType";
    /**
     * Type 0 shows no tab title in initData, and setDownloadType treats it like type 1 (unfinished
     * rows). The chosen type is also passed to the DB query, so it decides which rows are loaded.
     */
    public static final int DOWNLOAD_TYPE_0 = 0;
    public static final int DOWNLOAD_TYPE_DOWNLOADING_1 = 1;
    public static final int DOWNLOAD_TYPE_DOWNLOADED_2 = 2;

    @ViewInject(R.id.tv_no_history_tips)
    public TextView tv_no_history_tips;

    @ViewInject(R.id.refreshLayout)
    public SmartRefreshLayout refreshLayout;

    @ViewInject(R.id.ll_how_download)
    public LinearLayout ll_how_download;

    @ViewInject(R.id.btn_private_folder)
    public Button btn_private_folder;

    @ViewInject(R.id.tv_space)
    public TextView tv_space;

    @ViewInject(R.id.pb_progress)
    public ProgressBar pb_progress;

    @ViewInject(R.id.tv_title)
    public TextView tv_title;

    @ViewInject(R.id.media_view)
    public MediaView media_view;

    @ViewInject(R.id.my_template)
    public TemplateView template;

    @ViewInject(R.id.ll_no_history_container)
    public LinearLayout ll_no_history_container;

    @ViewInject(R.id.ll_bottom)
    public LinearLayout ll_bottom;

    @ViewInject(R.id.lv_videos)
    public RecyclerView lv_videos;

    public final int MENU_PLAY = 1;

    public final int MENU_SHARE = 2;

    public final int MENU_DELETE = 3;

    /**
     * Created in initData. mHandle and setDownloadType call it without a null check, so they rely
     * on initData having already run.
     */
    public VideoHistoryAdapter mAdapterVideoHistrory;

    /**
     * The adapter is given this exact list instance, so adding, removing or replacing entries here
     * changes the rows on screen once a notify call follows.
     */
    public ArrayList<VideoHistoryModel> mArrayDatas = new ArrayList<>();
    /**
     * Every loaded page is appended here and the list is only ever added to, so setDownloadType
     * filters across everything loaded so far, not just the current page.
     */
    public ArrayList<VideoHistoryModel> mArrayAllDatas = new ArrayList<>();

    /**
     * One-based page number for DbViewModel.arrayVideoHistorys. onLoadMore increments it before
     * querying, and refreshListView resets it to 1.
     */
    public int nPageNum = 1;

    /**
     * Value 1 means private-folder mode: initData hides the bottom bar and changes the empty tips,
     * and the adapter hides progress views. The adapter copies this value when it is constructed,
     * so setIsPrivate must be called before initData.
     */
    public int mIsPrivate = 0;
    public int mDownloadType = DOWNLOAD_TYPE_0;

    public String mszTitle;

    /**
     * When set, changes to row 0 and deletions are mirrored into this fragment's "latest item"
     * view.
     */
    public UrlFragment mUrlFragment;

    /**
     * Pending download taken once by startDownloadFromNav when the service connects, then cleared.
     */
    public VideoHistoryModel mVideoHistroyWaitDownload;

    /**
     * Null until onServiceConnected and again after onServiceDisconnected; while it is null,
     * downloadVideo sends nothing.
     */
    public Messenger mServiceMessenger;

    /**
     * Its Messenger is registered with the service as replyTo, so all service callbacks land here.
     * The no-argument Handler constructor binds it to the looper of the thread that constructs the
     * fragment.
     */
    public Handler mHandle = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // progress update of a single item
            if (msg.what == Constant.USER_MSG_REFRESH_LIST) {
                // The service sends a serialized copy of the model, so rows are matched by
                // history_id, not by object identity.
                Bundle data = (Bundle) msg.obj;
                VideoHistoryModel model = (VideoHistoryModel) data.getSerializable("model");
                for (int i = 0; i < mArrayDatas.size(); ++i) {
                    final VideoHistoryModel item = mArrayDatas.get(i);
                    if (!item.history_id.equals(model.history_id)) {
                        continue;
                    }

                    // A row that is not marked downloading here is replaced by the service's copy.
                    // A row that is downloading keeps its local object, with its downloadTask and
                    // flags, and is only redrawn. The "progress" payload routes the redraw to the
                    // partial onBindViewHolder overload.
                    if (!item.is_downloading) {
                        mArrayDatas.set(i, model);
                    }
                    mAdapterVideoHistrory.notifyItemChanged(i, "progress");

                    // Only the head of the list is mirrored into UrlFragment, and the local item,
                    // not the received copy, is passed.
                    if (mUrlFragment != null && i == 0) {
                        mUrlFragment.refreshLastestItemView(item);
                    }
                }
            // download finished
            } else if (msg.what == Constant.USER_MSG_DOWNLOAD_SUCCESS) {
                // After a finished download, the how-to-use flag in SpUtils is switched off.
                SpUtils.setIsShowHowToUse(mCtx, false);
                int nCount = 10;
                if (mArrayDatas.size() < 10) {
                    nCount = mArrayDatas.size();
                }
                for (int i = 0; i < nCount; ++i) {
                    VideoHistoryModel x = mArrayDatas.get(i);
                    if (!x.is_downloading) {
                        break;
                    }
                }

               // Unlike the other two messages, this one carries the model itself in msg.obj, not
               // a Bundle.
               Object o = msg.obj;
               if (o instanceof VideoHistoryModel) {
                   VideoHistoryModel model = (VideoHistoryModel) o;
                   if (mDownloadType == DOWNLOAD_TYPE_DOWNLOADING_1) {
                       // ArrayList.remove relies on VideoHistoryModel.equals, so the row goes away
                       // only if the received object equals an entry already in the list.
                       mArrayDatas.remove(model);
                       mAdapterVideoHistrory.notifyDataSetChanged();
                       if (mCtx instanceof NewMainActivity) {
                           ((NewMainActivity)mCtx).refreshProgressCount();
                       }
                   } else if (mDownloadType == DOWNLOAD_TYPE_DOWNLOADED_2) {
                       // On the finished tab, the completed item is prepended so it appears at the
                       // top.
                       mArrayDatas.add(0, model);
                       mAdapterVideoHistrory.notifyDataSetChanged();
                   }
                   refreshNoHistory();
               }
               // The rate prompt is requested on every success message, even when msg.obj is not a
               // model.
               ViewUtils.showRateUs(GlobalSetting.activityCurrent);
            // list of updated models
            } else if (msg.what == Constant.USER_MSG_QUICK_RESTORE_DOWNLOAD_STATUS) {
                Bundle data = (Bundle) msg.obj;
                // Batch form of the progress update: a serialized list under "arrayVideos", each
                // applied by history_id.
                ArrayList<VideoHistoryModel> arrayVideos = (ArrayList<VideoHistoryModel>) data.getSerializable("arrayVideos");
                for (VideoHistoryModel model : arrayVideos) {
                    for (int i = 0; i < mArrayDatas.size(); ++i) {
                        VideoHistoryModel item = mArrayDatas.get(i);

                        if (!item.history_id.equals(model.history_id)) {
                            continue;
                        }

                        // Unlike the single progress path, rows that are downloading locally are
                        // skipped entirely here, with no redraw.
                        if (item.is_downloading) {
                            continue;
                        }

                        mArrayDatas.set(i, model);
                        mAdapterVideoHistrory.notifyItemChanged(i);

                        if (i == 0) {
                            if (mUrlFragment != null) {
                                mUrlFragment.refreshLastestItemView(item);
                            }
                        }
                    }
                }
            }
            super.handleMessage(msg);
        }
    };

    public ServiceConnection mServiceConnection;

    /**
     * The type travels in the fragment arguments, so it survives fragment re-creation; initControl
     * reads it back.
     */
    public static DownloadFragment newInstance(int downloadType) {
        DownloadFragment downloadFragment = new DownloadFragment();
        Bundle args = new Bundle();
        args.putInt(PARAM_DOWNLOAD_TYPE ,downloadType);
        downloadFragment.setArguments(args);
        return downloadFragment;
    }

    @Override
    public View setView(LayoutInflater inflater) {
        // Inflates the @ContentView layout and injects the annotated view fields; the parent
        // passed is null.
        return x.view().inject(this, inflater, null);
    }

    @Override
    public void initControl(final View view) {
        // Read here, before initData uses mDownloadType for the title and the first query.
        if (getArguments() != null) {
            mDownloadType = getArguments().getInt(PARAM_DOWNLOAD_TYPE);
        }
        if (media_view != null) {
            media_view.setVisibility(View.GONE);
        }

        // Pull-to-refresh is off and its listener only closes the header. Load-more stays active
        // and drives the paging.
        refreshLayout.setEnableRefresh(false);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.finishRefresh();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Increment first, so the query fetches the next page; its rows are appended, not
                // replacing the list.
                ++nPageNum;
                queryHistoryVideo();
            }
        });

        // Adds 2 dp of spacing between rows, converted to pixels for this device.
        lv_videos.addItemDecoration(new SpaceItemDecoration(Utility.dip2px(mCtx, 2)));

        mServiceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                mServiceMessenger = new Messenger(iBinder);
                try {
                    // register this fragment's messenger as a client of the service
                    Messenger msger = new Messenger(mHandle);
                    // Registration goes out before any download request, so the service already
                    // holds the reply Messenger when it starts reporting progress for the pending
                    // item.
                    Message msg = Message.obtain(null, Constant.USER_MSG_REG_CLIENT);
                    msg.replyTo= msger;
                    mServiceMessenger.send(msg);

                    // The queued download waits until now because downloadVideo can only send once
                    // mServiceMessenger exists.
                    startDownloadFromNav();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {
                mServiceMessenger = null;
            }
        };

        // Binding with BIND_AUTO_CREATE creates the service if needed. The extra startService
        // keeps it running as a started service beyond this binding. If the platform refuses the
        // start, the exception is logged and the binding still stands.
        Intent startIntent = new Intent(mCtx, DownloadService.class);
        mCtx.bindService(startIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
        try {
            mCtx.startService(startIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }

        btn_private_folder.setOnClickListener((v)->{
            FirebaseUtils.logEvent(mCtx, "MYFILES_PRIVATEFOLDER_CLICK");
            PrivateFolderActivity.navThis(mCtx);
        });

        // The how-to-download entry only exists in some layouts, hence the null check here and in
        // refreshNoHistory.
        if (ll_how_download != null) {
            ll_how_download.setOnClickListener((v)->{
                HowDownloadActivity.navThis(mCtx, false);
            });
        }
    }

    @Override
    public void initData(final View view) {
        // The adapter receives the shared mArrayDatas list and the current mIsPrivate. isFromHome
        // is false, so the per-row more button is shown.
        mAdapterVideoHistrory = new VideoHistoryAdapter(mCtx, mArrayDatas, view, false, mIsPrivate , this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mCtx) ;
        lv_videos.setLayoutManager(linearLayoutManager);
        lv_videos.setAdapter(mAdapterVideoHistrory);
        if (mIsPrivate == 1) {
            ll_bottom.setVisibility(View.GONE);
            if (tv_no_history_tips != null) {
                tv_no_history_tips.setText(getResources().getString(R.string.only_you_can_see));
            }
        }

        // Type 0 leaves tv_title as the layout defines it.
        if (tv_title != null) {
            if (mDownloadType == DOWNLOAD_TYPE_DOWNLOADING_1) {
                tv_title.setVisibility(View.VISIBLE);
                tv_title.setText(R.string.progress);
            } else if (mDownloadType == DOWNLOAD_TYPE_DOWNLOADED_2) {
                tv_title.setVisibility(View.VISIBLE);
                tv_title.setText(R.string.finished);
            }
        }
        // Storage usage is computed synchronously; the history page loads through the progress
        // dialog.
        queryStorage();
        queryHistoryVideo();
    }

    private void queryHistoryVideo() {
        // The DB page is read in doInBackground, and the result is applied to the list and views
        // in onMainExecute. The final false argument is passed on to ProgressDlg unchanged.
        mProgressDlg.showDialog(new ProgressDlg.EventsInProgressDlg() {
            @Override
            public Object doInBackground(String... params) {
                return DbViewModel.sharedInstance().arrayVideoHistorys(nPageNum, mIsPrivate, mDownloadType);
            }

            @Override
            public void onMainExecute(Object o) {
                // Closed first so the load-more footer stops even when the page is empty.
                refreshLayout.finishLoadMore();
                List<VideoHistoryModel> arrayVideos = (List<VideoHistoryModel>)o;
                for (VideoHistoryModel m: arrayVideos) {
                    // Fraction from 0 to 1 of bytes already fetched; for example, 25 of 100 MB
                    // gives 0.25, which the adapter shows as 25%.
                    m.download_percent = 1f * m.has_download_size / m.size * 1f;
                    // false skips the per-item notify; a single notifyDataSetChanged follows once
                    // the whole page is added.
                    updateVideoDuration(m, false);
                }
                mArrayDatas.addAll(arrayVideos);
                mArrayAllDatas.addAll(arrayVideos);
                // Load-more is closed for good only when a later page comes back empty. An empty
                // first page leaves the list empty, and refreshNoHistory shows the placeholder
                // instead.
                if ((mArrayDatas.size() != 0) && (arrayVideos.size() == 0)) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
                mAdapterVideoHistrory.notifyDataSetChanged();

                refreshNoHistory();
            }
        }, false);
    }

    private void startDownloadFromNav() {
        if (mVideoHistroyWaitDownload != null) {
            // "ts" items carry their segment URLs in tsUrls and need insertAndDownloadTs; every
            // other media type takes the single-file path.
            if ("ts".equals(mVideoHistroyWaitDownload.media_type)) {
                insertAndDownloadTs(mVideoHistroyWaitDownload);
            } else {
                insertAndDownload(mVideoHistroyWaitDownload);
            }
            // Cleared so a later reconnect does not start the same download again.
            mVideoHistroyWaitDownload = null;
        }
    }

    /**
     * Only finished mp4 rows without a stored duration are probed. Milliseconds become whole
     * seconds, so 83500 ms becomes 83, and the value is saved so later loads skip the probe.
     */
    private void updateVideoDuration(VideoHistoryModel model, boolean isNotify) {
        if ((model.time <= 0) && (model.is_download_finished == 1) && "mp4".equals(model.media_type)) {
            long durationMs = MediaStoreUtils.getVideoTime(model.local_file_path);
            model.time = (int)(durationMs * 0.001);
            DbViewModel.sharedInstance().updateVideoTime(model.history_id, model.time);
        }
        if (isNotify) {
            mAdapterVideoHistrory.notifyDataSetChanged();
        }
    }

    /**
     * Must run before initData, because the adapter keeps its own copy of this flag.
     */
    public void setIsPrivate(int isPrivate) {
        mIsPrivate = isPrivate;
    }

    public int getDownloadItemCount() {
        return mArrayDatas.size();
    }

    public void setTitle(String title) {
        mszTitle = title;
    }

    /**
     * Falls back to the localized "history" string when no title was set or it is empty.
     */
    @Override
    public String getTitle() {
        if (!Utility.isNullOrEmpty(mszTitle)) {
            return mszTitle;
        }
        return MyApplication.getContext().getResources().getString(R.string.history);
    }

    /**
     * Renders rows from the list it shares with the fragment. A full bind sets every view and
     * click handler; a payload bind only refreshes the progress views. Each clickable view carries
     * its model as a tag, so handlers act on the model bound at the time of the click.
     */
    public static class VideoHistoryAdapter extends RecyclerView.Adapter<VideoHistoryAdapter.ViewHolder>{

        public ArrayList<VideoHistoryModel> mArrayDatas;

        public View mViewParent;

        public Context mCtx;

        public PopupMenuMore mMenuMore;

        public int mIsPrivate;

        public DownloadFragment mDownloadFragment;

        /**
         * True hides the more button on every row.
         */
        public boolean mIsFromHome;

        public VideoHistoryAdapter(Context context, ArrayList<VideoHistoryModel> arrayDatas, View viewParent, boolean isFromHome, int isPrivate, DownloadFragment downloadFragment) {
            this.mCtx = context;
            this.mArrayDatas = arrayDatas;
            this.mViewParent = viewParent;
            this.mIsFromHome = isFromHome;
            this.mDownloadFragment = downloadFragment;
            this.mIsPrivate = isPrivate;
        }

        @Override
        public int getItemCount() {
            return mArrayDatas.size();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mCtx).inflate(R.layout.item_fragment_download, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
            final VideoHistoryModel model = mArrayDatas.get(position);

            // Holders are recycled, so the placeholder is set first to avoid showing the previous
            // row's image while the new one loads.
            holder.img_thumb.setImageResource(R.mipmap.image_loading);
            // A thumbnail URL is preferred; without one, only video rows get a frame loaded from
            // video_url, and other rows keep the placeholder.
            if (!TextUtils.isEmpty(model.thumb_url)) {
                ImageLoadingUtils.loadingImage(holder.img_thumb, model.thumb_url, model.local_file_path);
            } else {
                if (model.isVideo()) {
                    ImageLoadingUtils.loadingImageWithVideoUrl(holder.img_thumb, model.video_url);
                }
            }
            // The profile image is loaded with an empty local path, so only the remote URL is
            // used.
            ImageLoadingUtils.loadingImage(holder.img_profile, model.user_profile_url, "");

            holder.tv_title.setText(model.getTitle());
            holder.tv_user_name.setText(model.getTitle());
            // Shows the downloaded size, a slash, then the total, both upper-cased; finished and
            // private rows switch to the total alone below.
            holder.tv_size.setText(String.format("%s/%s",model.getHasDownloadMbSizeDesc().toUpperCase(), model.getMbSizeDesc().toUpperCase()));
            holder.tv_time.setText(model.getVideoTime());
            // The percentage is truncated, not rounded: 0.257 shows as 25%.
            holder.tv_progress.setText(String.format("%d%%",(int)(model.download_percent * 100)));
            holder.circle_progress.setValue(model.download_percent * 100);
            holder.pb_progress.setProgress((int)(model.download_percent * 100));

            String mediaType = model.getMediaType();
            holder.img_media_type.setVisibility(View.VISIBLE);
            holder.img_redownload.setVisibility(View.INVISIBLE);

            if (holder.tv_create_time != null) {
                holder.tv_create_time.setText(model.getCreateTime());
            }

            // Private rows hide the progress bar and the pause button. In the main package the
            // button stays INVISIBLE and keeps its space; in other packages it is GONE.
            if (mIsPrivate == 1) {
                holder.pb_progress.setVisibility(View.INVISIBLE);
                if (PackageConfigUtils.isPackageMain()) {
                    holder.img_pause.setVisibility(View.INVISIBLE);
                } else {
                    holder.img_pause.setVisibility(View.GONE);
                }
                holder.tv_size.setText(model.getMbSizeDesc().toUpperCase());
            }

            // Both "mp4" and "ts" use the video badge. A single "jpg" hides the badge, while
            // several jpg items get the multi-media badge.
            if ("mp4".equals(mediaType) || "ts".equals(mediaType)) {
                holder.img_media_type.setImageResource(R.mipmap.video);
            } else if ("jpg".equals(mediaType)) {
                if (model.getMediaCount() > 1) {
                    holder.img_media_type.setImageResource(R.mipmap.multiply_media);
                } else {
                    holder.img_media_type.setVisibility(View.INVISIBLE);
                }
            } else if ("media_mutiply".equals(mediaType)) {
                holder.img_media_type.setImageResource(R.mipmap.multiply_media);
            } else if ("audio".equals(mediaType)) {
                holder.img_media_type.setImageResource(R.mipmap.video_volume_icon);
            }

            if (model.is_download_finished == 1) {
                holder.view_alpha.setVisibility(View.GONE);
                holder.circle_progress.setVisibility(View.GONE);
                holder.tv_progress.setVisibility(View.GONE);
                // Resource 0 clears the pause image. In the main package the button stays visible
                // but empty; in other packages it is removed.
                holder.img_pause.setImageResource(0);
                if (!PackageConfigUtils.isPackageMain()) {
                    holder.img_pause.setVisibility(View.GONE);
                }
                holder.pb_progress.setProgress(100);
                holder.pb_progress.setVisibility(View.INVISIBLE);
                holder.tv_size.setText(model.getMbSizeDesc().toUpperCase());
                if (model.isMergeingAV) {
                    holder.tv_progress.setText("100%");
                }
            } else {
                holder.view_alpha.setVisibility(View.VISIBLE);
                holder.circle_progress.setVisibility(View.VISIBLE);
                holder.tv_progress.setVisibility(View.VISIBLE);
                holder.pb_progress.setVisibility(View.VISIBLE);
                holder.img_pause.setVisibility(View.VISIBLE);
                // A row that is unfinished and not downloading is paused or waiting: it shows the
                // start icon, the re-download marker and a blank percentage.
                if (model.is_downloading == false) {
                    holder.img_redownload.setVisibility(View.VISIBLE);
                    holder.tv_progress.setText("");
                    Log.i(TAG, "waitDownload..." + model.history_id);
                    holder.img_pause.setImageResource(R.mipmap.full_start_circle_filled);
                } else {
                    holder.img_pause.setImageResource(R.mipmap.full_pause_circle_filled);
                }
            }

            if (mIsFromHome) {
                holder.img_more.setVisibility(View.INVISIBLE);
            } else {
                holder.img_more.setVisibility(View.VISIBLE);
            }

            // The model is stored as a tag so the click handler reads whatever this holder is
            // bound to when tapped, not a captured position.
            holder.img_more.setTag(model);
            holder.img_more.setOnClickListener((view)->{
                FirebaseUtils.logEvent(mCtx, "MYFILES_MORE");
                VideoHistoryModel historyModel = (VideoHistoryModel) view.getTag();
                mMenuMore = new PopupMenuMore(mCtx, historyModel, new PopupMenuMore.IMenuOperatorCallback() {
                    @Override
                    public void onDelete(VideoHistoryModel historyModel) {
                        // Deletion edits the shared list directly, then notifies so the fragment's
                        // data and the adapter stay in step.
                        mArrayDatas.remove(historyModel);
                        notifyDataSetChanged();
                        if (mDownloadFragment != null && mDownloadFragment.mUrlFragment != null) {
                            mDownloadFragment.mUrlFragment.removeLastestItemView(historyModel);
                        }

                        // Package 1 refreshes the in-progress count on the main activity. Package
                        // 4 re-evaluates the empty-state view, since the list may now be empty.
                        if (PackageConfigUtils.isPackage1()) {
                            if (mCtx instanceof NewMainActivity){
                                ((NewMainActivity)mCtx).refreshProgressCount();
                            }
                        } else if (PackageConfigUtils.isPackage4()) {
                            if (mDownloadFragment != null) {
                                mDownloadFragment.refreshNoHistory();
                            }
                        }
                    }

                    @Override
                    public void onMovePrivate(VideoHistoryModel historyModel) {
                        // Moving to private drops the row from this list; no count or empty-state
                        // refresh runs here.
                        mArrayDatas.remove(historyModel);
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onRefreshList() {
                        notifyDataSetChanged();
                    }
                });
                mMenuMore.showDialogView(view, holder.itemView);
            });

            // Image rows never show a duration. Other rows show it only when the text is
            // non-empty; the branch itself never sets the view GONE.
            if ("jpg".equals(model.media_type) || "gif".equals(model.media_type)) {
                holder.tv_time.setVisibility(View.GONE);
            } else {
                if (!Utility.isNullOrEmpty(holder.tv_time.getText().toString())) {
                    holder.tv_time.setVisibility(View.VISIBLE);
                }
            }

            holder.ll_container.setTag(model);
            holder.ll_container.setOnClickListener((View v) -> {
                    VideoHistoryModel clickModel = (VideoHistoryModel) v.getTag();
                    // Tapping an unfinished, idle row resumes its download through the fragment.
                    // Any other row goes to preview, which shows an error toast for rows still
                    // downloading.
                    if (clickModel.is_download_finished == 0 && (!clickModel.is_downloading)) {
                        if (mDownloadFragment != null) {
                            mDownloadFragment.continueDownload(clickModel);
                        }
                    } else {
                        navPlayOrPreview(clickModel);
                    }
            });

            holder.img_pause.setTag(model);
            holder.img_pause.setOnClickListener((view)->{
                VideoHistoryModel itemModel = (VideoHistoryModel) view.getTag();
                // While downloading, the task is paused, and any failure is ignored. Otherwise a
                // row with no task is handed to the fragment to send to the service again, and an
                // existing task is reused and restarted.
                if (itemModel.is_downloading) {
                    try {
                        ((BaseDownloadTask)itemModel.downloadTask).pause();
                    } catch (Exception e) {

                    }
                } else {
                    if (itemModel.downloadTask == null) {
                        if (mDownloadFragment != null) {
                            mDownloadFragment.continueDownload(itemModel);
                        }
                    } else {
                        ((BaseDownloadTask)itemModel.downloadTask).reuse();
                        ((BaseDownloadTask)itemModel.downloadTask).start();
                    }
                }
                // The flag flips right after the click whatever happened above, and the full
                // notify redraws the icon at once, before any service message arrives.
                itemModel.is_downloading = !itemModel.is_downloading;
                notifyDataSetChanged();
            });

            // The share button exists only in some item layouts.
            if (holder.img_share != null) {
                holder.img_share.setTag(model);
                holder.img_share.setOnClickListener((view -> {
                    VideoHistoryModel itemModel = (VideoHistoryModel) view.getTag();
                    PopupMenuMore menuMore = new PopupMenuMore(mCtx, itemModel, null);
                    menuMore.share();
                }));
            }
            // These three views are hidden at the end of every full bind, overriding the branches
            // above, so the linear pb_progress is the progress indicator that stays visible.
            holder.circle_progress.setVisibility(View.GONE);
            holder.tv_progress.setVisibility(View.GONE);
            holder.img_redownload.setVisibility(View.GONE);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
            // An empty payload list means a full bind. The "progress" payload from mHandle updates
            // only the size, percentage and progress views.
            if (payloads.isEmpty()) {
                onBindViewHolder(holder, position);
            } else {
                VideoHistoryModel model = mArrayDatas.get(position);
                holder.tv_progress.setText(String.format("%d%%",(int)(model.download_percent * 100)));
                holder.tv_size.setText(String.format("%s/%s",model.getHasDownloadMbSizeDesc().toUpperCase(), model.getMbSizeDesc().toUpperCase()));
                holder.pb_progress.setProgress((int)(model.download_percent * 100));
                holder.circle_progress.setValue(model.download_percent * 100);
                if (model.is_download_finished == 1) {
                    holder.view_alpha.setVisibility(View.GONE);
                    holder.circle_progress.setVisibility(View.GONE);
                    holder.tv_progress.setVisibility(View.GONE);
                    holder.img_pause.setImageResource(0);
                    holder.pb_progress.setProgress(100);
                    holder.pb_progress.setVisibility(View.INVISIBLE);
                    holder.tv_size.setText(model.getMbSizeDesc().toUpperCase());
                    // On completion, the stored downloaded size is set equal to the total, so a
                    // reload computes download_percent as exactly 1.
                    DbViewModel.sharedInstance().updateVideoHasDownloadSize(model.history_id, model.size, model.size);
                    if (model.isMergeingAV) {
                        holder.tv_progress.setText("100%");
                    }

                    // Probes the duration now that the file is complete, then shows it when
                    // non-empty.
                    updateVideoDuration(model);
                    holder.tv_time.setText(model.getVideoTime());
                    if (!Utility.isNullOrEmpty(holder.tv_time.getText().toString())) {
                        holder.tv_time.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.view_alpha.setVisibility(View.VISIBLE);
                    holder.circle_progress.setVisibility(View.VISIBLE);
                    holder.tv_progress.setVisibility(View.VISIBLE);
                    holder.img_redownload.setVisibility(View.INVISIBLE);
                    holder.pb_progress.setVisibility(View.VISIBLE);
                    if (model.is_downloading == false) {
                        Log.i(TAG, "waitDownload..." + model.history_id);
                        holder.img_redownload.setVisibility(View.VISIBLE);
                        holder.tv_progress.setText("");
                        holder.img_pause.setImageResource(R.mipmap.full_start_circle_filled);
                    } else {
                        holder.img_pause.setImageResource(R.mipmap.full_pause_circle_filled);
                    }
                }
            }
            // As in the full bind, these views end up hidden after each partial bind.
            holder.circle_progress.setVisibility(View.GONE);
            holder.tv_progress.setVisibility(View.GONE);
            holder.img_redownload.setVisibility(View.GONE);
        }

        private void navPlayOrPreview(final VideoHistoryModel historyModel) {
            // Finished rows log a view event that depends on private mode before opening the
            // preview.
            if (historyModel.is_download_finished == 1) {
                if (mIsPrivate == 1) {
                    FirebaseUtils.logEvent(mCtx, "PRIVATE_PRIVATEFOLDER_VIEWFILE");
                } else {
                    FirebaseUtils.logEvent(mCtx, "MYFILES_VIEWFILE");
                }
                // Multi-media items have no single local file to check, so they skip the
                // file-exists check. A missing file opens no preview.
                if (!historyModel.isMulitiplyMedia() && !FileUtils.isFileExists(historyModel.local_file_path)) {
                    Utility.toastMakeError(mCtx, StringUtils.getRsString(mCtx, "file_not_found"));
                    return;
                }

                // Navigation to the preview happens inside the ad callback.
                ViewUtils.showFullAdsAndNav(mCtx, true, new ViewUtils.IOnAdsBeforeCallback() {
                    @Override
                    public void onAdsBefore() {
                        MultiplyPreviewActivity.navThis(mCtx, historyModel);
                    }

                    @Override
                    public void onAdsAfter() {
                    }
                });

                historyModel.isVideo();
            } else {
                // For unfinished rows, the toast depends on whether the download is running or
                // stopped.
                if (historyModel.is_downloading) {
                    final String toastMsg = StringUtils.getRsString(mCtx, "file_is_downloading");
                    Utility.toastMakeError(mCtx, toastMsg);
                } else {
                    final String toastMsg = StringUtils.getRsString(mCtx, "file_no_download_finished");
                    Utility.toastMakeError(mCtx, toastMsg);
                }
            }
        }

        /**
         * Same probe as the fragment's version but without a notify; the caller sets tv_time
         * itself afterwards.
         */
        private void updateVideoDuration(VideoHistoryModel model) {
            if ((model.time <= 0) && (model.is_download_finished == 1) && "mp4".equals(model.media_type)) {
                long durationMs = MediaStoreUtils.getVideoTime(model.local_file_path);
                model.time = (int)(durationMs * 0.001);
                DbViewModel.sharedInstance().updateVideoTime(model.history_id, model.time);
            }
        }

        /**
         * tv_create_time and img_share may be null when the item layout lacks them;
         * onBindViewHolder checks both.
         */
        public class ViewHolder extends RecyclerView.ViewHolder{

            public LinearLayout ll_container;
            public View view_alpha;
            public CircleProgressView circle_progress;
            public ImageView img_media_type;
            public TextView tv_title;
            public CircleImageView img_profile;
            public TextView tv_user_name;
            public ImageView img_thumb;
            public TextView tv_progress;
            public TextView tv_size;
            public TextView tv_time;
            public ImageView img_more;
            public ImageView img_redownload;
            public ProgressBar pb_progress;
            public ImageView img_pause;
            public TextView tv_create_time;
            public ImageView img_share;

            public ViewHolder(View itemView) {
                super(itemView);
                ll_container = itemView.findViewById(R.id.ll_container);
                view_alpha = itemView.findViewById(R.id.view_alpha);
                circle_progress = itemView.findViewById(R.id.circle_progress);
                img_media_type = itemView.findViewById(R.id.img_media_type);
                tv_title = itemView.findViewById(R.id.tv_title);
                img_profile = itemView.findViewById(R.id.img_profile);
                tv_user_name = itemView.findViewById(R.id.tv_user_name);
                img_thumb = itemView.findViewById(R.id.img_thumb);
                tv_progress = itemView.findViewById(R.id.tv_progress);
                tv_size = itemView.findViewById(R.id.tv_size);
                tv_time = itemView.findViewById(R.id.tv_time);
                img_more = itemView.findViewById(R.id.img_more);
                img_redownload = itemView.findViewById(R.id.img_redownload);
                pb_progress = itemView.findViewById(R.id.pb_progress);
                img_pause = itemView.findViewById(R.id.img_pause);
                tv_create_time = itemView.findViewById(R.id.tv_create_time);
                img_share = itemView.findViewById(R.id.img_share);
            }
        }
    }

    /**
     * getUnit indexes this array from 0 to 4, so values beyond TB stay in TB.
     */
    public String[] units = { "B", "KB", "MB", "GB", "TB" };

    public void queryStorage() {
        try {
            StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
            long totalSize = statFs.getTotalBytes();
            long freeSize = statFs.getAvailableBytes();
            // The bar shows the used share: with 64 GB total and 16 GB available, (64 - 16) / 64 *
            // 100 = 75.
            pb_progress.setProgress((int)(1f * (totalSize - freeSize) / (totalSize) * 1f * 100));
            // Both text forms show available space first, then total; package 2 wraps them in the
            // of_used string resource.
            if (PackageConfigUtils.isPackage2()) {
                tv_space.setText(String.format(getResources().getString(R.string.of_used), getUnit(freeSize), getUnit(totalSize)));
            } else {
                tv_space.setText(String.format("%s/%s", getUnit(freeSize), getUnit(totalSize)));
            }
        } catch (Exception ex) {

        }
    }

    /**
     * 获取最终的单位字符串
     *
     * @param size
     *            以byte计量
     */
    private String getUnit(float size) {
        // Divides by 1024 while the value is strictly above 1024. For example, 1536 becomes
        // 1.50KB, while exactly 1024 stays 1024.00B.
        int index = 0;
        while (size > 1024 && index < 4) {
            size = size / 1024;
            index++;
        }
        return String.format(Locale.getDefault(), "%.2f%s", size, units[index]);
    }

    /**
     * Clears only the visible list and reloads from page 1; mArrayAllDatas keeps what it already
     * holds.
     */
    public void refreshListView() {
        nPageNum = 1;
        mArrayDatas.clear();
        queryHistoryVideo();
    }

    @Override
    public void onSelected() {
        super.onSelected();
        // Selection shows the native ad only in package 1, while onResume shows it in every
        // package.
        if (PackageConfigUtils.isPackage1()) {
            showNativeAds();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        showNativeAds();
    }

    private void showNativeAds() {
        // Layouts without the ad template skip ads entirely.
        if (template == null) {
            return;
        }
        FirebaseUtils.logEvent(mCtx, "ADS_NATIVE_HOME_DISPLAY_ENTRY_LIST");
        // The entry event is logged on every call, the display event only when an ad is ready.
        // After taking the ad, the next one is preloaded.
        if (GoogleAdsUtils.getInstance().hasUnifiedNativeAds()) {
            FirebaseUtils.logEvent(mCtx, "ADS_NATIVE_HOME_DISPLAY");
            template.setVisibility(View.VISIBLE);
            UnifiedNativeAd nativeAd = GoogleAdsUtils.getInstance().getUnifiedNativeAd(true);
            template.setNativeAd(nativeAd);
            GoogleAdsUtils.getInstance().loadNextNativeAds(mCtx, true);
        } else {
            template.setVisibility(View.GONE);
        }
    }

    /**
     * Entry point the adapter uses to resume an unfinished row; it resends the existing model to
     * the service.
     */
    public void continueDownload(VideoHistoryModel clickModel) {
        downloadVideo(clickModel);
    }

    /**
     * Filters what has been loaded so far without touching mDownloadType, so mHandle keeps acting
     * on the original type. Type 2 keeps rows with is_download_finished == 1; any other value
     * keeps rows with 0. The empty-state view is not refreshed here.
     */
    public void setDownloadType(int downloadType) {
        mArrayDatas.clear();
        boolean isFinished = false;
        if (downloadType == DOWNLOAD_TYPE_DOWNLOADING_1) {
            isFinished = false;
        } else if (downloadType == DOWNLOAD_TYPE_DOWNLOADED_2) {
            isFinished = true;
        }

        for (VideoHistoryModel model: mArrayAllDatas) {
            if (model.is_download_finished == (isFinished ? 1 : 0)) {
                mArrayDatas.add(model);
            }
        }
        mAdapterVideoHistrory.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Unbinding throws if the service was never bound; that is ignored.
            mCtx.unbindService(mServiceConnection);
        } catch (Exception ex) {

        }
    }

    /**
     * Returns true after dismissing an open more-menu, so the caller can treat the event as
     * consumed; otherwise returns false and does nothing.
     */
    public boolean isShowingMenuMoreDialog() {
        if (mAdapterVideoHistrory != null && mAdapterVideoHistrory.mMenuMore != null && mAdapterVideoHistrory.mMenuMore.isShowing()) {
            mAdapterVideoHistrory.mMenuMore.dismiss();
            return true;
        }
        return false;
    }

    public void insertAndDownloadTs(VideoHistoryModel model) {
        // An origin URL already recorded as downloaded shows a toast and stops before anything is
        // written.
        if (DbViewModel.sharedInstance().hasBeenDownloaded(model.origin_url, true)) {
            Utility.toastMakeErrorBottom(mCtx, getResources().getString(R.string.video_has_downloaded));
            return;
        }

        String savedDir = Utility.getSavedDir();
        SimpleDateFormat dfFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date nowDate = new Date();
        model.create_time = dfFormat.format(nowDate);

        JSONArray arrayTsUrl = new JSONArray();
        String filePathArray = "";
        // Segment URLs are '|'-separated. Each one becomes a JSON object that repeats the parent's
        // type, duration, size and quality. Its local name is a timestamp plus the segment index,
        // so "a|b" yields <stamp>_0.ts and <stamp>_1.ts.
        String[] tsArray = model.tsUrls.split("\\|");
        for (int i = 0; i < tsArray.length; ++i) {
            JSONObject object = new JSONObject();
            try {
                object.put("media_type", model.media_type);
                object.put("duration", model.time);
                object.put("size", model.size);
                object.put("quality", model.video_quality);
                object.put("url", tsArray[i]);
                arrayTsUrl.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String saveTsFileName = new SimpleDateFormat("yyyyMMddHHmmss").format(nowDate) + "_" + i + "." + model.media_type;
            filePathArray += savedDir + File.separator + saveTsFileName + ",";
        }
        // Drops the trailing comma. split always yields at least one element, so the string is
        // never empty here.
        model.local_file_path = filePathArray.substring(0, filePathArray.length() - 1);
        model.video_url = arrayTsUrl.toString();
        // A fresh GUID makes the row distinct from any earlier record. All fields are set before
        // updateVideoHistory writes the model.
        model.history_id = Utility.getGUID();
        model.is_download_finished = 0;
        model.is_downloading = true;
        DbViewModel.sharedInstance().updateVideoHistory(model);

        // The row is prepended before the request is sent, so service messages carrying this
        // history_id find it in the list.
        mArrayDatas.add(0, model);
        FirebaseUtils.logEvent(mCtx, "HOME_MEDIAINFO_VIDEO_MULTI");
        downloadVideo(model);

        if (mAdapterVideoHistrory != null) {
            mAdapterVideoHistrory.notifyDataSetChanged();
        }
        if (mUrlFragment != null) {
            mUrlFragment.refreshLastestItemView(model);
        }

        // The scroll is posted 100 ms later so it runs after the notify above has been handled;
        // the null check covers views already torn down.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (lv_videos != null) {
                    lv_videos.scrollToPosition(0);
                }
            }
        }, 100);
    }

    /**
     * Turns a group of items into one history row. A copy of the first item is made, and the
     * duplicate check uses only that item's origin_url. An empty list does nothing.
     */
    public void insertAndDownloadJpg(List<VideoHistoryModel> arrayJpgVideos) {
        if (arrayJpgVideos.size() == 0) {
            return;
        }

        String savedDir = Utility.getSavedDir();
        SimpleDateFormat dfFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date nowDate = new Date();
        VideoHistoryModel model = arrayJpgVideos.get(0);
        if (DbViewModel.sharedInstance().hasBeenDownloaded(model.origin_url, true)) {
            Utility.toastMakeErrorBottom(mCtx, getResources().getString(R.string.video_has_downloaded));
            return;
        }

        final VideoHistoryModel historyModel = new VideoHistoryModel();
        Utility.copyEntity(model, historyModel);

        historyModel.create_time = dfFormat.format(nowDate);

        JSONArray arrayJpgUrl = new JSONArray();
        String filePathArray = "";
        // Each item adds its own JSON entry and a local path of timestamp plus index with its own
        // extension; the paths are joined by commas as in the ts case.
        for (int i = 0; i < arrayJpgVideos.size(); ++i) {
            VideoHistoryModel item = arrayJpgVideos.get(i);
            JSONObject object = new JSONObject();
            try {
                object.put("media_type", item.media_type);
                object.put("duration", item.time);
                object.put("size", item.size);
                object.put("quality", item.video_quality);
                object.put("url", item.video_url);
                arrayJpgUrl.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            String saveTsFileName = new SimpleDateFormat("yyyyMMddHHmmss").format(nowDate) + "_" + i + "." + item.media_type;
            filePathArray += savedDir + File.separator + saveTsFileName + ",";
        }

        historyModel.local_file_path = filePathArray.substring(0, filePathArray.length() - 1);
        historyModel.video_url = arrayJpgUrl.toString();
        historyModel.history_id = Utility.getGUID();
        historyModel.is_download_finished = 0;
        historyModel.is_downloading = true;
        DbViewModel.sharedInstance().updateVideoHistory(historyModel);

        mArrayDatas.add(0, historyModel );
        // The analytics event depends on whether origin_url contains the stories path, otherwise
        // on the row's media type.
        if (Utility.getSafeString(historyModel.origin_url).contains("instagram.com/stories")) {
            FirebaseUtils.logEvent(mCtx, "HOME_MEDIAINFO_STORYVIDEO");
        } else {
            if (historyModel.getMediaType().equals("mp4")) {
                FirebaseUtils.logEvent(mCtx, "HOME_MEDIAINFO_VIDEO_MULTI");
            } else if (historyModel.getMediaType().equals("jpg")) {
                FirebaseUtils.logEvent(mCtx, "HOME_MEDIAINFO_PHOTO_MULTI");
            } else {
                FirebaseUtils.logEvent(mCtx, "HOME_MEDIAINFO_VIDEO_PHOTO_MULTI");
            }
        }
        downloadVideo(historyModel);
        if (mAdapterVideoHistrory != null) {
            mAdapterVideoHistrory.notifyDataSetChanged();
            refreshNoHistory();
        }
        if (mUrlFragment != null) {
            mUrlFragment.refreshLastestItemView(historyModel);
        }

        // When the history activity is in front, its list is reloaded so the new row shows there
        // too.
        if (GlobalSetting.activityCurrent instanceof VideoHistoryActivity) {
            ((VideoHistoryActivity)GlobalSetting.activityCurrent).refreshListView();
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (lv_videos != null) {
                    lv_videos.scrollToPosition(0);
                }
            }
        }, 100);
        Utility.toastMakeSuccessLengthLong(mCtx, StringUtils.getRsString(mCtx, "start_downloading"));
    }

    /**
     * Single-item download. The local path is the saved directory plus a name derived from
     * origin_url and the media type extension.
     */
    public void insertAndDownload(VideoHistoryModel model) {
        if (DbViewModel.sharedInstance().hasBeenDownloaded(model.origin_url, true)) {
            Utility.toastMakeErrorBottom(mCtx, getResources().getString(R.string.video_has_downloaded));
            return;
        }

        model.history_id = Utility.getGUID();
        SimpleDateFormat dfFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date nowDate = new Date();
        model.create_time = dfFormat.format(nowDate);
        model.is_download_finished = 0;
        model.is_downloading = true;
        String savedDir = Utility.getSavedDir();
        String saveFileName = Utility.getSaveFileNameByUrl(model.origin_url) + "." + model.media_type;
        model.local_file_path = savedDir + File.separator + saveFileName;

        if ("ts".equals(model.media_type)) {
            String filePathArray = "";
            // A ts item whose video_url is a JSON array gets one local path per segment URL,
            // joined by commas. A non-array value or a parse failure keeps the single path.
            if (model.video_url.startsWith("[")) {
                try {
                    JSONArray array = new JSONArray(model.video_url);
                    for (int i = 0; i < array.length(); ++i) {
                        JSONObject object = array.optJSONObject(i);
                        if (object != null) {
                            String saveTsFileName = Utility.getSaveFileNameByUrl(object.optString("url")) + "." + model.media_type;
                            filePathArray += savedDir +File.separator + saveTsFileName + ",";
                        }
                    }
                    // If no element was an object, nothing was collected and the single path
                    // stays.
                    if (filePathArray.length() > 0) {
                        model.local_file_path = filePathArray.substring(0, filePathArray.length() - 1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        DbViewModel.sharedInstance().updateVideoHistory(model);

        mArrayDatas.add(0, model);
        // The toast is shown before the request is sent. Unlike the ts and jpg paths, this method
        // toasts even when the service is not connected.
        Utility.toastMakeSuccessLengthLong(mCtx, StringUtils.getRsString(mCtx, "start_downloading"));
        downloadVideo(model);

        // Without an adapter the method stops here, so the UrlFragment mirror, the
        // history-activity refresh and the scroll are skipped.
        if (mAdapterVideoHistrory == null) {
            return;
        }
        mAdapterVideoHistrory.notifyDataSetChanged();
        refreshNoHistory();

        if (mUrlFragment != null) {
            mUrlFragment.refreshLastestItemView(model);
        }

        if (GlobalSetting.activityCurrent instanceof VideoHistoryActivity) {
            ((VideoHistoryActivity)GlobalSetting.activityCurrent).refreshListView();
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (lv_videos != null) {
                    lv_videos.scrollToPosition(0);
                }
            }
        }, 100);
    }

    /**
     * The placeholder and the how-to-download entry are shown exactly when the list is empty, and
     * both are hidden otherwise.
     */
    final void refreshNoHistory() {
        if (ll_no_history_container != null) {
            if (mArrayDatas.size() == 0) {
                ll_no_history_container.setVisibility(View.VISIBLE);
                if (ll_how_download != null) {
                    ll_how_download.setVisibility(View.VISIBLE);
                }
            } else {
                ll_no_history_container.setVisibility(View.GONE);
                if (ll_how_download != null) {
                    ll_how_download.setVisibility(View.GONE);
                }
            }
        }
    }

    private void downloadVideo(VideoHistoryModel model) {
        try {
            Bundle bundle = new Bundle();
            // The "model" key matches the key the service's progress messages use, and the whole
            // model is serialized into the Bundle.
            bundle.putSerializable("model", model);

            // With no connection, the request is silently dropped, though the package 1 count
            // refresh below still runs.
            if (mServiceMessenger != null) {
                // ask the service to start downloading this model
                Message msg = Message.obtain(null, Constant.USER_MSG_DOWNLOAD_VIDEO);
                msg.obj = bundle;
                mServiceMessenger.send(msg);
            }

            if (PackageConfigUtils.isPackage1()) {
                if (mCtx instanceof NewMainActivity) {
                    ((NewMainActivity)mCtx).refreshProgressCount();
                }
            }

        } catch (RemoteException e) {
            // A RemoteException from a dead service is only logged; the row stays in the list.
            e.printStackTrace();
        }
    }

    /**
     * The model is only taken in onServiceConnected, so it must be set before the service connects
     * to be started automatically.
     */
    public void setVideoHistoryWaitDownload(VideoHistoryModel videoHistroyWaitDownload) {
        this.mVideoHistroyWaitDownload = videoHistroyWaitDownload;
    }

    /**
     * A null or empty list both count as empty.
     */
    public boolean isDownloadListIsEmpty() {
        if (mArrayDatas == null || mArrayDatas.size() ==0 ) {
            return true;
        }
        return false;
    }

    public void setUrlFragment(UrlFragment urlFragment) {
        this.mUrlFragment = urlFragment;
    }

    private void getPlayTime(final VideoHistoryModel model) {
        if (!"mp4".equals(model.media_type) ) {
            return;
        }

        if (TextUtils.isEmpty(model.video_url)) {
            return;
        }
        ProgressDlg progressDlg = new ProgressDlg(mCtx);
        progressDlg.showDialog(new ProgressDlg.EventsInProgressDlg() {
            @Override
            public Object doInBackground(String... params) {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    if (model.video_url != null) {
                        HashMap<String, String> headers = new HashMap<>();
                        headers.put("User-Agent","Mozilla/5.0 (Linux; U; Android 4.4.2; zh-CN; MW-KW-001 Build/JRO03C) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 UCBrowser/1.0.0.001 U4/0.8.0 Mobile Safari/533.1");
                        retriever.setDataSource(model.video_url, headers);
                    }
                    String timeString = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    String widthString = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                    String heightString = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                    int time = (int) (Utility.getSafeLong(timeString) * 0.001);
                    model.time = time;
                    DbViewModel.sharedInstance().updateVideoTime(model.history_id, model.time);
                }
                catch (Exception e) {
                    Log.e("TAG", "MediaMetadataRetriever exception " + e);
                }
                finally {
                    try { retriever.release(); } catch (Exception e) { }
                }

                return "";
            }

            @Override
            public void onMainExecute(Object o) {
                if (mAdapterVideoHistrory != null) {
                    mAdapterVideoHistrory.notifyDataSetChanged();
                }
            }

        }, false);
    }
}
