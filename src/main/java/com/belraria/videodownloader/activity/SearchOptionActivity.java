/*
 * Lists the search engine choices read from the bundled search.json asset and lets the user pick
 * one as the default. initData parses the asset into BookmarkModel entries, marks the entry whose
 * url equals the saved default (or the first entry when nothing is saved), and binds ItemAdapter
 * to the list. Tapping a row or its radio button clears every isChecked flag, sets the chosen one,
 * saves it through SpUtils, redraws the list and broadcasts ACTION_CHANGED_SEARCH_ICON.
 */
package com.belraria.videodownloader.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.belraria.videodownloader.R;
import com.belraria.videodownloader.base.BaseFragmentActivity;
import com.belraria.videodownloader.base.BaseNewAdapter;
import com.belraria.videodownloader.downloadutility.Constant;
import com.belraria.videodownloader.utils.JsonToEntity;
import com.belraria.videodownloader.utils.SpUtils;
import com.belraria.videodownloader.utils.Utility;
import com.belraria.videodownloader.vo.BookmarkModel;

import org.xutils.x;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;

@ContentView(R.layout.activity_search_option)
public class SearchOptionActivity extends BaseFragmentActivity {

    @ViewInject(R.id.lv_data)
    public ListView lv_data;


    /**
     * Backing list for ItemAdapter; the isChecked flags here decide which radio button is on, and
     * after a selection exactly one is true.
     */
    public ArrayList<BookmarkModel> mArrayDatas = new ArrayList<>();

    public ItemAdapter mAdapterItem;


    @Override
    public void onBaseCreate() {
        x.view().inject(this);
    }


    @Override
    public void initControl() {
        setStatusTitle(getResources().getString(R.string.search_option));
    }

    @Override
    public void initData() {
        try (InputStream is = getAssets().open("search.json")) {
            // The buffer is sized from available() and filled by one read call, and new String
            // then decodes it with the platform default charset.
            int size = is.available();

            // Read the entire asset into a local byte buffer.
            byte[] buffer = new byte[size];
            is.read(buffer);

            // Convert the buffer into a string.
            String text = new String(buffer);

            // Each element of the JSON array becomes one BookmarkModel; its name and url are shown
            // by the row views.
            ArrayList<BookmarkModel> data = JsonToEntity.jsonToArrayEntity(new JSONArray(text), BookmarkModel.class);
            mArrayDatas.addAll(data);
            String szUrl = SpUtils.getDefaultSearchUrl(mCtx);
            // A saved value checks the entry whose url equals it exactly; if none matches, no row
            // starts checked.
            if (!Utility.isNullOrEmpty(szUrl)) {
                for (BookmarkModel model : mArrayDatas) {
                    if (model.url.equals(szUrl)) {
                        model.isChecked = true;
                        break;
                    }
                }
            } else {
                // With no saved default, the first entry is checked.
                mArrayDatas.get(0).isChecked = true;
            }

        } catch (Exception e) {
            // A read or parse failure is printed and skipped, and the adapter is still attached
            // below, over whatever entries the list holds.
            e.printStackTrace();
        }

        mAdapterItem = new ItemAdapter(mCtx);
        lv_data.setAdapter(mAdapterItem);
    }

    /**
     * Adapter over mArrayDatas, using the row position as the item id.
     */
    public class ItemAdapter extends BaseNewAdapter {

        public ItemAdapter(Context ctx) {

            setInflater(ctx);
        }

        @Override
        public int getCount() {
            return mArrayDatas.size();
        }

        @Override
        public Object getItem(int i) {
            return mArrayDatas.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View contentView, ViewGroup viewGroup) {

            // A row is inflated only when no recycled view is passed in. Tags and listeners are
            // reset on every bind, so a recycled row acts on its new model.
            if (contentView == null) {
                contentView = getView(R.layout.item_search_option);
            }

            BookmarkModel model = mArrayDatas.get(i);
            LinearLayout ll_container = contentView.findViewById(R.id.ll_container);
            // The model is stored as a tag on both the row and the radio button, so either click
            // handler reads the current item.
            ll_container.setTag(model);
            ll_container.setOnClickListener((view) -> {
                setIsCheck((BookmarkModel) view.getTag());

            });
            RadioButton rdo = contentView.findViewById(R.id.rdo);
            rdo.setTag(model);
            rdo.setOnClickListener((view) -> {
                setIsCheck((BookmarkModel) view.getTag());

            });

            TextView tv_name = contentView.findViewById(R.id.tv_name);
            TextView tv_url = contentView.findViewById(R.id.tv_url);
            rdo.setChecked(model.isChecked);

            tv_name.setText(model.name);
            tv_url.setText(model.url);
            return contentView;
        }

        /**
         * Makes model the only checked entry and saves it as name, dash, url; for example, a model
         * named N with url U is saved as "N-U".
         */
        private void setIsCheck(BookmarkModel model) {
            for (BookmarkModel m : mArrayDatas) {
                m.isChecked = false;
            }
            model.isChecked = true;
            SpUtils.setDefaultSearchUrl(mCtx, model.name + "-" + model.url);
            // Rebinding the rows makes every radio button reflect the new flags before the
            // broadcast goes out.
            notifyDataSetChanged();
            Intent intent = new Intent();
            intent.setAction(Constant.ACTION_CHANGED_SEARCH_ICON);
            mCtx.sendBroadcast(intent);
        }
    }

    public static void navThis(Context ctx) {
        ctx.startActivity(new Intent(ctx, SearchOptionActivity.class));

    }
}
