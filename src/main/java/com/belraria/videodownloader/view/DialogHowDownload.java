/*
 * A full-screen DialogFragment that walks the user through download steps in a ViewPager with a
 * dot indicator. onCreateView builds the dialog window, sizes the pager and creates the adapter,
 * which fills mArrayDatas with three steps. The previous and next controls and the page listener
 * all use mArrayDatas.size() as the page count. Each page is a HowDownloadFragment that gets its
 * HowDownloadItem through fragment arguments. When the dialog closes for real and mIsFirst is set,
 * it sends a broadcast so other code can react to the end of the first-run guide.
 */
package com.belraria.videodownloader.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.belraria.videodownloader.R;
import com.belraria.videodownloader.base.BaseFragment;
import com.belraria.videodownloader.downloadutility.Constant;
import com.belraria.videodownloader.thirdpackage.circleindicator.CircleIndicator;
import com.belraria.videodownloader.utils.Utility;

import java.io.Serializable;
import java.util.ArrayList;

public class DialogHowDownload extends DialogFragment {
    public Context mCtx;
    public View mView;
    public ViewPager vp_pager;
    public ImageView img_pre;
    /**
     * Filled by the HowDownloadAdapter constructor; its size is the page count used for paging and
     * for picking the button label.
     */
    public ArrayList<HowDownloadItem> mArrayDatas = new ArrayList<>();
    public boolean mIsFirst = false;

    /**
     * Fragments need a public no-arg constructor for recreation. mIsFirst is kept in arguments,
     * so a recreated instance reads it back in onCreateView.
     */
    public DialogHowDownload() {
    }

    /**
     * The flag is both set on the field and stored in arguments, so the same value holds whether
     * or not the fragment is recreated.
     */
    public DialogHowDownload(boolean isFirst) {
        mIsFirst = isFirst;
        Bundle args = new Bundle();
        args.putBoolean("isFirst", isFirst);
        setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.dialog_how_download, null);
        mCtx = getContext();
        if (getArguments() != null)
            mIsFirst = getArguments().getBoolean("isFirst");
        setCancelable(true);
        Dialog dialog = getDialog();
        dialog.setCanceledOnTouchOutside(true);
        Window win = dialog.getWindow();
        win.setWindowAnimations(R.style.style_dialog_ani_from_bottom);
        // An empty BitmapDrawable replaces the window's default background.
        win.setBackgroundDrawable(new BitmapDrawable());
        ImageView img_close = mView.findViewById(R.id.img_close);
        img_close.setOnClickListener(v -> {
            dismiss();
        });

        img_pre = mView.findViewById(R.id.img_pre);
        // The lambda reads vp_pager when tapped; the field is assigned further down in this
        // method, before any tap can happen.
        img_pre.setOnClickListener(v -> {

            // Going back stops at page 0: from page 0, nextIdx is -1 and nothing happens.
            int nextIdx = vp_pager.getCurrentItem() - 1;
            if (nextIdx >= 0)
                vp_pager.setCurrentItem(nextIdx, true);
        });

        Button btn_next = mView.findViewById(R.id.btn_next);
        btn_next.setOnClickListener(v -> {
            // On the last page this closes the dialog: with three pages and current page 2,
            // nextIdx 3 is not below 3, so dismiss runs and onDismiss follows.
            int nextIdx = vp_pager.getCurrentItem() + 1;
            if (nextIdx < mArrayDatas.size()) {
                vp_pager.setCurrentItem(nextIdx, true);
            } else {
                dismiss();
            }
        });

        RelativeLayout ll_con = mView.findViewById(R.id.ll_container);
        // The cast assumes ll_container sits inside a LinearLayout; its size is set to the full
        // screen in pixels.
        LinearLayout.LayoutParams rl_Param = (LinearLayout.LayoutParams) ll_con.getLayoutParams();
        rl_Param.height = mCtx.getResources().getDisplayMetrics().heightPixels;
        rl_Param.width = mCtx.getResources().getDisplayMetrics().widthPixels;

        LinearLayout ll_container_vp = mView.findViewById(R.id.ll_container_vp);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_container_vp.getLayoutParams();
        float iWidth = getResources().getDisplayMetrics().widthPixels * 0.85f;
        layoutParams.width = (int) iWidth;
        // Pager height is 42 dp plus the header image height used in HowDownloadFragment: on a
        // 1080 px screen the width is 918 px and 918 * 1.1933334 ≈ 1095 px, so the height is 1095
        // px plus 42 dp.
        layoutParams.height = Utility.dip2px(mCtx, 42) + (int) (iWidth * 1.1933334f);

        ///// circle indicator
        vp_pager = mView.findViewById(R.id.vp_pager);
        CircleIndicator circleIndicator = mView.findViewById(R.id.circle_indicator);
        vp_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The previous arrow shows on every page but the first.
                if (position > 0)
                    img_pre.setVisibility(View.VISIBLE);
                else
                    img_pre.setVisibility(View.GONE);

                // The last page shows got_it instead of next_page, matching the click handler,
                // which dismisses there.
                if ((position + 1) == mArrayDatas.size())
                    btn_next.setText(R.string.got_it);
                else
                    btn_next.setText(R.string.next_page);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Must be built after mCtx is set, since the adapter constructor reads mCtx and adds to
        // mArrayDatas. Only the page in view is resumed; the other pages are held at most in
        // STARTED.
        HowDownloadAdapter howDownloadAdapter = new HowDownloadAdapter(getChildFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        vp_pager.setAdapter(howDownloadAdapter);
        // The indicator is attached after the adapter so it can read the page count.
        circleIndicator.setViewPager(vp_pager);

        return mView;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Every way of closing (close icon, cancel, outside touch, last "next") ends here. So does
        // a rebuild for a configuration change, which is no closing: the rebuilt dialog reads
        // mIsFirst back and sends the broadcast when it closes.
        if (mIsFirst && !getActivity().isChangingConfigurations()) {
            // The broadcast carries only the action, with no extras, and is sent through the
            // Context captured in onCreateView.
            Intent intent = new Intent();
            intent.setAction(Constant.ACTION_HOW_DOWNLOAD_DISMISS);
            mCtx.sendBroadcast(intent);
        }
    }

