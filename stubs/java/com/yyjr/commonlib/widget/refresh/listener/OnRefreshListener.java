// Stand-in for the maker's common library (com.yyjr.commonlib): the refresh layout's OnRefreshListener.
package com.yyjr.commonlib.widget.refresh.listener;

import com.yyjr.commonlib.widget.refresh.api.RefreshLayout;

public interface OnRefreshListener {

    /** The user pulled to refresh (or autoRefresh was called); call finishRefresh when done. */
    void onRefresh(RefreshLayout refreshLayout);
}
