// Stand-in for the maker's common library (com.yyjr.commonlib): the refresh layout's RefreshHeader.
package com.yyjr.commonlib.widget.refresh.api;

/**
 * The view shown above the content while pulling down and refreshing.
 */
public interface RefreshHeader extends RefreshInternal {
}
