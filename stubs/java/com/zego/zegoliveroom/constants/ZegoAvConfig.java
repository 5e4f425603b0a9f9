// Stand-in for the Zego LiveRoom SDK's ZegoAvConfig: the capture/publish video preset.
package com.zego.zegoliveroom.constants;

public class ZegoAvConfig {
    /** Preset level, e.g. 3 = High. */
    public final int level;

    public ZegoAvConfig(int level) {
        this.level = level;
    }
}
