// Stand-in for the Zego LiveRoom SDK's callback of ZegoLiveRoom.sendCustomCommand.
package com.zego.zegoliveroom.callback;

public interface IZegoCustomCommandCallback {
    /** errorCode 0 = the command was delivered. */
    void onSendCustomCommand(int errorCode, String roomID);
}
