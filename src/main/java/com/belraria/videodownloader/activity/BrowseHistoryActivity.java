/*
 * Shows the stored browsing history in a ListView backed by mArrayDatas, which initData fills with
 * every page from DbViewModel before the adapter is attached. HistoryAdapter is an inner class
 * that reads that same list. The single-row delete, the clear-all button and the adapter therefore
 * all change one shared list, and each change ends in notifyDataSetChanged. A row tap goes through
 * openUrl, which hands the address to the running NewMainActivity and closes this screen.
 */
package com.belraria.videodownloader.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belraria.videodownloader.NewMainActivity;
import com.belraria.videodownloader.R;
import com.belraria.videodownloader.base.BaseFragmentActivity;
import com.belraria.videodownloader.base.BaseNewAdapter;
import com.belraria.videodownloader.utils.ImageLoadingUtils;
import com.belraria.videodownloader.utils.Utility;
import com.belraria.videodownloader.view.ViewUtils;
import com.belraria.videodownloader.viewmodel.BaseDbViewModel;
import com.belraria.videodownloader.viewmodel.DbViewModel;
import com.belraria.videodownloader.vo.BrowseHistory;

import org.xutils.x;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages visited in normal tabs, newest first. A tap opens the page in a new browser tab; a row
 * can be deleted, or the whole history cleared.
 */
@ContentView(R.layout.activity_browse_history)
public class BrowseHistoryActivity extends BaseFragmentActivity {

    @ViewInject(R.id.lv_data)
    public ListView lv_data;

    @ViewInject(R.id.tv_no_data)
    public TextView tv_no_data;

    /**
     * Filled once in initData, shrunk by row deletes and emptied by clear-all; HistoryAdapter
     * reads it directly.
     */
    public ArrayList<BrowseHistory> mArrayDatas = new ArrayList<>();

    /**
     * The clear-all handler set in initControl reads this field only when the user confirms, so it
     * only needs to be set by then.
     */
    public HistoryAdapter mAdapterHistory;

    public static void navThis(Context ctx) {
        ctx.startActivity(new Intent(ctx, BrowseHistoryActivity.class));
    }

    @Override
    public void onBaseCreate() {
        x.view().inject(this);
    }

    @Override
    public void initControl() {
        setStatusTitle(getResources().getString(R.string.history));
        // Clearing first asks for confirmation through ViewUtils.showClearHistory. On confirm the
        // database table is emptied, then the in-memory list, and then the adapter redraws.
        setRightBtnText(getResources().getString(R.string.clear_all_history), view -> {
            ViewUtils.showClearHistory(mCtx, () -> {
                DbViewModel.sharedInstance().deleteAllBrowseHistory();
                mArrayDatas.clear();
                mAdapterHistory.notifyDataSetChanged();
            });
        });
    }

    @Override
    public void initData() {
        // Every page of td_browse_history, newest first.
        for (int n = 1; ; n++) {
            List<BrowseHistory> page = DbViewModel.sharedInstance().arrayBrowseHistory(n);
            mArrayDatas.addAll(page);
            // Same paging rule as BookmarksActivity.queryAllBookmarks: the first page shorter than
            // PAGE_SIZE, possibly an empty one, ends the loop.
            if (page.size() < BaseDbViewModel.PAGE_SIZE) {
                break;
            }
        }
        mAdapterHistory = new HistoryAdapter(mCtx);
        lv_data.setEmptyView(tv_no_data);
        lv_data.setAdapter(mAdapterHistory);
    }

    /**
     * Opens the page in a new tab of the browser behind this screen, then returns to it.
     */
    public void openUrl(String url) {
        // mNewMainActivity is a static reference. When it is null the tap only closes this screen
        // and opens nothing.
        if (NewMainActivity.mNewMainActivity != null) {
            NewMainActivity.mNewMainActivity.newWebTab(url);
        }
        finish();
    }

    /**
     * Non-static, so it can read the outer mArrayDatas and call openUrl.
     */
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
            if (convertView == null) {
                convertView = getView(R.layout.item_web_link);
            }
            BrowseHistory item = mArrayDatas.get(position);

            LinearLayout ll_container = convertView.findViewById(R.id.ll_container);
            ll_container.setTag(item);
            ll_container.setOnClickListener(v -> {
                // Reads the url from the tag set just above, so a recycled row opens the entry it
                // currently shows.
                openUrl(((BrowseHistory) v.getTag()).url);
            });

            ImageView img_delete = convertView.findViewById(R.id.img_delete);
            img_delete.setTag(item);
            img_delete.setOnClickListener(v -> {
                BrowseHistory history = (BrowseHistory) v.getTag();
                // The database delete is keyed by url rather than an id. The list then drops this
                // object, found by equals, and the adapter redraws.
                DbViewModel.sharedInstance().deleteBrowseHistory(history.url);
                mArrayDatas.remove(history);
                notifyDataSetChanged();
            });

            ImageView img_icon = convertView.findViewById(R.id.img_icon);
            ImageLoadingUtils.loadingImage(img_icon, R.mipmap.full_default_web_icon, item.icon, "");
            TextView tv_title = convertView.findViewById(R.id.tv_title);
            // Falls back to the url when the name is null or empty.
            tv_title.setText(Utility.isNullOrEmpty(item.name) ? item.url : item.name);
            TextView tv_url = convertView.findViewById(R.id.tv_url);
            tv_url.setText(item.url);
            return convertView;
        }
    }
}
