/*
 * Shows the download history as two swipeable pages, in progress and finished, under a tab strip.
 * Both the pager adapter and the tab navigator read the shared mArrayFragments list by index, so
 * page count, page order and tab labels always match. Tapping a tab moves the pager, and swiping
 * moves the tab indicator through the helper binding. initControl relies on vp_pager and
 * magic_indicator being injected by onBaseCreate first, and it opens on the finished page when
 * nothing is downloading.
 */
package com.belraria.videodownloader.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.belraria.videodownloader.R;
import com.belraria.videodownloader.base.BaseFragment;
import com.belraria.videodownloader.base.BaseFragmentActivity;
import com.belraria.videodownloader.fragment.DownloadFragment;
import com.belraria.videodownloader.viewmodel.DbViewModel;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import org.xutils.x;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

@ContentView(R.layout.activity_video_history_pager)
public class VideoHistoryPagerActivity extends BaseFragmentActivity {


    /**
     * Opens this screen without extras; both pages are built on their own in initControl.
     */
    public static void navThis(Context context) {
        Intent intent = new Intent(context, VideoHistoryPagerActivity.class);
        context.startActivity(intent);
    }

    /**
     * Index 0 holds the in-progress page and index 1 the finished page; adding, removing or
     * reordering entries changes both tabs and pages and breaks the setCurrentItem(1) jump below.
     */
    public ArrayList<BaseFragment> mArrayFragments = new ArrayList<>();

    @ViewInject(R.id.vp_pager)
    public ViewPager vp_pager;

    public FragmentAdapter mAdapterFragment;


    @ViewInject(R.id.magic_indicator)
    public MagicIndicator magic_indicator;

    public CommonNavigator mCommonNavigator;

    @Override
    public void initData() {

    }

    @Override
    public void initControl() {
        setStatusTitle(getResources().getString(R.string.download));

        DownloadFragment downloadingfragment= DownloadFragment.newInstance(DownloadFragment.DOWNLOAD_TYPE_DOWNLOADING_1);
        downloadingfragment.setTitle(getResources().getString(R.string.progress));
        mArrayFragments.add(downloadingfragment);

        DownloadFragment finishedfragment= DownloadFragment.newInstance(DownloadFragment.DOWNLOAD_TYPE_DOWNLOADED_2);
        finishedfragment.setTitle(getResources().getString(R.string.finished));
        mArrayFragments.add(finishedfragment);

        // With this behavior, only the visible page's fragment is resumed; the other one stays at
        // most started.
        mAdapterFragment = new FragmentAdapter(getSupportFragmentManager(),
                FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        vp_pager.setAdapter(mAdapterFragment);

        mCommonNavigator = new CommonNavigator(mCtx);
        // Adjust mode spreads the two tabs evenly over the full width instead of making them
        // scroll.
        mCommonNavigator.setAdjustMode(true);
        mCommonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mArrayFragments.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setMode(LinePagerIndicator.MODE_MATCH_EDGE);
                linePagerIndicator.setGradientColors(true,mArrayFragments.size(),
                            Color.parseColor("#ff9141ff"),
                            Color.parseColor("#ff309aff"),
                        Color.parseColor("#ff55e0ff"));
                return linePagerIndicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setNormalColor(Color.parseColor("#68747A"));
                colorTransitionPagerTitleView.setSelectedColor(Color.parseColor("#309AFF"));
                // Labels come from each fragment's title, upper-cased with the default locale; a
                // fragment whose title is null would throw here.
                colorTransitionPagerTitleView.setText(mArrayFragments.get(index).getTitle().toUpperCase());
                colorTransitionPagerTitleView
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // index is captured per tab, so tapping the second tab selects
                                // page 1.
                                vp_pager.setCurrentItem(index);
                            }
                        });
                return colorTransitionPagerTitleView;
            }
        });
        magic_indicator.setNavigator(mCommonNavigator);
        // Forwards pager scroll and selection events to the indicator so the underline follows
        // swipes.
        ViewPagerHelper.bind(magic_indicator, vp_pager);

        // Nothing is downloading: open the finished tab
        if(!DbViewModel.sharedInstance().hasExistDownloadingHistory()){
            // Page 1 is the finished fragment, added second in the list above.
            vp_pager.setCurrentItem(1);
        }
    }

    /**
     * An inner class, so it reads the activity's mArrayFragments; getItem hands back the instances
     * already built rather than creating new ones.
     */
    public class FragmentAdapter extends FragmentStatePagerAdapter {

        public FragmentAdapter(@NonNull FragmentManager fm, int behavior) {
            super(fm, behavior);
        }

        @Override
        public int getCount() {
            return mArrayFragments.size();
        }

        @Override
        @NonNull
        public Fragment getItem(int position) {
            return mArrayFragments.get(position);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // The base adapter returns null here; visible titles come from the navigator's title
            // views instead.
            return super.getPageTitle(position);
        }
    }

    @Override
    public void onBaseCreate() {
        // Applies the content layout and fills the view fields that initControl uses.
        x.view().inject(this);
    }

}
