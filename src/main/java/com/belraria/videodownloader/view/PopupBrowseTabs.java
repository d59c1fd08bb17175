/*
 * Shows the open tabs as a grid in a popup and turns each tap into a call on the owner's
 * IBrowseTabsCallback. The owner calls showDialogView(anchor, callback). That call keeps the
 * callback, publishes the tab list through the static DialogBrowseTabs.mArrayWebFragmentsAll,
 * clears old snapshots on a worker thread and then lets the base class show the popup, whose
 * content getView builds. The grid and the buttons share the owner's list object, so changes made
 * in the owner's handlers appear after notifyDataSetChanged. Switching tab, opening a tab and Done
 * all dismiss before calling the owner, while close-all keeps the popup open.
 */
package com.belraria.videodownloader.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import com.belraria.videodownloader.R;
import com.belraria.videodownloader.callback.IBrowseTabsCallback;
import com.belraria.videodownloader.fragment.WebFragment;
import com.belraria.videodownloader.utils.FileUtils;
import com.belraria.videodownloader.utils.Utility;

import java.util.ArrayList;

/**
 * Tab switcher shown over the bottom of the browser: a grid of all open tabs (the same rows as
 * DialogBrowseTabs) with new tab, new private tab and close-all buttons.
 */
public class PopupBrowseTabs extends BasePopupView {

    public ArrayList<WebFragment> mArrayWebFragments;
    public IBrowseTabsCallback mOnBrowseTabsCallback;
    public DialogBrowseTabs.GridViewTabsAdapter mAdapterTabs;

    public PopupBrowseTabs(Context ctx, ArrayList<WebFragment> arrayWebFragment) {
        super(ctx);
        // Keeps the caller's list object itself, not a copy, because the grid reads it live and
        // must see the tabs the owner adds or removes.
        mArrayWebFragments = arrayWebFragment;
    }

    public void showDialogView(View anchorView, IBrowseTabsCallback onBrowseTabsCallback) {
        // Set before the popup is shown, because every listener built in getView calls through
        // this field.
        mOnBrowseTabsCallback = onBrowseTabsCallback;
        // The grid rows guard the last tab through this shared list, as in DialogBrowseTabs.
        DialogBrowseTabs.mArrayWebFragmentsAll = mArrayWebFragments;
        // Snapshots of an earlier opening are not reused, the rows write new ones.
        new Thread(new Runnable() {
            @Override
            public void run() {
                FileUtils.deleteAllInDir(Utility.getSnapshotDir());
            }
        }).start();
        showDialogView(anchorView);
    }

    @Override
    public View getView() {
        View view = LayoutInflater.from(mCtx).inflate(R.layout.popup_browse_tabs, null);

        GridView lv_tabs = (GridView) view.findViewById(R.id.lv_tabs);
        mAdapterTabs = new DialogBrowseTabs.GridViewTabsAdapter(mCtx, Utility.getRadomName(), mArrayWebFragments, new IBrowseTabsCallback() {
            @Override
            public void onBack() {
                mOnBrowseTabsCallback.onBack();
            }

            @Override
            public void onHome() {
                mOnBrowseTabsCallback.onHome();
            }

            @Override
            public void onForward() {
                mOnBrowseTabsCallback.onForward();
            }

            @Override
            public void onNewTab(int iPrivate) {
                mOnBrowseTabsCallback.onNewTab(iPrivate);
            }

            @Override
            public void onCloseAll() {
                mOnBrowseTabsCallback.onCloseAll();
            }

            @Override
            public void onCloseTab(WebFragment webFragment) {
                mOnBrowseTabsCallback.onCloseTab(webFragment);
            }

            @Override
            public void onSwitchTab(WebFragment webFragment) {
                // Dismiss first, then let the owner bring the chosen tab forward.
                dismiss();
                mOnBrowseTabsCallback.onSwitchTab(webFragment);
            }
        });
        lv_tabs.setAdapter(mAdapterTabs);

        view.findViewById(R.id.tv_new_tab).setOnClickListener(v -> {
            dismiss();
            // 0 asks for a normal tab, and 1 below asks for a private one.
            mOnBrowseTabsCallback.onNewTab(0);
        });
        view.findViewById(R.id.tv_new_private_tab).setOnClickListener(v -> {
            dismiss();
            mOnBrowseTabsCallback.onNewTab(1);
        });
        // Closes every tab but the current one; the grid then shows what is left.
        view.findViewById(R.id.tv_close_all).setOnClickListener(v -> {
            mOnBrowseTabsCallback.onCloseAll();
            mAdapterTabs.notifyDataSetChanged();
        });
        view.findViewById(R.id.tv_done).setOnClickListener(v -> {
            dismiss();
        });
        return view;
    }
}
