/*
 * Shows the download guide in a ViewPager by borrowing DialogHowDownload's page list and its inner
 * HowDownloadAdapter, with a CircleIndicator bound to the pager. The "isFirst" extra, read into
 * mIsFirst, decides two things: where leaving the guide leads, and whether onDestroy records the
 * first launch as done. The next button on the last page and the title-bar back both end in
 * onBackPressed, so every way out takes the same path.
 */
package com.belraria.videodownloader.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.belraria.videodownloader.NewMainActivity;
import com.belraria.videodownloader.R;
import com.belraria.videodownloader.base.BaseFragmentActivity;
import com.belraria.videodownloader.thirdpackage.circleindicator.CircleIndicator;
import com.belraria.videodownloader.utils.SpUtils;
import com.belraria.videodownloader.view.DialogHowDownload;

import org.xutils.x;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * The how-to pages of DialogHowDownload as a screen. Opened from the splash (isFirst) it goes on
 * to NewMainActivity however it is left; otherwise it returns to the caller.
 */
@ContentView(R.layout.activity_how_download)
public class HowDownloadActivity extends BaseFragmentActivity {

    @ViewInject(R.id.vp_pager)
    public ViewPager vp_pager;

    @ViewInject(R.id.circle_indicator)
    public CircleIndicator circle_indicator;

    @ViewInject(R.id.btn_next)
    public Button btn_next;

    /**
     * Must be read from the intent before initData passes it to DialogHowDownload.
     */
    public boolean mIsFirst = false;

    public DialogHowDownload mDialogHowDownload;

    public static void navThis(Context ctx, boolean isFirst) {
        Intent intent = new Intent(ctx, HowDownloadActivity.class);
        intent.putExtra("isFirst", isFirst);
        ctx.startActivity(intent);
    }

    @Override
    public void onBaseCreate() {
        x.view().inject(this);
    }

    @Override
    public void initControl() {
        mIsFirst = mIntent.getBooleanExtra("isFirst", false);
        setStatusTitle(getResources().getString(R.string.download_method));

        btn_next.setOnClickListener(v -> {
            // On the last page, "next" leaves the guide.
            int nextIdx = vp_pager.getCurrentItem() + 1;
            // With three pages, on index 2 nextIdx is 3, which is not below 3, so the button
            // leaves the guide instead of paging.
            if (nextIdx < mDialogHowDownload.mArrayDatas.size()) {
                vp_pager.setCurrentItem(nextIdx, true);
            } else {
                onBackClick(v);
            }
        });

        vp_pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The label changes only on a page change: the last page shows "got it" and the
                // others "next". The first page therefore keeps whatever label the layout gives
                // the button.
                if ((position + 1) == mDialogHowDownload.mArrayDatas.size())
                    btn_next.setText(R.string.got_it);
                else
                    btn_next.setText(R.string.next_page);
            }
        });
    }

    @Override
    public void initData() {
        // The dialog's own adapter builds the pages; it only needs the dialog's context set.
        mDialogHowDownload = new DialogHowDownload(mIsFirst);
        mDialogHowDownload.mCtx = this;
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps only the visible page's fragment in the
        // resumed state.
        vp_pager.setAdapter(mDialogHowDownload.new HowDownloadAdapter(getSupportFragmentManager()
                , FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT));
        // Bound after setAdapter, so the indicator can read the page count from the pager.
        circle_indicator.setViewPager(vp_pager);
    }

    @Override
    public void onBackClick(View v) {
        // Sends the title-bar back through the same first-launch handling as the system back key.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        if (mIsFirst) {
            NewMainActivity.navThis(this);
        }
        finish();
    }

    /**
     * The first launch counts as done once the guide is gone. This runs after NewMainActivity was
     * created, so its own first-launch step (which logs the language) still sees the flag.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mIsFirst) {
            SpUtils.setNotFirstLuanch(this);
        }
    }
}
