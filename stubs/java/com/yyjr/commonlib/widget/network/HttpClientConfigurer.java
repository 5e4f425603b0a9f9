// Stand-in for the maker's common library (com.yyjr.commonlib): HttpClientConfigurer.
package com.yyjr.commonlib.widget.network;

import java.util.HashMap;
import java.util.Map;

/**
 * The base URL of each API domain name (the value of a request's "Domain-Name" header).
 * A JVM system property "domain.&lt;name&gt;" (e.g. domain.aiwawa) takes the place of the URL the
 * code gives for that name, also before the code has given one.
 */
public class HttpClientConfigurer {

    private static final HttpClientConfigurer INSTANCE = new HttpClientConfigurer();

    private final Map<String, String> baseUrls = new HashMap<>();

    private HttpClientConfigurer() {
    }

    public static HttpClientConfigurer getInstance() {
        return INSTANCE;
    }

    public synchronized void setBaseUrl(String domainName, String url) {
        baseUrls.put(domainName, url);
    }

    /**
     * The URL for the domain name: the system property if set, else the one given; null if none.
     */
    public synchronized String getBaseUrl(String domainName) {
        String override = System.getProperty("domain." + domainName);
        return override != null && !override.isEmpty() ? override : baseUrls.get(domainName);
    }
}
