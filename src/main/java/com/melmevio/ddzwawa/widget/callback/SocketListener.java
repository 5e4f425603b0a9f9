/*
 * Callback base for one socket connection's life: open, messages, reconnect, closing, closed and
 * failure, with onMessage overloaded by payload: text arrives as a String, binary as an okio
 * ByteString.
 */
package com.melmevio.ddzwawa.widget.callback;

import okhttp3.Response;

import okio.ByteString;

/**
 * Every hook is an empty no-op, so subclasses override only the events they care about.
 */
public abstract class SocketListener {
    public void onResponse(Response response) {}

    public void onMessage(String message) {}

    public void onMessage(ByteString bytes) {}

    public void onOpen() {}

    public void onReconnect() {}

    public void onClosing(int code, String reason) {}

    public void onClosed(int code, String reason) {}

    public void onFailure(Throwable t, Response response) {}
}
