// Stand-in for the maker's common library (com.yyjr.commonlib): the refresh layout's RefreshFooter.
package com.yyjr.commonlib.widget.refresh.api;

/**
 * The view shown below the content while pulling up and loading more.
 */
public interface RefreshFooter extends RefreshInternal {

    /**
     * Shows or leaves the "no more data" look.
     *
     * @return whether the footer has such a look
     */
    boolean setNoMoreData(boolean noMoreData);
}
