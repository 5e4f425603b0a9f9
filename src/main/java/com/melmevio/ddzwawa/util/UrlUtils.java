/*
 * Normalises URLs before they are opened in the web page.
 */
package com.melmevio.ddzwawa.util;

/**
 * URLs handed to the in-app web page.
 */
public class UrlUtils {

    private UrlUtils() {
    }

    /**
     * Trims the URL and gives it "http://" when it has no scheme (config values may come as
     * "h5.host/page"); URLs with a scheme (http, https, weixin, about, ...) stay as they are.
     */
    public static String processUrl(String url) {
        String trimmed = url.trim();
        // Any "letters:" prefix counts as a scheme, so "h5.host:8080/x" also stays without a
        // prefix.
        return trimmed.matches("^[a-zA-Z][a-zA-Z0-9+.-]*:.*") ? trimmed : "http://" + trimmed;
    }
}
