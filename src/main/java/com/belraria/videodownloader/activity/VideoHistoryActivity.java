/*
 * Hosts a DownloadFragment that lists download history in normal or private mode, chosen by the
 * isPrivate extra. onBaseCreate reads the extras; initControl sets the title and, in normal mode
 * only, registers a receiver; initData adds the fragment and passes it any VideoHistoryModel from
 * the intent through setVideoHistoryWaitDownload. The receiver refreshes the fragment's list on
 * ACTION_REFRESH_HISTORY_LIST and shows the rate prompt on ACTION_DOWNLOAD_FINISHED, and onDestroy
 * unregisters it under the same nIsPrivate test.
 */
package com.belraria.videodownloader.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.belraria.videodownloader.NewMainActivity;
import com.belraria.videodownloader.R;
import com.belraria.videodownloader.base.BaseFragmentActivity;
import com.belraria.videodownloader.base.ProgressDlg;
import com.belraria.videodownloader.downloadutility.Constant;
import com.belraria.videodownloader.fragment.DownloadFragment;
import com.belraria.videodownloader.utils.FirebaseUtils;
import com.belraria.videodownloader.utils.PackageConfigUtils;
import com.belraria.videodownloader.view.ViewUtils;
import com.belraria.videodownloader.vo.VideoHistoryModel;

import org.xutils.x;
import org.xutils.view.annotation.ContentView;

@ContentView(R.layout.activity_video_history)
public class VideoHistoryActivity extends BaseFragmentActivity {
    /**
     * Created in initData and null before that, which is why the receiver and refreshListView
     * check it.
     */
    public DownloadFragment mFragmentDownload;

    /**
     * Item from the videoHistory extra; null when the screen is started without one.
     */
    public VideoHistoryModel mVideoHistory;

    /**
     * 1 for private mode and 0 otherwise, defaulting to 0 when the extra is missing.
     */
    public int nIsPrivate = 0;

    public ProgressDlg mProgAds = null;

    public BroadcastReceiver mBroadcastRecv = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Constant.ACTION_REFRESH_HISTORY_LIST.equals(intent.getAction())) {
                if (mFragmentDownload != null) {
                    mFragmentDownload.refreshListView();
                }
            } else if (Constant.ACTION_DOWNLOAD_FINISHED.equals(intent.getAction())) {
                ViewUtils.showRateUs(mCtx);
            }
        }
    };

    /**
     * Starts this screen in normal mode from onAdsBefore of the full-screen ad helper. The extra
     * and the analytics event are added only when videoHistory is not null, and startActivity
     * returns no result.
     */
    public static void navThis(Context ctx, VideoHistoryModel videoHistory){

        ViewUtils.showFullAdsAndNav(ctx, true, new ViewUtils.IOnAdsBeforeCallback() {
            @Override
            public void onAdsBefore() {
                Intent intent = new Intent(ctx, VideoHistoryActivity.class);
                if (videoHistory != null) {
                    FirebaseUtils.logEvent(ctx, "USER_BTN_RATIODLG_DOWNLOAD_START");
                    intent.putExtra("videoHistory", videoHistory);
                }
                ctx.startActivity(intent);
            }

            @Override
            public void onAdsAfter() {

            }
        });

    }

    @Override
    public void onBaseCreate() {
        x.view().inject(this);
        // The model travels as a Serializable extra, so its class must implement Serializable.
        mVideoHistory = (VideoHistoryModel) mIntent.getSerializableExtra("videoHistory");
        nIsPrivate = mIntent.getIntExtra("isPrivate", 0);
    }

    @Override
    public void initControl() {
        // The title comes from the package flags: private mode picks between two folder titles,
        // and normal mode picks download or my files.
        if (nIsPrivate == 1) {
            FirebaseUtils.logEvent(mCtx, "PRIVATE_PRIVATEFOLDER_DISPLAY");
            if (PackageConfigUtils.isPackage3()) {
                setStatusTitle(getResources().getString(R.string.private_files));
            }else {

                setStatusTitle(getResources().getString(R.string.private_folder));
            }


        } else {
            if (PackageConfigUtils.isPackage2()) {
                setStatusTitle(getResources().getString(R.string.download));
            } else {

                setStatusTitle(getResources().getString(R.string.my_files));
            }

            // Only package 3 gets the header icon that opens the PIN screen for the private
            // folder.
            if (PackageConfigUtils.isPackage3()) {
                setRightImg(R.mipmap.private_folder, 0, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PrivateFolderActivity.navThis(mCtx);
                    }
                });
            }

        }
        // Registration here and the unregister in onDestroy use the same test, so they stay
        // paired, and a private screen never gets these broadcasts.
        if (nIsPrivate == 0) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Constant.ACTION_REFRESH_HISTORY_LIST);
            filter.addAction(Constant.ACTION_DOWNLOAD_FINISHED);
            registerReceiver(mBroadcastRecv, filter);
        }

    }

    @Override
    public void initData() {
        mFragmentDownload = new DownloadFragment();
        // The private flag is set before the transaction is committed.
        mFragmentDownload.setIsPrivate(nIsPrivate);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.fl_container, mFragmentDownload);
        transaction.commit();

        // commit only schedules the transaction, so the fragment receives this item before the add
        // has run.
        if (mVideoHistory != null) {
            mFragmentDownload.setVideoHistoryWaitDownload(mVideoHistory);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (nIsPrivate == 0) {
            unregisterReceiver(mBroadcastRecv);
        }
    }

    @Override
    public void onCreateBefore() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume runs the main screen's clipboardMonitor, but only while its static instance
        // is set.
        if (NewMainActivity.mNewMainActivity != null) {
            NewMainActivity.mNewMainActivity.clipboardMonitor();
        }
    }

    /**
     * Refreshes the fragment's list, and does nothing before initData has created it.
     */
    public void refreshListView() {
        if (mFragmentDownload != null) {
            mFragmentDownload.refreshListView();
        }
    }

    /**
     * Starts this screen for a result under RQ_PRIVATE_FOLDER with the given flag; ctx is cast, so
     * it must be an Activity. PrivateFolderActivity passes 1.
     */
    public static void navThis(Context ctx, int nIsPrivate) {
        Intent intent = new Intent(ctx, VideoHistoryActivity.class);
        intent.putExtra("isPrivate", nIsPrivate);
        ((Activity) ctx).startActivityForResult(intent, Constant.RQ_PRIVATE_FOLDER);
    }
}
