/*
 * An immutable event that carries one note string from the sender to its subscribers.
 */
package com.melmevio.ddzwawa.event;

/**
 * EventBus event: the order note entered on OrderNoteActivity.
 */
public class OrderNoteEvent {

    public final String note;

    public OrderNoteEvent(String note) {
        this.note = note;
    }
}
