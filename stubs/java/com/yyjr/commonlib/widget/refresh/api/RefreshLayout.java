// Stand-in for the maker's common library (com.yyjr.commonlib): the refresh layout's RefreshLayout.
package com.yyjr.commonlib.widget.refresh.api;

import com.yyjr.commonlib.widget.refresh.listener.OnLoadMoreListener;
import com.yyjr.commonlib.widget.refresh.listener.OnRefreshListener;

/**
 * A layout that refreshes its content when pulled down and loads more when pulled up or scrolled
 * to its end.
 */
public interface RefreshLayout {

    void setEnableRefresh(boolean enabled);

    void setEnableLoadMore(boolean enabled);

    void setOnRefreshListener(OnRefreshListener listener);

    void setOnLoadMoreListener(OnLoadMoreListener listener);

    boolean isRefreshing();

    boolean isLoading();

    /** Ends a running refresh; the header slides away after the delay it asks for. */
    void finishRefresh();

    /** Ends a running load; the footer slides away after the delay it asks for. */
    void finishLoadMore();

    /**
     * Starts a refresh as if the user had pulled.
     *
     * @return false if a refresh or load is running, refreshing is disabled or has no listener
     */
    boolean autoRefresh();

    /**
     * Starts loading more as if the user had pulled up.
     *
     * @return false if a refresh or load is running, loading more is disabled or has no listener
     */
    boolean autoLoadMore();
}
