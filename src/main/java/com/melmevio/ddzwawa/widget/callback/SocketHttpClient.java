/*
 * Holds one lazily built OkHttpClient for the whole process, so every caller of getClient shares
 * the same instance, connection pool and settings.
 */
package com.melmevio.ddzwawa.widget.callback;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class SocketHttpClient {

    private static volatile OkHttpClient client;

    private SocketHttpClient() {}

    /**
     * Double-checked locking. The volatile field makes sure other threads only ever see a fully
     * built client.
     */
    public static OkHttpClient getClient() {
        if (client == null) {
            synchronized (SocketHttpClient.class) {
                // Second check inside the lock: a thread that waited here while another built the
                // client must not build a second one.
                if (client == null) {
                    // A ping every 15 seconds keeps idle sockets open and finds dead connections.
                    client = new OkHttpClient()
                            .newBuilder()
                            .pingInterval(15, TimeUnit.SECONDS)
                            .retryOnConnectionFailure(true)
                            .build();
                }
            }
        }
        return client;
    }
}
