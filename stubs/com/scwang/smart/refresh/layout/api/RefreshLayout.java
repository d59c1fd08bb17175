// Stand-in for SmartRefreshLayout's RefreshLayout interface: what the refresh and load-more
// listeners are given (the SmartRefreshLayout itself).
package com.scwang.smart.refresh.layout.api;

public interface RefreshLayout {
    RefreshLayout finishRefresh();
}
