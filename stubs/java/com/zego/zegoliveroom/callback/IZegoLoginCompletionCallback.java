// Stand-in for the Zego LiveRoom SDK's login callback: the answer to ZegoLiveRoom.loginRoom.
package com.zego.zegoliveroom.callback;

import com.zego.zegoliveroom.entity.ZegoStreamInfo;

public interface IZegoLoginCompletionCallback {
    /** errorCode 0 = logged in; streamInfos = the streams published in the room. */
    void onLoginCompletion(int errorCode, ZegoStreamInfo[] streamInfos);
}
