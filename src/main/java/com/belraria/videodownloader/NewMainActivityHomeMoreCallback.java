/*
 * Handles the three actions of the home "more" popup for NewMainActivity, each acting on the
 * activity's current web tab (mCurrentFragmentWeb) or opening a new tab.
 */
package com.belraria.videodownloader;

import com.belraria.videodownloader.fragment.WebFragment;
import com.belraria.videodownloader.utils.Utility;
import com.belraria.videodownloader.view.PopupHomeMore;
import com.belraria.videodownloader.viewmodel.DbViewModel;

public class NewMainActivityHomeMoreCallback implements PopupHomeMore.IPopupHomeMoreCallback {
    private final NewMainActivity mainActivity;

    public NewMainActivityHomeMoreCallback(NewMainActivity activity){
        mainActivity = activity;
    }

    @Override
    public void onAddBookmarkClicked() {
        // With no current web tab there is nothing to bookmark, so the error toast is shown
        // instead.
        WebFragment currentFragmentWeb = mainActivity.mCurrentFragmentWeb;
        if(currentFragmentWeb!=null){
            String webTitle = currentFragmentWeb.getWebTitle();
            String currentUrl = mainActivity.mCurrentFragmentWeb.getCurrentUrl();
            // A null or empty page title falls back to the URL as the bookmark name.
            webTitle = Utility.isNullOrEmpty(webTitle)?currentUrl:webTitle;
            DbViewModel.sharedInstance().addBookmark(webTitle,currentUrl);
            Utility.toastMakeSuccess(mainActivity.mCtx,mainActivity.getResources().getString(R.string.has_added_bookmark));
        }else{
            Utility.toastMakeError(mainActivity.mCtx,mainActivity.getResources().getString(R.string.add_bookmark_fail));
        }
    }

    @Override
    public void onReloadUrl() {
        WebFragment currentFragmentWeb = mainActivity.mCurrentFragmentWeb;
        if(currentFragmentWeb!=null){
            currentFragmentWeb.reloadUrl();
        }
    }

    @Override
    public void onNewTabs() {
        // Opens a tab from a one-element array holding an empty URL.
        mainActivity.newWebTab(new String[]{""});
    }
}
