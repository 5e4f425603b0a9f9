// Stand-in for the maker's common library (com.yyjr.commonlib): the refresh layout's RefreshState.
package com.yyjr.commonlib.widget.refresh.constant;

/**
 * The states a SmartRefreshLayout goes through; headers and footers hear each change.
 */
public enum RefreshState {
    None,
    PullDownToRefresh,
    ReleaseToRefresh,
    Refreshing,
    RefreshFinish,
    PullUpToLoad,
    ReleaseToLoad,
    Loading,
    LoadFinish
}
