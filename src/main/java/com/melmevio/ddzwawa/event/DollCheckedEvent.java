/*
 * An immutable event that carries one adapter position, which subscribers use to find the ticked
 * doll.
 */
package com.melmevio.ddzwawa.event;

/**
 * EventBus event: the doll at this adapter position was ticked in the bag.
 */
public class DollCheckedEvent {

    public final int position;

    public DollCheckedEvent(int position) {
        this.position = position;
    }
}