    /**
     * Serializable so a whole item can be put into a page fragment's argument Bundle.
     */
    public static class HowDownloadItem implements Serializable {
        public int imageRsid;
        public String title;
        public String subTitle;
        /**
         * Drives the label and the number image lookup; a value of 4 switches the page to the ll_4
         * layout.
         */
        public int number;
    }

    public static class HowDownloadFragment extends BaseFragment {
        public HowDownloadItem mHowDownloadItem;
        public ImageView img_header;
        public ImageView img_num;
        public TextView tv_title;
        public TextView tv_subtitle;
        public TextView tv_num;

        /**
         * Pages must be created here so that initControl finds the item under "howDownloadItem".
         */
        public static HowDownloadFragment newInstance(HowDownloadItem howDownloadItem) {
            HowDownloadFragment howDownloadFragment = new HowDownloadFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("howDownloadItem", howDownloadItem);
            howDownloadFragment.setArguments(bundle);
            return howDownloadFragment;
        }

        @Override
        public View setView(LayoutInflater inflater) {
            return inflater.inflate(R.layout.dialog_how_download_fragment, null);
        }

        @Override
        public String getTitle() {
            return null;
        }

        @Override
        public void initData(View view) {
        }

        @Override
        public void initControl(View view) {
            // getArguments() is non-null only for instances built by newInstance.
            mHowDownloadItem = (HowDownloadItem) getArguments().getSerializable("howDownloadItem");
            img_header = view.findViewById(R.id.img_header);
            img_num = view.findViewById(R.id.img_num);
            tv_num = view.findViewById(R.id.tv_num);
            tv_title = view.findViewById(R.id.tv_title);
            tv_subtitle = view.findViewById(R.id.tv_subtitle);
            LinearLayout ll_title = view.findViewById(R.id.ll_title);
            LinearLayout ll_4 = view.findViewById(R.id.ll_4);

            if (mHowDownloadItem.number == 4) {
                ll_title.setVisibility(View.GONE);
                ll_4.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the header's space, so the page keeps the same
                // height.
                img_header.setVisibility(View.INVISIBLE);
            }

            // Same 85% width and height factor as the pager container, so the image fits the area
            // that container leaves above its extra 42 dp.
            float iWidth = getResources().getDisplayMetrics().widthPixels * 0.85f;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) img_header.getLayoutParams();
            layoutParams.width = (int) iWidth;
            layoutParams.height = (int) (iWidth * 1.1933334f);

            tv_num.setText(mHowDownloadItem.number + "");

            if (img_num != null) {
                // The image is looked up by name from the number: item 2 looks for mipmap
                // how_download_num_2 in this package.
                img_num.setImageResource(getResources().getIdentifier("how_download_num_" + mHowDownloadItem.number, "mipmap", mCtx.getPackageName()));
            }
            img_header.setImageResource(mHowDownloadItem.imageRsid);
            // The title is parsed as HTML so markup in the string resource renders; the subtitle
            // is set as plain text.
            tv_title.setText(Html.fromHtml(mHowDownloadItem.title));
            tv_subtitle.setText(mHowDownloadItem.subTitle);
        }
    }


    /**
     * A non-static inner class, because its constructor reads mCtx and adds to the outer
     * mArrayDatas.
     */
    public class HowDownloadAdapter extends FragmentStatePagerAdapter {

        public HowDownloadAdapter(@NonNull FragmentManager fm, int behavior) {
            super(fm, behavior);
            HowDownloadItem howDownloadItem1 = new HowDownloadItem();
            howDownloadItem1.imageRsid = R.mipmap.full_how_download_1;
            howDownloadItem1.number = 1;
            howDownloadItem1.title = mCtx.getResources().getString(R.string.how_download_title_1);
            howDownloadItem1.subTitle = mCtx.getResources().getString(R.string.how_download_subtitle_1);
            mArrayDatas.add(howDownloadItem1);

            HowDownloadItem howDownloadItem2 = new HowDownloadItem();
            howDownloadItem2.imageRsid = R.mipmap.full_how_download_2;
            howDownloadItem2.number = 2;
            howDownloadItem2.title = mCtx.getResources().getString(R.string.how_download_title_2);
            howDownloadItem2.subTitle = mCtx.getResources().getString(R.string.how_download_subtitle_2);
            mArrayDatas.add(howDownloadItem2);

            HowDownloadItem howDownloadItem3 = new HowDownloadItem();
            howDownloadItem3.imageRsid = R.mipmap.full_how_download_3;
            howDownloadItem3.number = 3;
            howDownloadItem3.title = mCtx.getResources().getString(R.string.how_download_title_3);
            howDownloadItem3.subTitle = mCtx.getResources().getString(R.string.how_download_subtitle_3);
            mArrayDatas.add(howDownloadItem3);

        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE marks every page as changed, so a data change rebuilds all pages
            // rather than keeping old fragments.
            return POSITION_NONE;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // A new fragment is built from the item at this position; the pager calls this only
            // when it has no fragment kept for that page.
            return HowDownloadFragment.newInstance(mArrayDatas.get(position));
        }

        @Override
        public int getCount() {
            return mArrayDatas.size();
        }

    }
}
