/*
 * Hosts a two-page pager, with the URL page first and the download page second, beside a flowing
 * side drawer and a tab strip whose last tab can carry a red dot. initData builds the page list
 * through reInitFragment, binds the adapter and CommonNavigator to the pager, and then routes the
 * launch intent: a notification payload either selects the download page or opens the preview, and
 * otherwise any shared text is tried as a URL. After each resume the clipboard is read, and a
 * supported link that has not been downloaded is handed to the URL page for analysis. The
 * navDownload entry points check write-storage permission before passing items to the download
 * page. The listeners set in initControl reach mAdapterMain and the fragments, which only initData
 * creates.
 */
package com.belraria.videodownloader;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Handler;
import android.os.IBinder;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.SuperscriptSpan;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.belraria.videodownloader.activity.MultiplyPreviewActivity;
import com.belraria.videodownloader.base.BaseFragment;
import com.belraria.videodownloader.base.BaseFragmentActivity;
import com.belraria.videodownloader.downloadutility.Constant;
import com.belraria.videodownloader.fragment.DownloadFragment;
import com.belraria.videodownloader.fragment.UrlFragment;
import com.belraria.videodownloader.thirdpackage.drawerarrowdrawable.DrawerArrowDrawable;
import com.belraria.videodownloader.thirdpackage.flowingdrawer.ElasticDrawer;
import com.belraria.videodownloader.thirdpackage.flowingdrawer.FlowingDrawer;
import com.belraria.videodownloader.utils.FirebaseUtils;
import com.belraria.videodownloader.utils.GoogleAdsUtils;
import com.belraria.videodownloader.utils.SpUtils;
import com.belraria.videodownloader.utils.StringUtils;
import com.belraria.videodownloader.utils.Utility;
import com.belraria.videodownloader.view.MenuView;
import com.belraria.videodownloader.view.ViewUtils;
import com.belraria.videodownloader.viewmodel.DbViewModel;
import com.belraria.videodownloader.vo.NotificationModel;
import com.belraria.videodownloader.vo.VideoHistoryModel;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import org.xutils.x;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

@ContentView(R.layout.activity_main)
public class MainActivity extends BaseFragmentActivity {

    /**
     * One request code serves both permission request paths, and onRequestPermissionsResult reacts
     * only to this value.
     */
    public final int PERMISSION_CODE_STORAGE = 256;

    @ViewInject(R.id.img_menu)
    public ImageView img_menu;
    @ViewInject(R.id.ll_menu)
    public LinearLayout ll_menu;
    @ViewInject(R.id.ll_container_alpha)
    public View ll_container_alpha;
    @ViewInject(R.id.vp_pager)
    public ViewPager vp_pager;
    @ViewInject(R.id.magic_indicator)
    public MagicIndicator magic_indicator;
    @ViewInject(R.id.drawerlayout)
    public FlowingDrawer drawerlayout;
    @ViewInject(R.id.img_nav_ins)
    public ImageView img_nav_ins;

    /**
     * Mirrors whether the drawer is open or opening; refreshMenuStatus turns it into the arrow
     * state and the visibility of the dimming overlay.
     */
    public MenuView mMenuView;
    public DrawerArrowDrawable mDrawerArrowDrawable;
    public boolean mIsFlip = false;
    public MainAdapter mAdapterMain;
    public CommonNavigator mCommonNavigator;
    /**
     * Read by getTitleView each time the navigator rebuilds its titles, so changing it has no
     * visible effect until notifyDataSetChanged is called on mCommonNavigator.
     */
    public boolean mIsShowRedDot = false;//是否显示红点

