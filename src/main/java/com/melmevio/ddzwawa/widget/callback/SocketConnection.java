/*
 * Contract for a WebSocket connection: connect, send text or bytes, close or cancel, and report
 * state and queue size.
 */
package com.melmevio.ddzwawa.widget.callback;

import okhttp3.WebSocket;

import okio.ByteString;

interface SocketConnection {

    boolean isConnected();

    void connect();

    void close(int code);

    WebSocket getWebSocket();

    void cancel();

    boolean send(ByteString bytes);

    boolean send(String s);

    int getQueueSize();
}
