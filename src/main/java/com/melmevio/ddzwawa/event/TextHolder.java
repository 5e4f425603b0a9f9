package com.melmevio.ddzwawa.event;

/**
 * EventBus event: confirm receipt of the order with id text.
 */
public class TextHolder {

    public final String text;

    public TextHolder(String text) {
        this.text = text;
    }
}
