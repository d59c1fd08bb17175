/*
 * Shows a search popup under a target view. It has one row that searches the current key with the
 * default engine, and a list of browse-history entries returned by
 * DbViewModel.queryBrowseHistoryLike for that key. The content view is inflated once in the
 * constructor and reused. showDialogView closes any earlier window, rebinds the rows, opens a new
 * PopupWindow and creates a fresh adapter. refreshData then sets the key and reloads the list, and
 * it does nothing before the first show. Both the search row and a history row open their URL
 * through newTab, which acts only when the context is a NewMainActivity.
 */
package com.belraria.videodownloader.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belraria.videodownloader.NewMainActivity;
import com.belraria.videodownloader.R;
import com.belraria.videodownloader.base.BaseNewAdapter;
import com.belraria.videodownloader.utils.ImageLoadingUtils;
import com.belraria.videodownloader.utils.SpUtils;
import com.belraria.videodownloader.utils.Utility;
import com.belraria.videodownloader.viewmodel.DbViewModel;
import com.belraria.videodownloader.vo.BrowseHistory;

import java.util.ArrayList;
import java.util.List;

public class PopupLikeBrowseHistory {

    public Context mCtx;

    public PopupLikeBrowseHistory(Context ctx) {
        this.mCtx = ctx;
        // Inflated once; every showDialogView call reuses this same view.
        this.mView = LayoutInflater.from(ctx).inflate(R.layout.popup_like_browse_history, null);
    }

    public void dismiss() {
        if (this.mPopWindow != null) {
            this.mPopWindow.dismiss();
        }
    }

    public boolean isShowing() {
        if (this.mPopWindow != null) {
            return this.mPopWindow.isShowing();
        }
        return false;
    }

    public View mView;
    public PopupWindow mPopWindow;

    public void newTab(String url) {
        // With any other context type this does nothing, so no tab opens.
        if (mCtx instanceof NewMainActivity) {
            ((NewMainActivity) mCtx).newWebTab(new String[]{url});
        }
    }

    public LinearLayout ll_history_container;
    public TextView tv_key;

    public void refreshData(String key) {
        // tv_key is assigned in showDialogView, so calls before the first show return without
        // querying.
        if (this.tv_key == null) {
            return;
        }
        this.tv_key.setText(key);
        List<BrowseHistory> datas = DbViewModel.sharedInstance().queryBrowseHistoryLike(key);
        // The list is refilled in place because the adapter reads this same ArrayList. An empty
        // result hides the whole history section.
        this.mArrayDatas.clear();
        this.mArrayDatas.addAll(datas);
        if (this.mArrayDatas.size() == 0) {
            ll_history_container.setVisibility(View.GONE);
        } else {
            ll_history_container.setVisibility(View.VISIBLE);
        }
        mAdapterHistory.notifyDataSetChanged();
    }


    public void showDialogView(View targetView) {
        // Closing any earlier window first keeps a single popup on screen, since a new PopupWindow
        // is created below.
        if (this.mPopWindow != null) {
            this.mPopWindow.dismiss();
        }
        Activity activity = (Activity) mCtx;
        if (activity == null) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
        ll_history_container = (LinearLayout) this.mView.findViewById(R.id.ll_history_container);
        TextView tv_search_title = (TextView) this.mView.findViewById(R.id.tv_search_title);
        tv_search_title.setText(SpUtils.getDefaultSearchName(mCtx) + " " + mCtx.getResources().getString(R.string.search));
        tv_key = (TextView) this.mView.findViewById(R.id.tv_key);
        View view_alpha = this.mView.findViewById(R.id.view_alpha);
        // Outside touches do not dismiss this window, so tapping view_alpha is what closes it.
        view_alpha.setOnClickListener((View v) -> {
            dismiss();
        });
        LinearLayout ll_to_search = (LinearLayout) this.mView.findViewById(R.id.ll_to_search);
        ll_to_search.setOnClickListener((View v) -> {
            dismiss();
            // Searches whatever key refreshData last put in tv_key, with the URL built by
            // Utility.getSearchUrl.
            newTab(Utility.getSearchUrl(mCtx, tv_key.getText().toString()));
        });
        mPopWindow = new PopupWindow(mCtx);
        mPopWindow.setContentView(mView);
        mPopWindow.setTouchable(true);
        mPopWindow.setOutsideTouchable(false);
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        mPopWindow.setWidth(mCtx.getResources().getDisplayMetrics().widthPixels);
        // Anchored 8dp below the target's parent rather than the target itself, and spanning the
        // full screen width.
        mPopWindow.showAsDropDown((View) targetView.getParent(), 0, Utility.dip2px(mCtx, 8), Gravity.BOTTOM);

        ListView lv_datas = (ListView) mView.findViewById(R.id.lv_data);
        mAdapterHistory = new HistoryAdapter(mCtx);
        lv_datas.setAdapter(mAdapterHistory);
    }


    public HistoryAdapter mAdapterHistory;
    public ArrayList<BrowseHistory> mArrayDatas = new ArrayList<BrowseHistory>();

    public class HistoryAdapter extends BaseNewAdapter {
        public HistoryAdapter(Context ctx) {
            setInflater(ctx);
        }

        @Override
        public int getCount() {
            return mArrayDatas.size();
        }

        @Override
        public Object getItem(int position) {
            return mArrayDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            BrowseHistory item = mArrayDatas.get(position);
            // Recycled rows are reused. The tag and listener are reassigned on every bind, so a
            // recycled row always opens the item it now shows.
            if (convertView == null) {
                convertView = getView(R.layout.item_like_browse_history);
            }

            LinearLayout ll_url_container = (LinearLayout) convertView.findViewById(R.id.ll_url_container);
            ll_url_container.setTag(item);
            ll_url_container.setOnClickListener((View view) -> {
                BrowseHistory clicked = (BrowseHistory) view.getTag();
                // Outside NewMainActivity, a tap neither dismisses the popup nor opens anything.
                if (mCtx instanceof NewMainActivity) {
                    PopupLikeBrowseHistory.this.dismiss();
                    PopupLikeBrowseHistory.this.newTab(clicked.url);
                }
            });
            ImageView img_icon = (ImageView) convertView.findViewById(R.id.img_icon);
            // Passes the row's URL and full_default_web_icon to ImageLoadingUtils to fill the row
            // icon.
            ImageLoadingUtils.loadingImage(img_icon, R.mipmap.full_default_web_icon, item.url, "");
            TextView tv_url = (TextView) convertView.findViewById(R.id.tv_title);
            tv_url.setText(item.url);
            return convertView;
        }
    }
}
