/*
 * Actions a browser tab host carries out for the tab UI: back, forward and home navigation,
 * opening a tab with a private flag, and closing or switching WebFragment tabs.
 */
package com.belraria.videodownloader.callback;

import com.belraria.videodownloader.fragment.WebFragment;

public interface IBrowseTabsCallback {
    /**
     * 返回
     */
    void onBack();

    /**
     * 回到浏览首页
     */
    void onHome();

    /**
     * 向前
     */
    void onForward();

    /**
     * 新增tab
     */
    void onNewTab(int iPrivate);

    /**
     * 关闭所有tabs
     */
    void onCloseAll();

    /**
     * 关闭tab
     */
    void onCloseTab(WebFragment removedFrag);

    void onSwitchTab(WebFragment selectedTab);
}
