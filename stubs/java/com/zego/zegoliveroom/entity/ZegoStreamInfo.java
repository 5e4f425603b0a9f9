// Stand-in for the Zego LiveRoom SDK's ZegoStreamInfo: a stream published in a room.
package com.zego.zegoliveroom.entity;

/**
 * Lacks the SDK's extraInfo field.
 */
public class ZegoStreamInfo {
    public String userID;
    public String userName;
    public String streamID;

    @Override
    public String toString() {
        return "ZegoStreamInfo{userID=" + userID + ", userName=" + userName + ", streamID=" + streamID + "}";
    }
}
