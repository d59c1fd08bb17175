/*
 * Pages through the media files saved for one download record. The record's comma-separated local
 * paths become image or video fragments by their file ending and show in a ViewPager with an
 * "n/total" counter. navThis starts it for a result from an Activity, and onBaseCreate reads the
 * record from the intent. initControl finishes early when the record is missing and otherwise
 * wires the toolbar, and initData builds the fragment list that MultiplyAdapter serves. Share
 * sends the current page's file through a FileProvider URI.
 */
package com.belraria.videodownloader.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.belraria.videodownloader.R;
import com.belraria.videodownloader.activity.fragmentmedia.MediaImageFragment;
import com.belraria.videodownloader.activity.fragmentmedia.MediaVideoFragment;
import com.belraria.videodownloader.base.BaseFragment;
import com.belraria.videodownloader.base.BaseFragmentActivity;
import com.belraria.videodownloader.downloadutility.Constant;
import com.belraria.videodownloader.thirdpackage.share2.Share2;
import com.belraria.videodownloader.utils.FirebaseUtils;
import com.belraria.videodownloader.utils.StatusBarUtil;
import com.belraria.videodownloader.utils.StringUtils;
import com.belraria.videodownloader.utils.Utility;
import com.belraria.videodownloader.view.InstagramRepostShareUtils;
import com.belraria.videodownloader.view.ViewUtils;
import com.belraria.videodownloader.vo.VideoHistoryModel;

import org.xutils.x;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import java.io.File;
import java.util.ArrayList;

@ContentView(R.layout.activity_multiply_preview)
public class MultiplyPreviewActivity extends BaseFragmentActivity {
    public VideoHistoryModel mVideoHistoryModel;
    /**
     * One fragment per recognised local file, in path order. MultiplyAdapter and the page counter
     * both read its size.
     */
    public ArrayList<BaseFragment> mArrayFragments;

    @ViewInject(R.id.img_viewon_ins)
    public ImageView img_viewon_ins;
    @ViewInject(R.id.img_repost)
    public ImageView img_repost;
    @ViewInject(R.id.img_share)
    public ImageView img_share;
    @ViewInject(R.id.img_copy)
    public ImageView img_copy;
    @ViewInject(R.id.tv_page)
    public TextView tv_page;
    @ViewInject(R.id.img_back)
    public ImageView img_back;
    @ViewInject(R.id.vp_pager)
    public ViewPager vp_pager;
    public MultiplyAdapter mAdapterMultiply;

    @ViewInject(R.id.ll_bar_container)
    public LinearLayout ll_bar_container;

    /**
     * Puts plain text on the clipboard with an empty label. An empty or null toast copies
     * silently.
     */
    private void copyText(String content, String toast) {
        ClipboardManager cm = (ClipboardManager) mCtx.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("", content);
        cm.setPrimaryClip(clipData);
        if (!TextUtils.isEmpty(toast)) {
            Utility.toastMakeSuccess(mCtx, toast);
        }
    }


