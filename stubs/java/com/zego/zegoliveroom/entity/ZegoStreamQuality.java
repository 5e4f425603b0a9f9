// Stand-in for the Zego LiveRoom SDK's ZegoStreamQuality: a quality report of a stream.
package com.zego.zegoliveroom.entity;

public class ZegoStreamQuality {
    /** 0 excellent, 1 good, 2 fair, 3 poor. */
    public int quality;
    /** kbit/s. */
    public double videoBitrate;
}