    public BroadcastReceiver mBroadcastRecv = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };

    public ServiceConnection mServiceConnect = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    /**
     * Serves pages straight from mArrayFragments, so the adapter, the navigator and the
     * page-selection logic all share one list; after any change to it, both the adapter and the
     * navigator must be notified.
     */
    public class MainAdapter extends FragmentStatePagerAdapter {
        public MainAdapter(FragmentManager fm, int behavior) {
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

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return mArrayFragments.get(position).getTitle();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Returning POSITION_NONE makes the pager drop and re-request every page on
            // notifyDataSetChanged, which reInitFragment relies on when it swaps in new fragment
            // instances.
            return POSITION_NONE;
        }
    }

    public UrlFragment mFragmentUrl;
    public DownloadFragment mFragmentDownload;
    public ArrayList<BaseFragment> mArrayFragments;

    @Override
    public void onBaseCreate() {
        // Binds the @ViewInject fields, so it has to run before any of those views is touched.
        x.view().inject(this);
    }

    @Override
    public void onCreateBefore() {
        setTheme(R.style.AppTheme);
    }

    @Override
    public void initControl() {
        FirebaseUtils.logEvent(mCtx, "HOME_DISPLAY");

        // Passing false only asks for storage permission if it is missing and never opens
        // directory selection.
        checkPermission(false);
        mMenuView = new MenuView(mCtx, getWindow().getDecorView());
        mMenuView.init(new MenuView.IMenuItemOnClickedCallback() {
            @Override
            public void onItemClicked(MenuView.MENU_TYPE menuType) {
                // Any menu choice closes the drawer, so the flag is cleared before the toggle and
                // the arrow already shows the closed state.
                mIsFlip = false;
                refreshMenuStatus();
                drawerlayout.toggleMenu();

                if (menuType == MenuView.MENU_TYPE.MT_HOW_TO_USE) {
                    vp_pager.setCurrentItem(0);
                    mFragmentUrl.showHowToUse(true);
                } else if (menuType == MenuView.MENU_TYPE.MT_TYPE_SELECT_DIR) {
                    // Directory selection is reached only if permission is already granted;
                    // otherwise this call just starts the permission request.
                    checkPermission(true);
                }
            }

            @Override
            public void onChangedDownloader() {
                // Rebuilding with true refreshes both the adapter and the navigator and returns
                // the pager to the first page.
                reInitFragment(true);
            }
        });

        mDrawerArrowDrawable = new DrawerArrowDrawable(getResources());
        mDrawerArrowDrawable.setStrokeColor(Color.WHITE);
        img_menu.setImageDrawable(mDrawerArrowDrawable);

        drawerlayout.setMenuSize(getResources().getDisplayMetrics().widthPixels - Utility.dip2px(mCtx, 100));
        drawerlayout.setTouchMode(ElasticDrawer.TOUCH_MODE_BEZEL);
        ll_menu.setOnClickListener(view -> {
            // The flag flips before the toggle, so the arrow changes right away instead of waiting
            // for the state callback.
            mIsFlip = !mIsFlip;
            refreshMenuStatus();

            drawerlayout.toggleMenu();
        });

        drawerlayout.setOnDrawerStateChangeListener(new ElasticDrawer.OnDrawerStateChangeListener() {
            @Override
            public void onDrawerStateChange(int oldState, int newState) {
                // Both the moving and the settled states set the flag, so the arrow follows the
                // drawer as soon as it starts to move; repeated calls just set the same values
                // again.
                if (newState == ElasticDrawer.STATE_OPEN || newState == ElasticDrawer.STATE_OPENING) {
                    mIsFlip = true;
                    refreshMenuStatus();
                } else if (newState == ElasticDrawer.STATE_CLOSED || newState == ElasticDrawer.STATE_CLOSING) {
                    mIsFlip = false;
                    refreshMenuStatus();
                }
            }

            @Override
            public void onDrawerSlide(float openRatio, int offsetPixels) {
            }
        });

        vp_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {

                // getItem returns the list entry itself, so this is the live fragment and not a
                // new instance.
                Fragment fragment = mAdapterMain.getItem(position);

                if (fragment instanceof UrlFragment) {
                    UrlFragment fragmentUrl = (UrlFragment) fragment;
                    fragmentUrl.onFragmentClicked();
                }

            }
        });

        img_nav_ins.setOnClickListener(v -> {
            ViewUtils.openFacebook(mCtx);
        });
    }

    private void initFacebookDownload() {
        // The order fixes the indices used elsewhere: the URL page at 0 (how-to-use selects 0) and
        // the download page last, which is where the red dot, the ad check in onPageSelected and
        // the preview result in onActivityResult all point.
        mArrayFragments.add(mFragmentUrl);
        mArrayFragments.add(mFragmentDownload);
    }

    private void initInstagramDownload() {
        if (Constant.PACKAGE_NAME_INS.equals(getPackageName())) {
            mArrayFragments.add(mFragmentUrl);
            mArrayFragments.add(mFragmentDownload);
        }
    }

    private void initTwitterDownload() {
    }

    /**
     * 每次url或列表增减的后需要置为初始位置。
     */
    private void reInitFragment(boolean isResetIndicator) {
        // Rebuilds the page list from scratch with new fragment instances (on a recreation, the
        // first build keeps the saved ones). Each fragment gets a reference to the other only
        // after both exist. The pager then returns to page 0.
        mArrayFragments.clear();

        mFragmentUrl = new UrlFragment();
        mFragmentDownload = new DownloadFragment();
        // Recreated after rotation or process death, the pager shows the pages it saved, so those
        // are taken in place of the new ones.
        if (!isResetIndicator) {
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment instanceof UrlFragment) {
                    mFragmentUrl = (UrlFragment) fragment;
                } else if (fragment instanceof DownloadFragment) {
                    mFragmentDownload = (DownloadFragment) fragment;
                }
            }
        }

        initFacebookDownload();

        mFragmentDownload.setUrlFragment(mFragmentUrl);
        mFragmentUrl.setDownloadFragment(mFragmentDownload);

        // On the first build from initData the adapter and navigator do not exist yet, so they are
        // notified only on a reset.
        if (isResetIndicator) {
            mAdapterMain.notifyDataSetChanged();
            mCommonNavigator.notifyDataSetChanged();
        }

        vp_pager.setCurrentItem(0);
    }

    @Override
    public void initData() {
        // The list must exist before reInitFragment fills it, and before the adapter below reads
        // it.
        mArrayFragments = new ArrayList<>();

        // False lets fragments that the fragment manager already holds be reused instead of
        // duplicated.
        reInitFragment(false);

        // With this behavior only the page on screen reaches the resumed state, and the other page
        // stays no further than started.
        mAdapterMain = new MainAdapter(getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        vp_pager.setAdapter(mAdapterMain);
        // A limit of 3 is more than the two pages, so neither page is destroyed when the user
        // swipes between them.
        vp_pager.setOffscreenPageLimit(3);

        mCommonNavigator = new CommonNavigator(mCtx);
        // Adjust mode spreads the tab titles evenly across the strip's width.
        mCommonNavigator.setAdjustMode(true);

        mCommonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mArrayFragments.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setNormalColor(Color.parseColor("#efefef"));
                colorTransitionPagerTitleView.setSelectedColor(Color.parseColor("#ffffff"));

                // The plain upper-cased title is set first and is replaced only when the dot
                // applies.
                String strTitle = mArrayFragments.get(index).getTitle().toUpperCase();
                colorTransitionPagerTitleView.setText(strTitle);

                // The dot goes only on the last tab. For a title "DOWNLOAD", the text becomes
                // "DOWNLOAD ●" with a length of 10, so the spans cover index 9 to 10, which is the
                // dot alone.
                if (mIsShowRedDot && index == mArrayFragments.size() - 1) {
                    strTitle = strTitle + " ●";
                    int startIndex = strTitle.length() - 1;
                    int endIndex = strTitle.length();
                    SpannableString spannableString = new SpannableString(strTitle);
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.RED);
                    spannableString.setSpan(colorSpan, startIndex, endIndex,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // dip2px already yields pixels, so the span is built with dip set to false.
                    AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(Utility.dip2px(mCtx, 8), false);
                    spannableString.setSpan(sizeSpan, startIndex, endIndex,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // raise the dot as superscript
                    SuperscriptSpan superscriptSpan = new SuperscriptSpan();
                    spannableString.setSpan(superscriptSpan, startIndex, endIndex,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    colorTransitionPagerTitleView.setText(spannableString);
                }

                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // index is captured per title, so each tab selects its own page.
                        vp_pager.setCurrentItem(index);
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_MATCH_EDGE);
                indicator.setGradientColors(false, mArrayFragments.size(), Color.WHITE);
                return indicator;
            }
        });

        magic_indicator.setNavigator(mCommonNavigator);
        // bind the indicator to the pager
        ViewPagerHelper.bind(magic_indicator, vp_pager);

        // Reaching the last page, the download page, clears the dot and redraws the titles before
        // showFullAds runs.
        vp_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (position == mArrayFragments.size() - 1) {
                    mIsShowRedDot = false;
                    mCommonNavigator.notifyDataSetChanged();

                    showFullAds();
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The intent is routed only here, after the pages exist, because both routes use the
        // fragments and their indices.
        navPreviewByNotify(mIntent);
    }

    public boolean isDownloadFragmentVisibile() {
        // Both visibility checks look only at the class of the page currently selected in the
        // pager.
        Fragment fragment = mAdapterMain.getItem(vp_pager.getCurrentItem());
        if (fragment instanceof DownloadFragment) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isUrlFragmentVisibile() {
        Fragment fragment = mAdapterMain.getItem(vp_pager.getCurrentItem());

        if (fragment instanceof UrlFragment) {
            return true;
        } else {
            return false;
        }
    }

    private void urlFromShared(String sharedUrl) {
        // Null or empty shared text is ignored silently, while text that is not a supported URL
        // shows an error toast.
        if (TextUtils.isEmpty(sharedUrl)) {
            return;
        }

        if (Utility.isSupportUrl(sharedUrl)) {
            FirebaseUtils.logEvent(mCtx, "HOME_DISPLAY_SHAREINTENT");
            navUrlDownloadPageByUrl(sharedUrl);
        } else {
            Utility.toastMakeError(mCtx, StringUtils.getRsString(mCtx, "cant_regonized_urladdr"));
        }
    }

    private void navPreviewByNotify(Intent intent) {
        // The "params" extra marks a notification launch. Without it the intent is treated as a
        // possible share and its EXTRA_TEXT is tried as a URL.
        NotificationModel notificationModel = (NotificationModel) intent.getSerializableExtra("params");

        if (notificationModel == null) {
            String sharedUrl = intent.getStringExtra(Intent.EXTRA_TEXT);
            urlFromShared(sharedUrl);
            return;
        }

        if (NotificationModel.ACTION_NAV_DOWNLOAD.equals(notificationModel.action)) {

            // The index is looked up, not hard-coded, so it follows the order that
            // initFacebookDownload set.
            int index = mArrayFragments.indexOf(mFragmentDownload);
            vp_pager.setCurrentItem(index);

        } else if (NotificationModel.ACTION_PLAY_VIDEO.equals(notificationModel.action)) {

            VideoHistoryModel historyModel = (VideoHistoryModel) notificationModel.objParam;
            // The payload is cast to VideoHistoryModel, and the local file path is filled in from
            // the database by history id before the preview opens.
            historyModel.local_file_path = DbViewModel.sharedInstance().queryLocalVideoPath(historyModel.history_id);
            MultiplyPreviewActivity.navThis(mCtx, historyModel);
        }
    }

    private void navUrlDownloadPageByUrl(String url) {
        // The URL is stored on the fragment before the duplicate check, so it is updated even when
        // nothing else happens.
        mFragmentUrl.propertySharedUrl = url;
        int index = mArrayFragments.indexOf(mFragmentUrl);
        String oldUrl = mFragmentUrl.getTextUrl().replace("\n", "");

        // Returning when the URL equals the text already shown, with newlines removed, keeps the
        // clipboard check on each resume from analysing the same link again.
        if (oldUrl.equals(url)) {
            return;
        }

        //如果当前没有下载列表的才跳走
        if (mFragmentDownload.isDownloadListIsEmpty()) {
            vp_pager.setCurrentItem(index);
        }

        // Analysis starts whether or not the pager moved, so a download list that is not empty
        // keeps the user on the download page while the URL is processed.
        mFragmentUrl.toAnalysisUrl();
    }

    // briefly shows a progress dialog when an interstitial ad is loaded
    private void showFullAds() {
        if (GoogleAdsUtils.getInstance().isInterstitialAdLoaded()) {
            mProgressDlg.showDialog();

            // new Handler() binds to the calling thread's looper, here the main thread, so the
            // dialog is closed on the UI thread after 1000 ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mProgressDlg.closeProgressDlg();
                }
            }, 1000);
        }
    }

    private void checkPermission(boolean isShowDirSelect) {
        // Write and read permissions are requested together, but only write permission is checked;
        // after a grant the result handler does not reopen directory selection.
        if (ContextCompat.checkSelfPermission(mCtx, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            //申请WRITE_EXTERNAL_STORAGE权限
            ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission
                    .WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_CODE_STORAGE);
        } else {
            if (isShowDirSelect) {
                openDirSelected();
            }
        }
    }

    private boolean isWriteStorePermission() {
        if (ContextCompat.checkSelfPermission(mCtx, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return true;
    }

    private void requestWriteStorePermission() {
        ActivityCompat.requestPermissions(
                MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_CODE_STORAGE);
    }

    public void navDownload(VideoHistoryModel videoHistoryModel) {
        // The single-item form does not show the red dot.
        navDownload(videoHistoryModel, false);
    }

    /**
     * The red dot flag is set before the insert. The navigator refresh in refreshNavigator() then
     * draws the title with or without the dot.
     */
    public void navDownload(VideoHistoryModel videoHistoryModel, boolean isShowWithRedDot) {
        if (isWriteStorePermission()) {
            mIsShowRedDot = isShowWithRedDot;
            mFragmentDownload.insertAndDownload(videoHistoryModel);
            refreshNavigator();
        } else {
            // Without permission the item is not passed on or queued, so the caller has to trigger
            // the download again after a grant.
            requestWriteStorePermission();
        }
    }

    public void navDownload(List<VideoHistoryModel> dataList) {
        if (isWriteStorePermission()) {
            // The list form leaves mIsShowRedDot as it was and only redraws the titles.
            mFragmentDownload.insertAndDownloadJpg(dataList);
            refreshNavigator();
        } else {
            requestWriteStorePermission();
        }
    }

    private void refreshNavigator() {
        mCommonNavigator.notifyDataSetChanged();
    }

    public void showRedDot() {
        mIsShowRedDot = true;
        mCommonNavigator.notifyDataSetChanged();
    }

    public void hiddenRedDot() {
        mIsShowRedDot = false;
        mCommonNavigator.notifyDataSetChanged();
    }

    private void clipboardMonitor() {
        // Only the first clip item is read, its newlines are removed, and the whole string must
        // match the web URL pattern before any further check.
        ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        if (!cmb.hasPrimaryClip()) {
            return;
        }
        ClipData cd = cmb.getPrimaryClip();
        String strUrl = "";
        if (null == cd) {
            return;
        }
        int itemCount = cd.getItemCount();
        if (itemCount <= 0) {
            return;
        }
        ClipData.Item item = cd.getItemAt(0);
        strUrl = Utility.getSafeString(item.getText()).replace("\n", "");

        if (!Patterns.WEB_URL.matcher(strUrl).matches())
            return;

        // Links that are not supported, or that the database records as already downloaded, are
        // skipped.
        if (Utility.isSupportUrl(strUrl) && !DbViewModel.sharedInstance().hasBeenDownloaded(strUrl)) {
            navUrlDownloadPageByUrl(strUrl);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == PERMISSION_CODE_STORAGE) {
            if (grantResults.length > 0) {
                // Only the first result is checked, and that is write permission because it is
                // requested first.
                if (PackageManager.PERMISSION_DENIED == grantResults[0]) {
                    Utility.toastMakeError(mCtx, StringUtils.getRsString(mCtx, "store_grant_fail"));
                }
            }
        }
        // firstLaunch runs after every permission result, whatever the request code; its own flag
        // limits the language log to one time.
        firstLaunch();
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newer intent and not the one that
        // first launched the activity.
        setIntent(intent);

        navPreviewByNotify(intent);
    }

    private void openDirSelected() {
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The clipboard check is posted with a 50 ms delay, so it runs after the resume has
        // finished and on each return to the activity.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                clipboardMonitor();
            }
        }, 50);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void refreshMenuStatus() {
        // Parameter 1 draws the fully flipped arrow and 0 the plain state; the overlay is shown
        // only while the flag is set.
        mDrawerArrowDrawable.setFlip(mIsFlip);
        mDrawerArrowDrawable.setParameter(mIsFlip ? 1 : 0);
        if (mIsFlip) {
            ll_container_alpha.setVisibility(View.VISIBLE);
        } else {
            ll_container_alpha.setVisibility(View.GONE);
        }
    }

    private void test() {
        String strTest = "T5M20S";
        String strDuration = strTest.split("[T|M|S]")[0];

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                VideoHistoryModel historyModel = new VideoHistoryModel();
                historyModel.video_url = "http://203.0.113.10:8089/oceans.mp4";
                historyModel.media_type = "mp4";
                historyModel.title = "惊奇队长.mp4";
                navDownload(historyModel);
            }
        }, 5000);
    }

    private void firstLaunch() {
        // SpUtils holds the first-launch flag, and clearing it right after the log keeps the
        // language event to one time per install.
        if (SpUtils.isFirstLuanch(mCtx)) {
            Locale locale = Locale.getDefault();
            String language = locale.getLanguage();
            FirebaseUtils.logEvent(mCtx, "APP_LANGUAGE_" + language);

            SpUtils.setNotFirstLuanch(mCtx);
        }
    }

    /**
     * Time of the last back press that showed the exit toast; it starts at 0, so the first press
     * always shows the toast.
     */
    public long mMilSec;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // While either fragment's dialog is showing, the back key is consumed here and nothing
            // else happens.
            if (mFragmentUrl.isShowingDownloadDialog()) {
                return true;
            }

            if (mFragmentDownload.isShowingMenuMoreDialog()) {
                return true;
            }

            // Two presses within 2000 ms leave the app. For example, a press at 10000 ms followed
            // by one at 11500 ms gives 1500, which goes home; a second press at 12500 ms gives
            // 2500, which shows the toast again and resets the time.
            if ((System.currentTimeMillis() - mMilSec) < 2000) {
                navHome();
            } else {
                mMilSec = System.currentTimeMillis();
                Toast.makeText(mCtx, StringUtils.getRsString(mCtx, "press_again_exit"), Toast.LENGTH_SHORT).show();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void navHome() {
        try {
            // Launching the home screen moves the task to the background instead of finishing the
            // activity; finish is used only if that launch throws.
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.addCategory(Intent.CATEGORY_HOME);
            home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            startActivity(home);
        } catch (Exception e) {
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only RESULT_OK is handled. The Instagram login result is passed on to the URL fragment,
        // and the preview's result selects the last page, which is the download page.
        if (resultCode == RESULT_OK) {
            if (requestCode == Constant.RQ_INS_LOGIN_SUCCESS) {
                mFragmentUrl.onActivityResult(requestCode, resultCode, data);
            } else if (requestCode == Constant.QR_PREVIEW_BACK) {
                vp_pager.setCurrentItem(mAdapterMain.getCount() - 1);
            }
        }
        // The base class receives every result, including the ones that were not handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

}
