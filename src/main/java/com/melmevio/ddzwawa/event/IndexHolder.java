package com.melmevio.ddzwawa.event;

/**
 * EventBus event: a share from the web page succeeded; index is its activity_type.
 */
public class IndexHolder {

    public final int index;

    public IndexHolder(int index) {
        this.index = index;
    }
}