    @Override
    public void onBaseCreate() {
        x.view().inject(this);

        StatusBarUtil.setColor(this, Color.BLACK, 1);

        mVideoHistoryModel = (VideoHistoryModel) mIntent.getSerializableExtra("videoHistory");
        // Keeps the screen on while media is being viewed.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * The context must be an Activity, because of the cast for startActivityForResult. The caller
     * hears back under QR_PREVIEW_BACK.
     */
    public static void navThis(Context context, VideoHistoryModel videoHistoryModel) {
        Intent intent = new Intent(context, MultiplyPreviewActivity.class);
        intent.putExtra("videoHistory", videoHistoryModel);
        ((Activity) context).startActivityForResult(intent, Constant.QR_PREVIEW_BACK);
    }

    /**
     * Shows "position+1/total", so page 0 of 3 reads "1/3". With a single item the counter text is
     * never set.
     */
    private void setPageText(int position) {
        if (mArrayFragments.size() > 1) {
            tv_page.setText(String.format("%d/%d", position + 1, mArrayFragments.size()));
        }
    }


    @Override
    public void initControl() {
        if (mVideoHistoryModel == null) {
            finish();
            Utility.toastMakeError(mCtx, getResources().getString(R.string.no_video_found));
            return;
        }
        vp_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setPageText(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        img_back.setOnClickListener(v -> {
            finish();
        });
        img_copy.setOnClickListener(v -> {
            FirebaseUtils.logEvent(mCtx, "IEW_COPYALL_CLICK");
            String title = mVideoHistoryModel.getTitle();
            String origin = mVideoHistoryModel.origin_url;
            String toast = StringUtils.getRsString(mCtx, "toast_copy_all");

            // Copies the title and the origin URL on two lines.
            String result = title + "\n" + origin;
            copyText(result, toast);
        });
        img_viewon_ins.setOnClickListener(v -> {
            FirebaseUtils.logEvent(mCtx, "VIEW_VIEWIG_CLICK");
            // Opens the origin URL in the Instagram app when it is installed, and otherwise in the
            // in-app WebActivity.
            if (Utility.isInstallSomeApp(mCtx, Constant.PACKAGE_NAME_INSTAGRAM)) {
                Intent resultIntent = new Intent(Intent.ACTION_VIEW);
                resultIntent.setPackage(Constant.PACKAGE_NAME_INSTAGRAM);
                resultIntent.setData(Uri.parse(mVideoHistoryModel.origin_url));
                mCtx.startActivity(resultIntent);
            } else {
                WebActivity.navThis(mCtx, mVideoHistoryModel.origin_url, "instagram");
            }
        });
        img_repost.setOnClickListener(v -> {
            FirebaseUtils.logEvent(mCtx, "VIEW_REPOST_CLICK");
            ViewUtils.showCopiedToClipboard(mCtx);
            copyText(mVideoHistoryModel.getTitle(), "");
            InstagramRepostShareUtils.showShare(mCtx, mVideoHistoryModel);
            ViewUtils.showCopiedToClipboard(mCtx);
        });
        img_share.setOnClickListener(v -> {
            FirebaseUtils.logEvent(mCtx, "VIEW_SHARE_CLICK");
            // Shares the file behind the current page. The authority is the package name plus
            // ".fileprovider" and must match the declared provider, or getUriForFile throws.
            Uri fileUri = FileProvider.getUriForFile(mCtx, mCtx.getPackageName() + ".fileprovider", new File(mVideoHistoryModel.getLocalUrlByIndex(vp_pager.getCurrentItem())));
            new Share2.Builder((Activity) mCtx)
                    .setTitle(StringUtils.getRsString(mCtx, "app_name"))
                    .setShareFileUri(fileUri)
                    .setContentType("*/*")
                    .build()
                    .shareBySystem();
        });

        // Buttons that only make sense for Instagram posts are hidden when the origin URL lacks
        // "instagram.com".
        if (!Utility.getSafeString(mVideoHistoryModel.origin_url).contains("instagram.com")) {
            img_viewon_ins.setVisibility(View.GONE);
            img_repost.setVisibility(View.GONE);
        }
        img_viewon_ins.setVisibility(View.GONE);
        img_repost.setVisibility(View.GONE);
        img_copy.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        mArrayFragments = new ArrayList<>();
        String file = Utility.getSafeString(mVideoHistoryModel.local_file_path);
        // "[,]" matches a single comma. Endings are checked case-sensitively, so "clip.MP4" or an
        // unknown extension gets no page. An empty path string splits to one empty entry and
        // yields no pages.
        for (String string : file.split("[,]")) {
            if (string.endsWith("jpg") || string.endsWith("jpeg") || string.endsWith("bmp") || string.endsWith("png") || string.endsWith("gif")) {
                mArrayFragments.add(MediaImageFragment.newInstance(string));
            } else if (string.endsWith("mp4") || string.endsWith("audio")) {
                mArrayFragments.add(MediaVideoFragment.newInstance(string, new MediaVideoFragment.IPlayerViewOnTouchCallback() {
                    @Override
                    public void onNavbarIsVisible(int visibility, boolean isMax) {
                        // visibility is applied to the bar and counter. In max mode
                        // the counter is hidden and the pager reaches the bottom; otherwise 48 dp
                        // is left for the bar.
                        ll_bar_container.setVisibility(visibility);
                        tv_page.setVisibility(visibility);
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) vp_pager.getLayoutParams();
                        // isMax removes the bottom margin and hides the counter even when
                        // visibility asks to show it.
                        if (isMax) {
                            tv_page.setVisibility(View.GONE);
                            layoutParams.bottomMargin = 0;
                        } else {
                            layoutParams.bottomMargin = Utility.dip2px(mCtx, 48);
                        }
                    }
                }));
            }
        }
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page is resumed, and the
        // others stay at most started.
        mAdapterMultiply =
                new MultiplyAdapter(
                        getSupportFragmentManager(),
                        FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        vp_pager.setAdapter(mAdapterMultiply);
        setPageText(0);

        // A lone video starts playing by itself and accepts drag from any touch.
        if (mArrayFragments.size() == 1 && mArrayFragments.get(0) instanceof MediaVideoFragment) {
            ((MediaVideoFragment) mArrayFragments.get(0)).setAutoPlay(true);
            ((MediaVideoFragment) mArrayFragments.get(0)).enableTouchAnyDrag(true);
        }
        // Set right away, so the caller gets RESULT_OK however this page later closes.
        setResult(Activity.RESULT_OK);
    }

    /**
     * Serves the prebuilt fragments from mArrayFragments by index rather than creating new ones.
     */
    public class MultiplyAdapter extends FragmentStatePagerAdapter {

        public MultiplyAdapter(@NonNull FragmentManager fm, int behavior) {
            super(fm, behavior);
        }

        @Override
        public int getCount() {
            return mArrayFragments.size();
        }

        @NonNull
        @Override
        public Fragment getItem(int i) {
            return mArrayFragments.get(i);
        }

        /**
         * 让FragmentPagerAdapter认为的数据是变化了的，实现更新
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            // Every page counts as changed, so each notifyDataSetChanged call removes and re-adds
            // all pages.
            return POSITION_NONE;
        }
    }
}
