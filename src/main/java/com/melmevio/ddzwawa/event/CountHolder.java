package com.melmevio.ddzwawa.event;

/**
 * EventBus event: the doll at adapter position count was ticked in the bag.
 */
public class CountHolder {

    public final int count;

    public CountHolder(int count) {
        this.count = count;
    }
}
