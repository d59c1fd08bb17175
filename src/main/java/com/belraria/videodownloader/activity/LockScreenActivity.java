/*
 * Shows a full-screen page over the lock screen with a clock, date, battery percentage and the
 * cover and title of one article, and meanwhile prepares the next article's video. navThis starts
 * it from any context. onCreateBefore adds the window flags, onBaseCreate injects the views and
 * reads the article, initControl wires the taps and the slide gesture, and initData starts a
 * one-second timer. Each timer tick goes through mHandler so the clock and battery refresh on the
 * UI thread. Sliding the bottom bar past half the screen width closes the page, and onDestroy
 * stops the timer and drops any queued ticks.
 */
package com.belraria.videodownloader.activity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belraria.videodownloader.NewMainActivity;
import com.belraria.videodownloader.R;
import com.belraria.videodownloader.activity.simpleplayer.SimpleVideoPlayerActivity;
import com.belraria.videodownloader.base.BaseFragmentActivity;
import com.belraria.videodownloader.utils.FetchVideoUtils;
import com.belraria.videodownloader.utils.FirebaseUtils;
import com.belraria.videodownloader.utils.GlobalSetting;
import com.belraria.videodownloader.utils.Utility;
import com.belraria.videodownloader.view.PopupLockScreenMenu;
import com.belraria.videodownloader.viewmodel.DbViewModel;
import com.belraria.videodownloader.vo.ArticleModel;
import com.belraria.videodownloader.vo.VideoHistoryModel;

import org.xutils.x;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@ContentView(R.layout.activity_lock_screen)
public class LockScreenActivity extends BaseFragmentActivity {
    @ViewInject(R.id.ll_bottom_container)
    public LinearLayout ll_bottom_container;
    @ViewInject(R.id.img_cover)
    public ImageView img_cover;
    @ViewInject(R.id.tv_title)
    public TextView tv_title;
    @ViewInject(R.id.ll_container)
    public LinearLayout ll_container;
    @ViewInject(R.id.tv_time)
    public TextView tv_time;
    @ViewInject(R.id.tv_date)
    public TextView tv_date;
    @ViewInject(R.id.tv_battery)
    public TextView tv_battery;
    @ViewInject(R.id.img_set)
    public ImageView img_set;
    @ViewInject(R.id.ll_gift)
    public LinearLayout ll_gift;
    @ViewInject(R.id.ll_download)
    public LinearLayout ll_download;
    @ViewInject(R.id.ll_slide)
    public LinearLayout ll_slide;

    /**
     * 24-hour hours and minutes for tv_time, for example "07:05" or "19:42".
     */
    public SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
    /**
     * Article whose cover and title are shown. It is read once from the "article" extra and is
     * also what a cover tap plays.
     */
    public ArticleModel mArticleModel = null;
    public Timer mTimer;

