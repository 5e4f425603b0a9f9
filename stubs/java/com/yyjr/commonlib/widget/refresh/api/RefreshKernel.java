// Stand-in for the maker's common library (com.yyjr.commonlib): the refresh layout's RefreshKernel.
package com.yyjr.commonlib.widget.refresh.api;

/**
 * The handle a refresh layout gives its header and footer in onInitialized.
 */
public interface RefreshKernel {

    RefreshLayout getRefreshLayout();
}
