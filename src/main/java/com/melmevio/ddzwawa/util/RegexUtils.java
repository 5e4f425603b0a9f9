/*
 * Static string checks built on java.util.regex.
 */
package com.melmevio.ddzwawa.util;

import java.util.regex.Pattern;

public final class RegexUtils {
    private RegexUtils(){
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Accepts exactly eleven digits starting with 1, e.g. 13800000000; a null argument makes
     * matcher throw, which the catch turns into false.
     */
    public static boolean isMobile(final String mobile){
        boolean isMatch = false;
        try {
            String regex = "^1[0-9]{10}$";
            isMatch = Pattern.compile(regex).matcher(mobile).matches();
        }catch (Exception e){

        }
        return isMatch;
    }

    /**
     * Null or empty input is false without running the pattern, which must match the whole input.
     */
    public static boolean matches(final String regex, final CharSequence input){
        return input != null && input.length() > 0 && Pattern.matches(regex,input);
    }

    public static boolean isUrl(CharSequence input){
        final String regex = "[a-zA-Z]+://[^\\s]*";
        return matches(regex,input);
    }
}
