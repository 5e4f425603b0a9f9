// Stand-in for the maker's common library (com.yyjr.commonlib): the refresh layout's OnLoadMoreListener.
package com.yyjr.commonlib.widget.refresh.listener;

import com.yyjr.commonlib.widget.refresh.api.RefreshLayout;

public interface OnLoadMoreListener {

    /** The list reached its end or was pulled up; call finishLoadMore when done. */
    void onLoadMore(RefreshLayout refreshLayout);
}