    /**
     * fStartX is the touch x at ACTION_DOWN on the bottom bar. fOffset is how far the finger has
     * moved from it and becomes ll_slide's left margin.
     */
    public float fStartX = 0, fOffset = 0;
    public int nScreenWidth;
    /**
     * ll_slide's own LayoutParams, fetched in initData. The touch listener edits this object, so
     * it must be set before the first touch.
     */
    public LinearLayout.LayoutParams lp = null;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so timer
     * ticks sent from the Timer thread run here, where views may be touched.
     */
    public Handler mHandler = new Handler() {

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            Date date = new Date();
            String strTime = sdf.format(date);
            tv_time.setText(strTime);

            // BATTERY_PROPERTY_CAPACITY is the charge as a whole percent. Any failure to read it
            // is only printed, and the old battery text stays.
            BatteryManager batteryManager = (BatteryManager) getSystemService(Context.BATTERY_SERVICE);
            try {
                int level = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
                tv_battery.setText(String.format("%d", level));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Loads the image so it fills the view's width and then sets the view height to keep the
     * image's aspect ratio. The placeholder is shown while the load is pending.
     */
    private void loadIntoUseFitWidth(final Context context, final String imageUrl, final int defaultImage, final ImageView imageView) {

        RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(imageUrl);
        RequestListener<Drawable> listener = new RequestListener<Drawable>() {
            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();

                // Worked example: a 1000 px wide view with no padding and a 500x300 image gives
                // scale 2.0, so the height becomes 600 px. Both padding values are added back so
                // the content area keeps that ratio.
                int vw = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
                float scale = (float) vw / (float) resource.getIntrinsicWidth();
                int vh = Math.round(resource.getIntrinsicHeight() * scale) + imageView.getPaddingTop() + imageView.getPaddingBottom();
                layoutParams.height = vh;
                imageView.setLayoutParams(layoutParams);
                // Returning false lets Glide go on and put the drawable into the ImageView as
                // usual. The listener only adjusts the size.
                return false;
            }

            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }
        };
        // DiskCacheStrategy.ALL keeps both the source and the resized result on disk, so a cover
        // fetched earlier by loadNextVideo can be served from cache.
        RequestBuilder<Drawable> fullRequest = requestBuilder.listener(listener)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.image_loading);
        fullRequest.into(imageView);
    }

    /**
     * Takes the first article of the stored lock list. If its cover or video URL is missing, it
     * resolves both from the article page and saves them, so a later display has them ready.
     * Articles that already have both, and an empty list, do nothing.
     */
    private void loadNextVideo() {
        List<ArticleModel> listLock = DbViewModel.sharedInstance().readLockArticleList();
        if (listLock != null && listLock.size() > 0) {
            final ArticleModel model = listLock.get(0);
            if (Utility.isNullOrEmpty(model.cover_pic_url) || Utility.isNullOrEmpty(model.video_url)) {
                String url = model.url;
                // Facebook links are turned into their embed form before fetching.
                if (Utility.isFacebookUrl(url)) {
                    url = Utility.getFbEmbedUrl(url);
                }
                FetchVideoUtils.sharedInstance(mCtx).fetchVideo(url, 0, new FetchVideoUtils.IDownloadFinisheCallback() {
                    @Override
                    public void onDownloadFinished(List<VideoHistoryModel> listDownload) {
                        // Only the first fetched result is used. A failed fetch leaves the stored
                        // article unchanged, because onDownloadFailed does nothing.
                        if (listDownload.size() > 0) {
                            VideoHistoryModel video = listDownload.get(0);
                            model.cover_pic_url = video.thumb_url;
                            model.video_url = video.video_url;
                            try {
                                // Fetches the cover image synchronously so it is cached for the next display
                                FutureTarget<File> future = Glide.with(mCtx)
                                        .load(model.cover_pic_url)
                                        .downloadOnly(1, 1);
                                try {
                                    // get() blocks until the download ends. A failure is only
                                    // printed, and the URLs are still saved below.
                                    future.get();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Stores the resolved URLs against article_id so the list read next
                            // time already carries them.
                            DbViewModel.sharedInstance().updateRecVideo(model.article_id, model.cover_pic_url, model.video_url);
                        }
                    }

                    @Override
                    public void onDownloadFailed(int index) {

                    }
                });
            }
        }

    }

    @Override
    public void onBaseCreate() {
        x.view().inject(this);
        // Stays null when the extra is missing. initData then skips the cover and title, and a tap
        // on the cover opens no player.
        mArticleModel = (ArticleModel) mIntent.getSerializableExtra("article");
    }

    @Override
    public void onCreateBefore() {
        super.onCreateBefore();
        Window window = getWindow();
        //设置允许显示在锁屏界面上
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

        WindowManager.LayoutParams attributes = window.getAttributes();
        // LOW_PROFILE dims the status and navigation bars while this page shows.
        attributes.systemUiVisibility = View.SYSTEM_UI_FLAG_LOW_PROFILE;
        window.setAttributes(attributes);
    }

    /**
     * NEW_TASK is needed because the caller may be a non-activity context. EXCLUDE_FROM_RECENTS
     * keeps this page out of the recent-apps list.
     */
    public static void navThis(Context context, ArticleModel articleModel) {
        Intent intent = new Intent(context, LockScreenActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
        );
        intent.putExtra("article", articleModel);
        try {
            KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            // The keyguard is disabled only around startActivity and then re-enabled. Any
            // exception, including from getSystemService, is printed and the page is simply not
            // shown.
            KeyguardManager.KeyguardLock lock = keyguardManager.newKeyguardLock("unLock");
            lock.disableKeyguard(); // 解锁
            context.startActivity(intent);
            lock.reenableKeyguard(); // 重启锁屏
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initControl() {
        FirebaseUtils.logEvent(mCtx, "CHARGERVIDEOS_DISPLAY");
        img_set.setOnClickListener(v -> {
            FirebaseUtils.logEvent(mCtx, "LOCKSCREEN_SETTING_CLICK");
            PopupLockScreenMenu popupView = new PopupLockScreenMenu(mCtx);
            // Drops the menu below img_set, raised by 12 dp.
            popupView.setShowAsDropdown(img_set, 0, -Utility.dip2px(mCtx, 12));
            popupView.showDialogView(img_set);
        });
        // Finishes before opening the player. Disabling the container stops a second tap from
        // starting another player. Without an article there is no video, so the tap only closes.
        ll_container.setOnClickListener(v -> {
            finish();
            FirebaseUtils.logEvent(mCtx, "CHARGERVIDEOS_CLICKIMAGE");
            if (mArticleModel != null) {
                SimpleVideoPlayerActivity.navThis(mCtx, mArticleModel.video_url);
            }
            ll_container.setEnabled(false);
        });
        ll_download.setOnClickListener(v -> {
            FirebaseUtils.logEvent(mCtx, "LOCKSCREEN_DOWNLOAD");
            navHome();
        });
        ll_gift.setOnClickListener(v -> {
            FirebaseUtils.logEvent(mCtx, "LOCKSCREEN_GIFT");
            navHome();
        });
        ll_bottom_container.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.i("LockScreenActivity", "x:" + event.getX() + "  y:" + event.getY());
                Log.i("LockScreenActivity", "rawX:" + event.getRawX() + "  rawY:" + event.getRawY());

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        fStartX = event.getX();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // The offset is measured from the DOWN position, so a move to the left
                        // gives a negative margin while the finger is down.
                        fOffset = event.getX() - fStartX;
                        lp.leftMargin = (int) fOffset;
                        ll_slide.setLayoutParams(lp);
                        break;
                    case MotionEvent.ACTION_UP:
                        // Worked example with a 1080 px screen: an offset of 600 is over 540, so
                        // the bar jumps to 1080 and the page closes. An offset of 300 or of -50
                        // snaps back to 0.
                        if (fOffset < 0) {
                            fOffset = 0;
                        } else if (fOffset > nScreenWidth * 1.0f / 2) {
                            FirebaseUtils.logEvent(mCtx, "CHARGERVIDEOS_UNLOCK");
                            fOffset = nScreenWidth;
                            finish();
                        } else {
                            fOffset = 0;
                        }
                        lp.leftMargin = (int) fOffset;
                        ll_slide.setLayoutParams(lp);
                        break;
                }
                return true;
            }
        });
    }

    @Override
    public void initData() {
        // Date in the device locale's default date format.
        DateFormat dateInitance = DateFormat.getDateInstance();
        String strDate = dateInitance.format(new Date());
        tv_date.setText(strDate);

        // The cast assumes ll_slide sits in a LinearLayout.
        lp = (LinearLayout.LayoutParams) ll_slide.getLayoutParams();

        nScreenWidth = getResources().getDisplayMetrics().widthPixels; // 获取屏幕分辨率宽度

        mTimer = new Timer();
        // A delay of 0 fills the clock at once, then ticks every 1000 ms. TimerTask runs on the
        // Timer's own thread, which is why it only posts a message.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(0);
            }
        }, 0, 1000);
        if (mArticleModel != null) {
            // Records this article as shown before its cover is loaded.
            DbViewModel.sharedInstance().saveLockShowedArticle(mArticleModel);
            loadIntoUseFitWidth(mCtx, mArticleModel.cover_pic_url, R.mipmap.image_loading, img_cover);
            tv_title.setText(mArticleModel.title);
        }
        // Runs on every display, even without an article, so the next page can reuse a resolved
        // cover and video.
        loadNextVideo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops new ticks, and removeCallbacksAndMessages drops ticks already
        // queued, so no tick reaches views after destroy.
        if (mTimer != null) {
            mTimer.cancel();
        }
        mHandler.removeCallbacksAndMessages(null);
    }

    private void navHome() {
        // Clears this global flag before the home screen starts.
        GlobalSetting.isCanShowOpenAds = false;
        Intent intent = new Intent(LockScreenActivity.this, NewMainActivity.class);
        // CLEAR_TOP reuses an existing NewMainActivity in the task and closes activities above it.
        // NEW_TASK lets it start from this page's separate task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
