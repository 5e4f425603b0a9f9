// Stand-in for the Zego LiveRoom SDK's player callback (events of the played streams).
package com.zego.zegoliveroom.callback;

import com.zego.zegoliveroom.entity.ZegoStreamQuality;

public interface IZegoLivePlayerCallback {
    /** stateCode 0 = the stream plays, anything else = it failed. */
    void onPlayStateUpdate(int stateCode, String streamID);

    void onPlayQualityUpdate(String streamID, ZegoStreamQuality quality);

    void onInviteJoinLiveRequest(int seq, String fromUserID, String fromUserName, String roomID);

    void onRecvEndJoinLiveCommand(String fromUserID, String fromUserName, String roomID);

    /** The first frame of a stream arrived with this size. */
    void onVideoSizeChangedTo(String streamID, int width, int height);
}
