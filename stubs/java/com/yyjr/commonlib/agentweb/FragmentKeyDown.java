// Stand-in for the maker's common library (com.yyjr.commonlib): the web view holder's FragmentKeyDown.
package com.yyjr.commonlib.agentweb;

import android.view.KeyEvent;

/**
 * A fragment that wants its activity's key presses first (e.g. back to go back in the page).
 */
public interface FragmentKeyDown {

    /** @return true if the fragment used the key */
    boolean onFragmentKeyDown(int keyCode, KeyEvent event);
}
