/*
 * Holds one process-wide SocketClient, built with reconnect on and the shared OkHttp client, and
 * forwards connect, disconnect and send to it.
 */
package com.melmevio.ddzwawa.util;

import com.melmevio.ddzwawa.widget.callback.SocketHttpClient;
import com.melmevio.ddzwawa.widget.callback.SocketClient;
import com.yyjr.commonlib.util.AccountUtil;

public class SocketHelper {

    /**
     * Only the most recently connected client is tracked; connect closes the one before.
     * disconnect and send act on that one alone.
     */
    private static SocketClient client;

    public static SocketClient getClient() {
        return client;
    }

    public static void connect(String url) {
        // stop marks the old client as closed by the user, so its own reconnect timer cannot bring
        // it back beside the new one.
        disconnect();
        client = buildClient(url);
        client.start();
    }

    public static void disconnect() {
        if (client != null) {
            client.stop();
            client = null;
        }
    }

    private static SocketClient buildClient(String url) {
        return new SocketClient.Builder(AccountUtil.getContext())
                .setUrl(url)
                .setReconnect(true)
                .with(SocketHttpClient.getClient())
                .build();
    }

    /**
     * Nothing is queued: a message sent while disconnected or reconnecting is dropped.
     */
    public static void send(String msg) {
        // isConnected covers a client that was closed, which stays referenced until disconnect is
        // called.
        if (client != null && client.isConnected()) {
            client.send(msg);
        }
    }
}
