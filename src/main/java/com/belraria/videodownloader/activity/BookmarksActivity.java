/*
 * Loads every stored bookmark into memory through queryAllBookmarks, then shows them in a
 * ListView. The ListView is backed by a BookmarkAdapter, and the adapter's pick callback is the
 * only path back to the caller. Deletions go to the database and to the adapter's own list in the
 * same click, so the screen matches the table without a reload. The list's empty view, tv_no_data,
 * appears whenever the adapter count reaches zero, including after the last row is deleted.
 */
package com.belraria.videodownloader.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belraria.videodownloader.R;
import com.belraria.videodownloader.base.BaseFragmentActivity;
import com.belraria.videodownloader.base.BaseNewAdapter;
import com.belraria.videodownloader.downloadutility.Constant;
import com.belraria.videodownloader.utils.ImageLoadingUtils;
import com.belraria.videodownloader.utils.Utility;
import com.belraria.videodownloader.viewmodel.BaseDbViewModel;
import com.belraria.videodownloader.viewmodel.DbViewModel;
import com.belraria.videodownloader.vo.BookmarkModel;

import org.xutils.x;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved bookmarks. A tap hands the bookmark back to the caller (NewMainActivity opens it in a
 * new tab); the row's delete icon removes it.
 */
@ContentView(R.layout.activity_bookmarks)
public class BookmarksActivity extends BaseFragmentActivity {

    /**
     * Injected by x.view().inject in onBaseCreate, so it stays null until that call has run.
     */
    @ViewInject(R.id.lv_data)
    public ListView lv_data;

    @ViewInject(R.id.tv_no_data)
    public TextView tv_no_data;

    /**
     * Created in initData and holds the only in-memory copy of the loaded bookmarks.
     */
    public BookmarkAdapter mAdapterBookmark;

    /**
     * Started for result, so the pick arrives in the caller's onActivityResult.
     */
    public static void navThis(Context ctx) {
        ((Activity) ctx).startActivityForResult(new Intent(ctx, BookmarksActivity.class), Constant.RQ_BOOKMARK);
    }

    @Override
    public void onBaseCreate() {
        x.view().inject(this);
    }

    @Override
    public void initControl() {
        setStatusTitle(getResources().getString(R.string.bookmarks));
    }

    @Override
    public void initData() {
        // On a row tap the chosen model is returned under the key "bookmark", so BookmarkModel
        // must be a type Intent.putExtra accepts; the screen then finishes and the result reaches
        // the caller's onActivityResult.
        mAdapterBookmark = new BookmarkAdapter(mCtx, queryAllBookmarks(), new IOnPickBookmarkCallback() {
            @Override
            public void onPick(BookmarkModel model) {
                setResult(RESULT_OK, new Intent().putExtra("bookmark", model));
                finish();
            }
        });
        // Set before the adapter so that the list itself switches between the rows and the empty
        // text from the first layout on.
        lv_data.setEmptyView(tv_no_data);
        lv_data.setAdapter(mAdapterBookmark);
    }

    /**
     * Reads every page of td_bookmark, newest first.
     */
    public static ArrayList<BookmarkModel> queryAllBookmarks() {
        ArrayList<BookmarkModel> arrayDatas = new ArrayList<>();
        // Pages are numbered from 1 and the first page shorter than PAGE_SIZE ends the loop. If
        // PAGE_SIZE were 20 and there were 45 rows, pages 1 to 3 would return 20, 20 and 5,
        // stopping after page 3. With exactly 40 rows a third, empty page is fetched and ends it.
        for (int n = 1; ; n++) {
            List<BookmarkModel> page = DbViewModel.sharedInstance().arrayBookmarks(n);
            arrayDatas.addAll(page);
            if (page.size() < BaseDbViewModel.PAGE_SIZE) {
                break;
            }
        }
        return arrayDatas;
    }

    public interface IOnPickBookmarkCallback {
        void onPick(BookmarkModel model);
    }

    /**
     * Bookmark rows, shared with PopupBookmarks.
     */
    public static class BookmarkAdapter extends BaseNewAdapter {
        /**
         * The caller's list itself, not a copy, so the delete handler's removals also change the
         * list that was passed in.
         */
        public ArrayList<BookmarkModel> mArrayDatas;
        public IOnPickBookmarkCallback mOnPickCallback;

        public BookmarkAdapter(Context ctx, ArrayList<BookmarkModel> arrayDatas, IOnPickBookmarkCallback onPickCallback) {
            mArrayDatas = arrayDatas;
            mOnPickCallback = onPickCallback;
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
            // The position doubles as the id, so ids shift after a deletion.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled. Everything below, including both click listeners, is rebound on
            // every call, so a reused view never keeps the handlers of the row it showed before.
            if (convertView == null) {
                convertView = getView(R.layout.item_web_link);
            }
            BookmarkModel model = mArrayDatas.get(position);

            LinearLayout ll_container = convertView.findViewById(R.id.ll_container);
            // The model travels on the view's tag rather than by position, so the handler acts on
            // whichever row the view shows when it is tapped.
            ll_container.setTag(model);
            ll_container.setOnClickListener(v -> {
                mOnPickCallback.onPick((BookmarkModel) v.getTag());
            });

            ImageView img_delete = convertView.findViewById(R.id.img_delete);
            img_delete.setTag(model);
            img_delete.setOnClickListener(v -> {
                BookmarkModel m = (BookmarkModel) v.getTag();
                // The row is deleted in the database by bookmark_id first. The same object is then
                // removed from the list, found by equals, and the list is redrawn.
                DbViewModel.sharedInstance().deleteBookmark(m.bookmark_id);
                mArrayDatas.remove(m);
                notifyDataSetChanged();
            });

            ImageView img_icon = convertView.findViewById(R.id.img_icon);
            // Loads model.icon into the row, with the default web icon as the placeholder.
            ImageLoadingUtils.loadingImage(img_icon, R.mipmap.full_default_web_icon, model.icon, "");
            TextView tv_title = convertView.findViewById(R.id.tv_title);
            // Shows the URL instead when the name is null or empty, so no row has a blank title.
            tv_title.setText(Utility.isNullOrEmpty(model.name) ? model.url : model.name);
            TextView tv_url = convertView.findViewById(R.id.tv_url);
            tv_url.setText(model.url);
            return convertView;
        }
    }
}
