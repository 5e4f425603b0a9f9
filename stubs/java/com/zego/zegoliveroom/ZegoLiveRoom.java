// Stand-in for the Zego LiveRoom SDK's ZegoLiveRoom engine: rooms, played streams and custom
// commands. Every room holds one in-process claw machine (ClawMachine) that publishes the room's
// two camera streams and answers custom commands. All callbacks arrive on the main thread.
package com.zego.zegoliveroom;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zego.zegoliveroom.callback.IZegoCustomCommandCallback;
import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback;
import com.zego.zegoliveroom.callback.IZegoLivePublisherCallback;
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.constants.ZegoAvConfig;
import com.zego.zegoliveroom.entity.ZegoStreamQuality;
import com.zego.zegoliveroom.entity.ZegoUser;

import java.util.HashSet;
import java.util.Set;

public class ZegoLiveRoom {
    /** Video size reported for every camera stream (portrait). */
    static final int VIDEO_WIDTH = 480, VIDEO_HEIGHT = 640;
    /** Play state code for a stream the room does not have. */
    static final int ERROR_NO_STREAM = 1;

    private static String sUserID, sUserName;

    private boolean inited;
    private ZegoAvConfig avConfig;
    /** Room logged in and the identity used there (null when logged out). */
    String roomID;
    String userID, userName;
    private ClawMachine machine;
    private final Set<String> playing = new HashSet<>();
    private IZegoLivePlayerCallback playerCallback;
    private IZegoLivePublisherCallback publisherCallback;
    private IZegoRoomCallback roomCallback;

    /** Identity used by the next loginRoom. */
    public static boolean setUser(String userID, String userName) {
        if (TextUtils.isEmpty(userID) || TextUtils.isEmpty(userName)) {
            return false;
        }
        sUserID = userID;
        sUserName = userName;
        return true;
    }

    /** The stand-in has a single environment. */
    public static void setTestEnv(boolean testEnv) {
    }

    /** Engine options such as "prefer_play_ultra_source=1": the stand-in plays one source only. */
    public static void setConfig(String config) {
    }

    /**
     * appID is ignored and success depends only on signKey and context being non-null, whereas the
     * SDK identifies the app by appID together with signKey.
     */
    public boolean initSDK(long appID, byte[] signKey, Context context) {
        inited = signKey != null && context != null;
        return inited;
    }

    public boolean unInitSDK() {
        logoutRoom();
        inited = false;
        return true;
    }

    public boolean setAVConfig(ZegoAvConfig config) {
        if (!inited || config == null) {
            return false;
        }
        // The config is only kept here and nothing reads it back, while the SDK applies it to
        // video capture and encoding.
        avConfig = config;
        return true;
    }

    public void setZegoLivePlayerCallback(IZegoLivePlayerCallback callback) {
        playerCallback = callback;
    }

    public void setZegoLivePublisherCallback(IZegoLivePublisherCallback callback) {
        publisherCallback = callback;
    }

    public void setZegoRoomCallback(IZegoRoomCallback callback) {
        roomCallback = callback;
    }

    /** Logs in with the user of setUser and answers with the streams of the room's machine. */
    public boolean loginRoom(final String roomID, int role, final IZegoLoginCompletionCallback callback) {
        // The role argument is ignored, unlike the SDK, where it decides whether the user joins as
        // anchor or audience.
        if (!inited || sUserID == null || TextUtils.isEmpty(roomID) || callback == null) {
            return false;
        }
        logoutRoom();
        this.roomID = roomID;
        userID = sUserID;
        userName = sUserName;
        machine = ClawMachine.forRoom(roomID);
        final ClawMachine m = machine;
        post(new Runnable() {
            @Override public void run() {
                callback.onLoginCompletion(0, m.streams());
            }
        });
        machine.join(this);
        return true;
    }

    public boolean logoutRoom() {
        if (roomID == null) {
            return false;
        }
        machine.leave(this);
        roomID = null;
        playing.clear();
        return true;
    }

    /**
     * Plays a stream of the room into the view (a TextureView or SurfaceView). Reports play
     * success, the video size and a quality report, or a play error when the room has no such
     * stream.
     */
    public boolean startPlayingStream(final String streamID, Object view) {
        if (roomID == null || TextUtils.isEmpty(streamID) || view == null) {
            return false;
        }
        playing.add(streamID);
        final boolean exists = machine.hasStream(streamID);
        post(new Runnable() {
            @Override public void run() {
                if (playerCallback == null || !playing.contains(streamID)) {
                    return;
                }
                playerCallback.onPlayStateUpdate(exists ? 0 : ERROR_NO_STREAM, streamID);
                if (exists && playing.contains(streamID)) {
                    playerCallback.onVideoSizeChangedTo(streamID, VIDEO_WIDTH, VIDEO_HEIGHT);
                    // One fixed quality report (quality 0, 800 kbit/s) is sent once per start,
                    // while the SDK sends measured values repeatedly as long as a stream plays.
                    ZegoStreamQuality quality = new ZegoStreamQuality();
                    quality.quality = 0;
                    quality.videoBitrate = 800;
                    playerCallback.onPlayQualityUpdate(streamID, quality);
                }
            }
        });
        return true;
    }

    public boolean stopPlayingStream(String streamID) {
        return playing.remove(streamID);
    }

    /** Nothing is published by this client, so there is nothing to stop. */
    public boolean stopPublishing() {
        return false;
    }

    /** Sends content to the members (the room's machine answers it); the callback tells delivery. */
    public boolean sendCustomCommand(ZegoUser[] members, final String content,
                                     final IZegoCustomCommandCallback callback) {
        if (roomID == null || members == null || members.length == 0 || TextUtils.isEmpty(content)) {
            return false;
        }
        boolean toMachine = false;
        for (ZegoUser member : members) {
            // Only the room's machine ever receives the command, so other listed members get
            // nothing, whereas the SDK sends it to every listed user.
            toMachine |= member != null && machine.userID.equals(member.userID);
        }
        final boolean deliver = toMachine;
        final String room = roomID;
        final ClawMachine m = machine;
        post(new Runnable() {
            @Override public void run() {
                if (callback != null) {
                    callback.onSendCustomCommand(0, room);
                }
                if (deliver) {
                    m.onCommand(ZegoLiveRoom.this, content);
                }
            }
        });
        return true;
    }

    /** A command from the machine to this client, delivered on the main thread. */
    void receive(final String fromUserID, final String fromUserName, final String content, final String room) {
        post(new Runnable() {
            @Override public void run() {
                if (roomCallback != null && room.equals(roomID)) {
                    roomCallback.onRecvCustomCommand(fromUserID, fromUserName, content, room);
                }
            }
        });
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
