// Stand-in for the maker's common library (com.yyjr.commonlib): the refresh layout's DefaultRefreshHeaderCreater.
package com.yyjr.commonlib.widget.refresh.api;

import android.content.Context;

/**
 * Makes the header of every SmartRefreshLayout that has none of its own.
 */
public interface DefaultRefreshHeaderCreater {

    RefreshHeader createRefreshHeader(Context context, RefreshLayout layout);
}
