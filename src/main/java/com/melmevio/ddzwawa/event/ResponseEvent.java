/*
 * An immutable event that carries the message text unparsed, so each subscriber decodes it itself.
 */
package com.melmevio.ddzwawa.event;

/**
 * EventBus event: one text message received on the socket client (widget.callback.SocketClient).
 */
public class ResponseEvent {

    public final String json;

    public ResponseEvent(String json) {
        this.json = json;
    }
}
