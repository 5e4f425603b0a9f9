/*
 * The unticking counterpart of DollCheckedEvent: an immutable event that carries one adapter
 * position.
 */
package com.melmevio.ddzwawa.event;

/**
 * EventBus event: the doll at this adapter position was unticked in the bag.
 */
public class DollUncheckedEvent {

    public final int position;

    public DollUncheckedEvent(int position) {
        this.position = position;
    }
}
