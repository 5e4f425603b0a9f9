/*
 * Tracks the connection in a state field guarded by the instance lock. connect moves IDLE or
 * FAILED to CONNECTING, OkHttp's onOpen sets CONNECTED, and a close or failure leads to IDLE or
 * FAILED. An unexpected drop schedules a reconnect on the main thread's Handler. close and cancel
 * both clear that schedule and set closedByUser, so no later drop reconnects until start runs
 * again.
 */
package com.melmevio.ddzwawa.widget.callback;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

/**
 * The app's socket client: one WebSocket to the URL given to the builder. start() connects,
 * stop() closes normally, isConnected() tells whether it is connected, send() sends a text. With
 * setReconnect(true) a dropped connection is opened again after RECONNECT_DELAY_MS. Every event
 * goes to the SocketListener, on OkHttp's thread.
 */
public class SocketClient implements SocketConnection {

    private static final long RECONNECT_DELAY_MS = 3000;

    private final String url;
    private final boolean reconnect;
    private final OkHttpClient client;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * An anonymous SocketListener that overrides nothing, so callback is never null before
     * setCallback is called.
     */
    private SocketListener callback = new SocketListener() {
    };
    private WebSocket webSocket;
    private int state = SocketConstants.STATE_IDLE;
    /**
     * Set by close and cancel and cleared only by start; while it is set, connectionLost schedules
     * nothing.
     */
    private boolean closedByUser;

    private SocketClient(Builder builder) {
        url = builder.url;
        reconnect = builder.reconnect;
        client = builder.client;
    }

    public void setCallback(SocketListener callback) {
        this.callback = callback;
    }

    public void start() {
        // Clearing the flag first lets a client stopped earlier reconnect automatically again.
        closedByUser = false;
        connect();
    }

    public void stop() {
        close(SocketConstants.CloseCode.NORMAL);
    }

    @Override
    public synchronized boolean isConnected() {
        return state == SocketConstants.STATE_CONNECTED;
    }

    @Override
    public synchronized void connect() {
        // A second connect while connecting or connected is ignored, so a reconnect that fires
        // after a manual connect opens no second socket.
        if (state == SocketConstants.STATE_CONNECTED || state == SocketConstants.STATE_CONNECTING) {
            return;
        }
        state = SocketConstants.STATE_CONNECTING;
        // The socket object is stored before it opens, so close and cancel can act on an attempt
        // still in progress.
        webSocket = client.newWebSocket(new Request.Builder().url(url).build(), listener);
    }

    /**
     * Closes the connection with code (1000 = normal) and stops reconnecting.
     */
    @Override
    public synchronized void close(int code) {
        closedByUser = true;
        state = SocketConstants.STATE_IDLE;
        // Removing all Handler messages drops a pending reconnect that would otherwise reopen the
        // socket.
        handler.removeCallbacksAndMessages(null);
        if (webSocket != null) {
            webSocket.close(code, code == SocketConstants.CloseCode.NORMAL
                    ? SocketConstants.Reason.NORMAL_CLOSE : SocketConstants.Reason.ABNORMAL_CLOSE);
        }
    }

    @Override
    public synchronized WebSocket getWebSocket() {
        return webSocket;
    }

    /**
     * Drops the connection at once, without a closing handshake, and stops reconnecting.
     */
    @Override
    public synchronized void cancel() {
        closedByUser = true;
        state = SocketConstants.STATE_IDLE;
        handler.removeCallbacksAndMessages(null);
        if (webSocket != null) {
            webSocket.cancel();
        }
    }

    @Override
    public synchronized boolean send(ByteString bytes) {
        return isConnected() && webSocket.send(bytes);
    }

    /**
     * Sends text; false when not connected or the send queue is full.
     */
    @Override
    public synchronized boolean send(String text) {
        return isConnected() && webSocket.send(text);
    }

    /**
     * Bytes waiting to be sent.
     */
    @Override
    public synchronized int getQueueSize() {
        // OkHttp reports the size as a long, which is cast to int here; before the first connect
        // this returns 0.
        return webSocket == null ? 0 : (int) webSocket.queueSize();
    }

    private synchronized void setState(int newState) {
        state = newState;
    }

    private synchronized void connectionLost() {
        // FAILED still passes connect's guard, so the scheduled retry can open a new socket.
        state = SocketConstants.STATE_FAILED;
        if (reconnect && !closedByUser) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs on the main thread after 3 s, unlike the other events; onReconnect is
                    // reported before the new attempt starts.
                    callback.onReconnect();
                    connect();
                }
            }, RECONNECT_DELAY_MS);
        }
    }

    private final WebSocketListener listener = new WebSocketListener() {
        @Override
        public void onOpen(WebSocket socket, Response response) {
            // CONNECTED is set before the callbacks run, so a send from onOpen already goes
            // through.
            setState(SocketConstants.STATE_CONNECTED);
            callback.onResponse(response);
            callback.onOpen();
        }

        @Override
        public void onMessage(WebSocket socket, String text) {
            callback.onMessage(text);
        }

        @Override
        public void onMessage(WebSocket socket, ByteString bytes) {
            callback.onMessage(bytes);
        }

        @Override
        public void onClosing(WebSocket socket, int code, String reason) {
            // Answers the peer's close frame with a normal close so the closing handshake can
            // complete.
            socket.close(SocketConstants.CloseCode.NORMAL, SocketConstants.Reason.NORMAL_CLOSE);
            callback.onClosing(code, reason);
        }

        @Override
        public void onClosed(WebSocket socket, int code, String reason) {
            setState(SocketConstants.STATE_IDLE);
            callback.onClosed(code, reason);
            // A close with code 1000 is treated as intended and not retried; any other code counts
            // as a drop, so 1001 from a server going away can schedule a reconnect.
            if (code != SocketConstants.CloseCode.NORMAL) {
                connectionLost();
            }
        }

        @Override
        public void onFailure(WebSocket socket, Throwable t, Response response) {
            // The listener hears of the failure before any retry is scheduled.
            callback.onFailure(t, response);
            connectionLost();
        }
    };

    /**
     * Only url, reconnect and client reach SocketClient; url and client must be set before the
     * first start, because connect builds the request from url and opens it with client.
     */
    public static class Builder {
        private String url;
        private boolean reconnect;
        private OkHttpClient client;

        /**
         * The context is not needed by the client.
         */
        public Builder(Context context) {
        }

        /**
         * The ws:// or wss:// URL to connect to.
         */
        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        /**
         * true: open the connection again when it drops.
         */
        public Builder setReconnect(boolean reconnect) {
            this.reconnect = reconnect;
            return this;
        }

        public Builder with(OkHttpClient client) {
            this.client = client;
            return this;
        }

        public SocketClient build() {
            return new SocketClient(this);
        }
    }
}
