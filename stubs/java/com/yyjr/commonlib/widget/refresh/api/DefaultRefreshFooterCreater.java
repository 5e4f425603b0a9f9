// Stand-in for the maker's common library (com.yyjr.commonlib): the refresh layout's DefaultRefreshFooterCreater.
package com.yyjr.commonlib.widget.refresh.api;

import android.content.Context;

/**
 * Makes the footer of every SmartRefreshLayout that has none of its own.
 */
public interface DefaultRefreshFooterCreater {

    RefreshFooter createRefreshFooter(Context context, RefreshLayout layout);
}
