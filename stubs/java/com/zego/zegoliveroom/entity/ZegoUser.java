// Stand-in for the Zego LiveRoom SDK's ZegoUser: a user of a room.
package com.zego.zegoliveroom.entity;

public class ZegoUser {
    public String userID;
    public String userName;
}
