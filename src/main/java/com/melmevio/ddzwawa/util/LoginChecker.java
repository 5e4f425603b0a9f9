/*
 * Static helpers: one decides login state from the session stored in PreferenceHelper, the other
 * masks phone numbers for display.
 */
package com.melmevio.ddzwawa.util;

import android.text.TextUtils;

import com.yyjr.commonlib.util.PreferenceHelper;

/**
 * Login state and the display of the account's phone numbers.
 */
public class LoginChecker {

    private LoginChecker() {
    }

    /**
     * Logged in = a session is stored; both logins write "session_id" and logout removes it.
     */
    public static boolean isLoggedIn() {
        return !TextUtils.isEmpty(PreferenceHelper.getInstance().getString("session_id"));
    }

    /**
     * An 11-digit mobile number with its middle four digits hidden (138****5678); other text as
     * it is, null as "".
     */
    public static String maskPhone(String phone) {
        if (phone == null) {
            return "";
        }
        // Only the length is checked, not whether the characters are digits. For example,
        // "13812345678" keeps indices 0-2 and 7-10, giving "138****5678", while a 10-character
        // text comes back unchanged.
        return phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
    }
}
