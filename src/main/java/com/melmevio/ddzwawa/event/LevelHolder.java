package com.melmevio.ddzwawa.event;

/**
 * EventBus event: the doll at adapter position level was unticked in the bag.
 */
public class LevelHolder {

    public final int level;

    public LevelHolder(int level) {
        this.level = level;
    }
}
