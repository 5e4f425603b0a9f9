// Stand-in for the Zego LiveRoom SDK's room callback (connection, streams, custom commands).
package com.zego.zegoliveroom.callback;

import com.zego.zegoliveroom.entity.ZegoStreamInfo;

public interface IZegoRoomCallback {
    void onKickOut(int reason, String roomID);

    void onDisconnect(int errorCode, String roomID);

    void onReconnect(int errorCode, String roomID);

    void onTempBroken(int errorCode, String roomID);

    void onStreamUpdated(int type, ZegoStreamInfo[] streams, String roomID);

    void onStreamExtraInfoUpdated(ZegoStreamInfo[] streams, String roomID);

    /** A custom command (text) sent to this user by another user of the room. */
    void onRecvCustomCommand(String fromUserID, String fromUserName, String content, String roomID);
}
