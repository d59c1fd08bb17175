/*
 * Shows the stored bookmarks in a ListView dialog, using BookmarksActivity's adapter and query,
 * with tv_no_data as the empty view. Picking a row closes the dialog and, when the host is
 * NewMainActivity, opens the bookmark in a new web tab.
 */
package com.belraria.videodownloader.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.belraria.videodownloader.NewMainActivity;
import com.belraria.videodownloader.R;
import com.belraria.videodownloader.activity.BookmarksActivity;
import com.belraria.videodownloader.vo.BookmarkModel;

/**
 * The bookmarks list as a dialog over the browser (the in-place variant of BookmarksActivity). A
 * tap opens the bookmark in a new tab.
 */
public class PopupBookmarks extends BaseDialogView {

    public PopupBookmarks(Context ctx) {
        super(ctx);
    }

    @Override
    public View getView() {
        return LayoutInflater.from(mCtx).inflate(R.layout.popup_bookmarks, null);
    }

    @Override
    public void showDialogView() {
        super.showDialogView();
        if (mView == null) return;

        ListView lv_data = (ListView) mView.findViewById(R.id.lv_data);
        lv_data.setEmptyView(mView.findViewById(R.id.tv_no_data));
        // queryAllBookmarks runs on every show, on the calling thread, so each show lists the
        // bookmarks as they are at that moment.
        lv_data.setAdapter(new BookmarksActivity.BookmarkAdapter(mCtx, BookmarksActivity.queryAllBookmarks(), new BookmarksActivity.IOnPickBookmarkCallback() {
            @Override
            public void onPick(BookmarkModel model) {
                dismiss();
                // In any other host, picking a row only closes the dialog.
                if (mCtx instanceof NewMainActivity) {
                    ((NewMainActivity) mCtx).newWebTab(model.url);
                }
            }
        }));
    }
}
