// Stand-in for the maker's common library (com.yyjr.commonlib): the web view holder's PermissionInterceptor.
package com.yyjr.commonlib.agentweb;

/**
 * Asked before a page is granted a permission (e.g. its location).
 */
public interface PermissionInterceptor {

    /**
     * @param url         the page asking
     * @param permissions the Android permissions concerned
     * @param action      what the page wants, e.g. "location"
     * @return true to refuse the page
     */
    boolean intercept(String url, String[] permissions, String action);
}
