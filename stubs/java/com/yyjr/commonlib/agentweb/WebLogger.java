// Stand-in for the maker's common library (com.yyjr.commonlib): the web view holder's WebLogger.
package com.yyjr.commonlib.agentweb;

/**
 * Receives what AgentWeb reports (pages loaded, refused JavaScript objects, failed downloads).
 */
public interface WebLogger {

    void log(String message);

    void log(String tag, String methodName, String message, Throwable e);
}
