/*
 * Runs one player's session at a remote prize machine that is watched over two live video streams
 * and driven by JSON commands. enterRoom logs into the shared ZegoLiveRoom, builds two ZegoStream
 * wrappers and plays them. It then accepts custom commands only from the machine user and moves
 * the RoomStateManager state forward: Applying, WaitingBoard, ConfirmBoard, Boarding,
 * WaitingGameResult and Ended. Backend calls add room info, the encrypted board config, a fetch id
 * and the result upload, and the three LogBean records are sent together once per turn.
 * currentIndex decides both which camera is shown and how direction presses map to moves.
 * setGameView and the two TextureView fields must be set before the login completes, because its
 * callback uses them; releaseRoom undoes the SDK setup when the player leaves.
 */
package com.melmevio.ddzwawa.ui.home.presenter;

import android.Manifest;
import android.app.DialogFragment;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.melmevio.ddzwawa.R;
import com.melmevio.ddzwawa.RealApplication;
import com.melmevio.ddzwawa.api.LogApi;
import com.melmevio.ddzwawa.base.BaseResponse;
import com.melmevio.ddzwawa.bean.BannerBean;
import com.melmevio.ddzwawa.bean.ConfigBean;
import com.melmevio.ddzwawa.bean.CurrPlayerBean;
import com.melmevio.ddzwawa.bean.LogBean;
import com.melmevio.ddzwawa.bean.PlayerApiBean;
import com.melmevio.ddzwawa.bean.Room;
import com.melmevio.ddzwawa.bean.RoomPlayerBean;
import com.melmevio.ddzwawa.bean.UMengEnum;
import com.melmevio.ddzwawa.bean.ZegoStream;
import com.melmevio.ddzwawa.net.BaseObserver;
import com.melmevio.ddzwawa.net.RxTransformers;
import com.melmevio.ddzwawa.util.Analytics;
import com.melmevio.ddzwawa.util.BitmapWatermark;
import com.melmevio.ddzwawa.util.DateFormatUtils;
import com.melmevio.ddzwawa.util.GsonHolder;
import com.melmevio.ddzwawa.util.ImageSaver;
import com.melmevio.ddzwawa.util.PageRouter;
import com.melmevio.ddzwawa.util.PermissionUtils;
import com.melmevio.ddzwawa.util.ServiceHelper;
import com.melmevio.ddzwawa.util.StatisticsHelper;
import com.melmevio.ddzwawa.util.ThreadUtils;
import com.melmevio.ddzwawa.ui.home.contract.BannerContract;
import com.melmevio.ddzwawa.ui.home.view.PlayGameActivity;
import com.melmevio.ddzwawa.ui.home.view.RechargeActivity;
import com.melmevio.ddzwawa.view.GameStateView;
import com.melmevio.ddzwawa.zego.RoomStateManager;
import com.melmevio.ddzwawa.zego.ZegoSdkManager;
import com.melmevio.ddzwawa.zego.audio.AudioPlayer;
import com.melmevio.ddzwawa.zego.user.ZegoUserConfig;
import com.melmevio.ddzwawa.zego.dialog.GameFailedDialog;
import com.melmevio.ddzwawa.zego.dialog.GameNormalDialog;
import com.melmevio.ddzwawa.zego.dialog.GameSuccessStateDialog;
import com.melmevio.ddzwawa.zego.keys.GameState;
import com.yyjr.commonlib.util.PreferenceHelper;
import com.yyjr.commonlib.util.ToastUtils;
import com.yyjr.commonlib.network.ApiManager;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback;
import com.zego.zegoliveroom.callback.IZegoLivePublisherCallback;
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.entity.AuxData;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;
import com.zego.zegoliveroom.entity.ZegoStreamQuality;
import com.zego.zegoliveroom.entity.ZegoUser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Pattern;

/**
 * activity, api and data are not declared in this class, so they come from
 * BannerContract.BannerPresenter; the banner methods below use them together with the game flow.
 */
public class GameRoomPresenter extends BannerContract.BannerPresenter {

    /**
     * Codes passed to showLeaveQueueDialog and switched on in performLeaveAction to pick what
     * happens after leaving the queue.
     */
    public static final int ACTION_CUSTOMER_SERVICE = 2;
    public static final int ACTION_RECHARGE = 3;
    public static final int ACTION_EXIT = 1;
    /**
     * Latest room info response from loadRoomInfo; its currency is compared with price before a
     * new or continued turn, and a null value skips that check.
     */
    RoomPlayerBean currentPlayer;
    /**
     * Whole seconds left on the boarding countdown, updated on each tick while Boarding;
     * uploadGameLog subtracts it from the game time to get the duration.
     */
    private int remainingSeconds;
    /**
     * one time has two states:Boarding and WaitingResult
     */
    private CountDownTimer countDownTimer;
    /**
     * Session ID kept by handleGameReady on a fresh turn, so that startGameSession can send it to
     * uploadGameConfig.
     */
    private String sessionId;
    /**
     * Counts camera switches; even values show streams[0] and odd values show streams[1], and the
     * parity also remaps the direction buttons.
     */
    private int currentIndex = 0;
    /**
     * Set by applyForNextTurn and consumed by handleGameReady, which then confirms boarding at
     * once instead of showing the ready screen.
     */
    private boolean pendingContinue = false;
    /**
     * Queue length from the last queue update; applyForNextTurn shows it as the player's expected
     * position, or idle when it is 0.
     */
    private int queueSize = 0;
    /**
     * Default length is 2.Default index 0 primary Stream;1:secondary Stream
     */
    private List<ZegoStream> streams = new ArrayList<>(2);
    /**
     * Stream IDs from the login result, reordered by normalizeStreamIds; element 0 is sent as
     * stream_alias in the result upload.
     */
    ArrayList<String> streamIds;
    /**
     * Shared SDK instance from ZegoSdkManager; releaseRoom clears the callbacks that enterRoom
     * installs on it.
     */
    private ZegoLiveRoom zegoLiveRoom;
    /**
     * streamList is replaced with streamIds after login, and roomID stays null until a WWJS user
     * stream is found; onRecvCustomCommand ignores every command while roomID is null.
     */
    private Room room;
    String roomId;
    /**
     * Sent as room_r_id only when non-empty; enterRoom overwrites the initial "" with the intent
     * extra, which may be null.
     */
    String roomRId = "";
    /**
     * Targets for the two streams; they are read inside the login callback, so they must be
     * assigned before login completes.
     */
    public TextureView primaryView, secondaryView;

    private final int stateOne = 1, stateTwo = 2, stateThree = 3, stateFour = 4, stateFive = 5;

    /**
     * Passed to showRoomInfo; loadPlayerInfo sets it true when the current player's ID does not
     * yield a numeric code.
     */
    private boolean useFallbackRoom;
    /**
     * Kept as text from the intent and parsed with Integer.parseInt whenever currency is compared
     * against it.
     */
    String price;
    String productName;
    private GameRoomView gameView;
    /**
     * Log records of type 0, 1 and 2, built during one turn and uploaded together by flushLogs.
     */
    private LogBean openLog, grabLog, endLog;

    /**
     * Only creates the empty ID list and Room and gets the shared live room; no login or network
     * call happens until enterRoom.
     */
    public GameRoomPresenter(PlayGameActivity activity) {
        streamIds = new ArrayList<>();
        zegoLiveRoom = ZegoSdkManager.getInstance().getLiveRoom();
        room = new Room();
        setData(activity);
        this.activity = activity;
    }

    /**
     * Callbacks the presenter makes into the screen as commands, quality reports and API replies
     * arrive.
     */
    public interface GameRoomView {

        /**
         * Shows this user's place in the queue
         *
         * @param position
         */
        void showQueuePosition(int position);

        /**
         * Shows the player currently at the machine
         *
         * @param currPlayer
         */
        void showCurrentPlayer(CurrPlayerBean currPlayer);

        /**
         * Receives each room info response together with the current useFallbackRoom flag.
         */
        void showRoomInfo(RoomPlayerBean roomPlayerBean, boolean useFallbackRoom);

        void showPrice(String price);

        void showTimeout();

        void showMessage(String message);

        /**
         * Takes one of the SIGNAL_ constants below.
         */
        void showSignal(int signal);

        void showWaitingResult();

        /**
         * Receives a whole number of seconds as text.
         */
        void showCountdown(String seconds);

        void showPlayingState();

        void showTotalPlayers(String total);

        void showLoading();

        void showIdle();

        void showQueueSize(String size);

        void prepareDisplay();

        void showBoarding();

        void showGameReady();

        /**
         * Signal levels from best (4) to none (0); onPlayQualityUpdate maps SDK quality 0 to 3
         * onto levels 4 to 1.
         */
        int SIGNAL_EXCELLENT = 4;
        int SIGNAL_GOOD = 3;
        int SIGNAL_FAIR = 2;
        int SIGNAL_POOR = 1;
        int SIGNAL_NONE = 0;
    }

    @Override public void start() {

    }

    /**
     * Banner position sent by loadBannerList; PlayGameActivity sets it from its position_id extra.
     */
    private String positionId;

    /**
     * Must be called before loadBannerList, which sends this value.
     */
    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    @Override
    public void loadBannerList() {
        loadBanner(positionId);
    }

    @Override
    public void loadBanner(String position_id) {
        // Posts position_id with retry and lifecycle binding; a success response is cast to
        // BannerBean for data.showBanner, and a failure shows its message only when non-empty.
        Map<String, String> map = new HashMap<>();
        map.put("position_id", position_id);
        api.getBanners(map).compose(RxTransformers.retryTransformer()).compose(activity.bindToLifecycle()).subscribe(
            new BaseObserver<BaseResponse>(activity.context, false) {
                @Override protected void onSuccess(BaseResponse baseResponse) {
                    BannerBean bannerBean = (BannerBean) baseResponse;
                    data.showBanner(bannerBean);
                }

                @Override protected void onFailure(int errorCode, String message) {
                    if (!TextUtils.isEmpty(message))
                        ToastUtils.show(message);
                }
            });
    }

    /**
     * Appends up to two wrappers to streams and then pads to two. For example, with one ID
     * streams[0] gets that ID on primaryView with the video1 states, and the pad gets a null ID on
     * secondaryView with those same states. With no IDs the pads share the array of four nulls.
     */
    public void initStreams(TextureView primaryView, TextureView secondaryView) {
        if (room != null) {
            /** Calculate the number of streams added */
            int numberOfStreams = room.streamList.size() >= 2 ? 2 : room.streamList.size();
            String[] streamsStates = new String[4];

            for (int i = 0; i < numberOfStreams; i++) {
                if (i == 0) {
                    streamsStates = activity.getResources().getStringArray(R.array.video1_state);
                    streams.add(new ZegoStream(room.streamList.get(0), primaryView, streamsStates));
                } else {
                    streamsStates = activity.getResources().getStringArray(R.array.video2_state);
                    streams.add(new ZegoStream(room.streamList.get(1), secondaryView, streamsStates));
                }
            }
            // Padding keeps streams at two entries, which the index-based access by currentIndex %
            // 2 elsewhere relies on.
            if (streams.size() < 2) {
                for (int i = streams.size(); i < 2; i++) {
                    streams.add(new ZegoStream(null, secondaryView, streamsStates));
                }
            }
            Log.e("Stream---", streams.get(0).getStreamID());
        }
    }

    /**
     * Returns the live list, so callers see later changes to it.
     */
    public List<ZegoStream> getStreams() {
        return streams;
    }

    /**
     * Enter a room
     */
    public void enterRoom() {
        // Room number, price, product name and secondary room ID all come from the launching
        // intent; without roomid nothing below runs.
        roomId = activity.getIntent().getStringExtra("roomid");
        price = activity.getIntent().getStringExtra("price");
        productName = activity.getIntent().getStringExtra("product_name");
        roomRId = activity.getIntent().getStringExtra("room_r_id");
        StatisticsHelper.getInstance().setRoomId(roomRId);
        if (roomId != null) {
            // Room info is requested at the same time as the login, not after it.
            loadRoomInfo();
            // Logs in with role value 2; the completion callback, not this call, sets up the
            // streams and UI.
            zegoLiveRoom.loginRoom(roomId, 2,
                new IZegoLoginCompletionCallback() {
                    @Override
                    public void onLoginCompletion(int errorCode, ZegoStreamInfo[] streamInfos) {
                        // Only error code 0 is handled; any other code leaves the screen without
                        // streams and does not retry.
                        if (errorCode == 0) {
                            /** Sign in successful */
                            for (ZegoStreamInfo streamInfo : streamInfos) {
                                RoomStateManager.getInstance()
                                    .printLog("[onLoginCompletion], streamInfo: " + streamInfo.toString());
                                // The first stream whose user name starts with WWJS is taken as
                                // the machine user; it sets room.roomID, which enables custom
                                // command handling.
                                if (!TextUtils.isEmpty(streamInfo.userID) && !TextUtils.isEmpty(streamInfo.userName)) {
                                            if (streamInfo.userName.startsWith("WWJS")) {
                                                ZegoUser userInfo = new ZegoUser();
                                                userInfo.userID = streamInfo.userID;
                                                userInfo.userName = streamInfo.userName;
                                                room.roomID = roomId;
                                                room.roomName = streamInfo.userName;
                                                RoomStateManager.getInstance().setWawajiUser(userInfo);
                                                break;
                                            }
                                        }

                            }
                            // All stream IDs are collected, including the machine user's, before
                            // they are reordered.
                            for (ZegoStreamInfo info : streamInfos) {
                                streamIds.add(info.streamID);
                            }
                            normalizeStreamIds();
                            Log.e("streams 0 ----", streamIds.get(0));
                            room.streamList = streamIds;
                            initStreams(primaryView, secondaryView);
                            if (RoomStateManager.getInstance().getWawajiUser() == null) {
                                RoomStateManager.getInstance().printLog("[onLoginCompletion] error, No UserInfo Of WaWaJi");
                            }
                            // The view must be set by now, since these calls are made directly on
                            // gameView.
                            gameView.prepareDisplay();
                            gameView.showPrice(price);
                            gameView.showBoarding();
                            Log.i("PlayActivity", "App comes to foreground");
                            // Set Zego SDK to switch back to low stream playback as default first
                            ZegoLiveRoom.setConfig("prefer_play_ultra_source=0");
                            // Start playing
                            if (currentIndex % 2 == 0) {
                                streams.get(1).playStream(0);
                                streams.get(0).playStream(0);
                            } else {
                                streams.get(0).playStream(0);
                                streams.get(1).playStream(0);
                            }
                            // Tells RoomStateManager the login succeeded, after the streams have
                            // started.
                            RoomStateManager.getInstance().onLoginSuccess();
                        }
                    }
                });
            zegoLiveRoom.setZegoLivePlayerCallback(new IZegoLivePlayerCallback() {
                @Override
                public void onPlayStateUpdate(int stateCode, String streamID) {
                    // Index of the stream currently shown; only that one is checked against
                    // streamID in the failure branch.
                    int currentShowIndex = currentIndex % 2;
                    if (streams.size() >= 1) {
                        ZegoStream stream = streams.get(currentShowIndex);
                        // Code 0 marks only IDs containing nullStream as failed; a real stream
                        // becomes PlaySuccess later in onVideoSizeChangedTo.
                        if (stateCode == 0) {
                            for (ZegoStream aStream : streams) {
                                if (aStream.getStreamID().contains("nullStream"))
                                    aStream.setStreamState(ZegoStream.StreamState.PlayFail);
                            }
                        } else {
                            // A non-zero code marks the stream with a matching ID as PlayFail.
                            for (ZegoStream aStream : streams) {
                                if (aStream.getStreamID().equals(streamID)) {
                                    aStream.setStreamState(ZegoStream.StreamState.PlayFail);
                                    break;
                                }
                            }
                            if (stream.getStreamID().equals(streamID))
                                ;
                        }
                        // Updates the view from the shown stream's state after every play state
                        // report.
                        refreshPlayState();
                        RoomStateManager.getInstance()
                            .printLog("[onPlayStateUpdate], streamID: " + streamID + " ,errorCode: " + stateCode
                                + ", currentShowIndex: " + currentShowIndex);
                    }
                }

                @Override public void onPlayQualityUpdate(String streamID, ZegoStreamQuality quality) {
                    // Quality reports for the stream not shown are ignored.
                    if (streams.size() >= 1) {
                        ZegoStream stream = streams.get(currentIndex % 2);
                        if (stream.getStreamID().equals(streamID)) {
                            // A near-zero video bitrate switches the view to loading with no
                            // signal.
                            if (quality.videoBitrate < 0.00001) {
                                gameView.showLoading();
                                gameView.showSignal(GameRoomView.SIGNAL_NONE);
                            }
                            // SDK quality 0 to 3 maps to SIGNAL_EXCELLENT down to SIGNAL_POOR; any
                            // other value leaves the indicator unchanged.
                            switch (quality.quality) {
                                case 0:
                                    gameView.showSignal(GameRoomView.SIGNAL_EXCELLENT);
                                    break;
                                case 1:
                                    gameView.showSignal(GameRoomView.SIGNAL_GOOD);
                                    break;
                                case 2:
                                    gameView.showSignal(GameRoomView.SIGNAL_FAIR);
                                    break;
                                case 3:
                                    gameView.showSignal(GameRoomView.SIGNAL_POOR);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }

                @Override public void onInviteJoinLiveRequest(int i, String s, String s1, String s2) {

                }

                @Override public void onRecvEndJoinLiveCommand(String s, String s1, String s2) {

                }

                // The first video size report for a stream is taken as proof that it plays; the
                // stream is shown only if it is the current camera.
                @Override public void onVideoSizeChangedTo(String streamID, int i, int i1) {
                    if (streams != null && streams.size() != 0) {
                        for (ZegoStream aStream : streams) {
                            if (aStream.getStreamID().equals(streamID)) {
                                aStream.setStreamState(ZegoStream.StreamState.PlaySuccess);
                                break;
                            }
                        }
                        int currentShowIndex = currentIndex % 2;
                        ZegoStream stream = streams.get(currentShowIndex);
                        if (stream.getStreamID().equals(streamID)) {
                            stream.show();
                        }
                        refreshPlayState();
                        RoomStateManager.getInstance()
                            .printLog("[onVideoSizeChanged], streamID: " + streamID + ", currentShowIndex: "
                                + currentShowIndex);
                    }
                }
            });
            zegoLiveRoom.setZegoLivePublisherCallback(
                new IZegoLivePublisherCallback() { // Stream publish callback
                    @Override
                    public void onPublishStateUpdate(int stateCode, String streamID, HashMap<String, Object> info) {
                        RoomStateManager.getInstance()
                            .printLog("[onPublishStateUpdate], streamID: " + streamID + ", errorCode: " + stateCode);
                    }

                    @Override public void onJoinLiveRequest(int i, String s, String s1, String s2) {

                    }

                    @Override public void onPublishQualityUpdate(String s, ZegoStreamQuality zegoStreamQuality) {

                    }

                    @Override public AuxData onAuxCallback(int i) {
                        return null;
                    }

                    @Override public void onCaptureVideoSizeChangedTo(int i, int i1) {

                    }

                    @Override
                    public void onMixStreamConfigUpdate(int i, String s, HashMap<String, Object> hashMap) {

                    }
                });
            zegoLiveRoom.setZegoRoomCallback(new IZegoRoomCallback() {
                @Override public void onKickOut(int i, String s) {

                }

                // A disconnect also sets the signal indicator to none; reconnect and
                // temporary-break events only show a toast.
                @Override public void onDisconnect(int errorCode, String s) {
                    ToastUtils.show("网络连接断开！");
                    gameView.showSignal(GameRoomView.SIGNAL_NONE);
                }

                @Override public void onReconnect(int i, String s) {
                    ToastUtils.show("网络连接断开！正在尝试重连");
                }

                @Override public void onTempBroken(int i, String s) {
                    ToastUtils.show("服务器连接异常！正在尝试恢复");
                }

                @Override public void onStreamUpdated(int type, ZegoStreamInfo[] zegoStreamInfos, String s) {

                }

                @Override public void onStreamExtraInfoUpdated(ZegoStreamInfo[] zegoStreamInfos, String s) {

                }

                @Override public void onRecvCustomCommand(String userID, String userName, String content, String s2) {
                    // A command is handled only when its room argument equals room.roomID,
                    // RoomStateManager recognises the sender as the machine user, and the content
                    // is non-empty.
                    if (s2 != null && room.roomID != null) {
                        if (RoomStateManager.getInstance().isFromWawaji(userID)) {
                            if (room.roomID.equals(s2) && !TextUtils.isEmpty(content)) {
                                handleCustomCommand(content);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Orders the stream IDs so the "_2" stream comes first and pads missing streams with placeholders
     */
    private void normalizeStreamIds() {
        // For example, ["a_1","a_2"] becomes ["a_2","a_1"], ["x"] becomes
        // ["x","STREAM_NOT_EXIST_"], and ["x_2"] becomes the two placeholders. A count of 0 or of
        // 3 or more also gives the two placeholders.
        ArrayList<String> normalizedIds = new ArrayList<>();
        if (streamIds.size() == 2) {
            for (String streamId : streamIds) {
                if (streamId.endsWith("_2")) {
                    normalizedIds.add(streamId);
                }
            }
            // The second stream is added only when exactly one ID ends with _2; with none,
            // normalizedIds stays empty and the original order is kept.
            if (normalizedIds.size() == 1) {
                for (String streamId : streamIds) {
                    if (!streamId.endsWith("_2")) {
                        normalizedIds.add(streamId);
                    }
                }
            }
        } else if (streamIds.size() == 1) {
            for (String streamId : streamIds) {
                // In the one-ID case contains is used rather than endsWith, so an ID with _2
                // anywhere in it is treated as the _2 stream.
                if (!streamId.contains("_2")) {
                    normalizedIds.add(streamId);
                }
            }
            if (normalizedIds.size() == 1) {
                normalizedIds.add("STREAM_NOT_EXIST_");
            } else {
                normalizedIds.add("STREAM_NOT_EXIST__2");
                normalizedIds.add("STREAM_NOT_EXIST_");
            }
        } else {
            normalizedIds.add("STREAM_NOT_EXIST__2");
            normalizedIds.add("STREAM_NOT_EXIST_");
        }

        // The list is replaced only when it has exactly two entries, so after login streamIds
        // always holds two IDs.
        if (normalizedIds.size() == 2) {
            streamIds = normalizedIds;
        }
    }

    /**
     * Mode "1" is used when a turn becomes ready and "0" when the view returns to idle; every
     * stream is stopped before any is restarted, so the new config applies to all of them.
     */
    private void restartPlayback(String mode) {
        // Set Zego SDK to switch back to high / low stream playback
        ZegoLiveRoom.setConfig("prefer_play_ultra_source=" + mode);
        for (ZegoStream stream : streams) {
            stream.stopPlayStream();
        }
        for (ZegoStream stream : streams) {
            stream.playStream(0);
        }
    }

    /**
     * Reads streams[currentIndex % 2], so streams must already hold that entry; initStreams pads
     * it to two.
     */
    public void refreshPlayState() {
        int currentShowIndex = this.currentIndex % 2;
        if (streams.get(currentShowIndex).isPlaySuccess()) {
            gameView.showPlayingState();
        } else {
            gameView.showLoading();
        }
    }

    /**
     * Gson turns the JSON into a map whose numbers are Doubles and whose nested objects are
     * LinkedTreeMaps, which is why the casts below use those types.
     */
    private void handleCustomCommand(String command) {
        RoomStateManager.getInstance().printLog("[handleRecvCustomCMD], msg: " + command);
        Map<String, Object> map = parseCommandJson(command);
        if (map == null) {
            RoomStateManager.getInstance().printLog("[handleRecvCustomCMD] error, map is null");
            return;
        }
        // cmd and seq must be present as numbers; session_id may be absent, and a missing data
        // object stops handling.
        int nCMDType = ((Double) map.get("cmd")).intValue();
        int nSeq = ((Double) map.get("seq")).intValue();
        String strSessionID = (String) map.get("session_id");
        Map<String, Object> dataMap = (Map<String, Object>) map.get("data");

        if (dataMap == null) {
            RoomStateManager.getInstance().printLog("[handleRecvCustomCMD] error, data is null");
            return;
        }

        // Each numeric command type goes to one handler; any other value is ignored.
        switch (nCMDType) {
            case 272:
                handleApplyResult(nSeq, dataMap);//申请
                break;
            case 258:
                handleGameReady(nSeq, strSessionID, dataMap);
                break;
            case 273:
                handleConfirmBoardReply(nSeq, strSessionID, dataMap);//进机
                break;
            case 260:
                handleGameResult(nSeq, strSessionID, dataMap);
                break;
            case 274:
                handleReplyCancelApply(nSeq, strSessionID, dataMap);
                break;
            case 257:
                handleGameInfoUpdate(dataMap);
                break;
            case 275:
                handleResponseGameInfo(nSeq, dataMap);
                break;
            default:
                break;
        }

    }

    /**
     * Reply to the command of the application
     *
     * @param nSeq
     * @param dataMap
     */
    private void handleApplyResult(int nSeq, Map<String, Object> dataMap) {
        RoomStateManager.getInstance().printLog("[handleApplyResult] enter");

        if (!isSeqMatch(nSeq)) {
            return;
        }

        LinkedTreeMap<String, String> player = (LinkedTreeMap) dataMap.get("player");
        if (!isPlayerSelf(player)) {
            return;
        }

        RoomStateManager.getInstance().printLog("[handleApplyResult], currentSate: " + RoomStateManager.getInstance().getCurrentState());

        if (RoomStateManager.getInstance().getCurrentState() != GameState.Applying) {
            RoomStateManager.getInstance().printLog("[handleApplyResult] error, state mismatch");
            return;
        }
        int result = ((Double) dataMap.get("result")).intValue();
        if (result == 0) {//申请成功
            String sessionID = (String) dataMap.get("session_id");
            // An empty session ID returns here, leaving the state at Applying.
            if (TextUtils.isEmpty(sessionID)) {
                RoomStateManager.getInstance().printLog("[handleApplyResult] error, sessionID is null");
                return;
            }
            RoomStateManager.getInstance().setSessionID(sessionID);
            RoomStateManager.getInstance().setCurrentState(GameState.WaitingBoard);
            int queueIndex = ((Double) dataMap.get("index")).intValue();

            if (!pendingContinue) {
            }
            // The start time is recorded only on a successful apply, for the later session time
            // report.
            StatisticsHelper.getInstance().recordStartTime();
        } else {
            Toast.makeText(activity, activity.getString(R.string.apply_faile), Toast.LENGTH_SHORT).show();
            gameView.showIdle();
            RoomStateManager.getInstance().enterEndedState();
        }
    }

    /**
     * Handles the reply to a cancel-apply request
     *
     * @param nSeq
     * @param strSessionId
     * @param dataMap
     */
    private void handleReplyCancelApply(int nSeq, String strSessionId, Map<String, Object> dataMap) {
        RoomStateManager.getInstance().printLog("[handleReplyCancelApply] enter");
        if (!isSeqMatch(nSeq)) {
            return;
        }

        if (!isSessionMatch(strSessionId)) {
            return;
        }
        RoomStateManager.getInstance().printLog("[handleReplyCancelApply], currentSate: " + RoomStateManager.getInstance().getCurrentState());

        if (RoomStateManager.getInstance().getCurrentState() != GameState.WaitingBoard) {
            RoomStateManager.getInstance().printLog("[handleReplyCancelApply] error, state mismatch");
            return;
        }
        StatisticsHelper.getInstance().reportSessionTime();
        gameView.showIdle();
        RoomStateManager.getInstance().enterEndedState();
    }

    /**
     * Unlike the reply handlers it does not check seq; it requires a matching session, this
     * player, and WaitingBoard.
     */
    private void handleGameReady(int nSeq, String strSessionId, Map<String, Object> dataMap) {
        RoomStateManager.getInstance().printLog("[handleGameReady] enter");
        if (!isSessionMatch(strSessionId)) {
            return;
        }
        LinkedTreeMap<String, String> player = (LinkedTreeMap) dataMap.get("player");
        if (!isPlayerSelf(player)) {
            return;
        }

        RoomStateManager.getInstance().printLog("[handleGameReady], currentSate: " + RoomStateManager.getInstance().getCurrentState());
        // A ready notice that arrives while the state is still Applying is accepted by moving the
        // state to WaitingBoard first.
        if (RoomStateManager.getInstance().getCurrentState() == GameState.Applying) {
            RoomStateManager.getInstance().printLog("[handleGameReady], fix state");
            RoomStateManager.getInstance().setCurrentState(GameState.WaitingBoard);
        }
        if (RoomStateManager.getInstance().getCurrentState() != GameState.WaitingBoard) {
            RoomStateManager.getInstance().printLog("[handleGameReady] error, state mismatch");
            return;
        }

        // Stops any earlier countdown so its callbacks no longer update the view.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        // Adopts this message's seq, so the confirm-board reply that follows passes isSeqMatch.
        RoomStateManager.getInstance().setCurrentSeq(nSeq);
        // After a continue request the board is confirmed at once, with no ready screen. Otherwise
        // the session ID is kept for startGameSession and playback switches to mode "1".
        if (pendingContinue) {
            pendingContinue = false;
            RoomStateManager.getInstance().printLog("[handleGameReady], continue to play");
            uploadGameConfig(strSessionId);
        } else {
            sessionId = strSessionId;
            gameView.showGameReady();
            restartPlayback("1");
            StatisticsHelper.getInstance().reportRoomTime();
        }
    }

    /**
     * Requires a matching seq and session and the ConfirmBoard state; a non-zero result shows a
     * toast and leaves the state at ConfirmBoard.
     */
    private void handleConfirmBoardReply(int nSeq, String strSessionId, Map<String, Object> dataMap) {
        RoomStateManager.getInstance().printLog("[handleConfirmBoardReply] enter");

        if (!isSeqMatch(nSeq)) {
            return;
        }

        if (!isSessionMatch(strSessionId)) {
            return;
        }
        RoomStateManager.getInstance().printLog("[handleConfirmBoardReply], currentSate: " + RoomStateManager.getInstance().getCurrentState());

        if (RoomStateManager.getInstance().getCurrentState() != GameState.ConfirmBoard) {
            RoomStateManager.getInstance().printLog("[handleConfirmBoardReply] error, state mismatch");
            return;
        }

        int nErrorCode = ((Double) dataMap.get("result")).intValue();
        if (nErrorCode != 0) {
            RoomStateManager.getInstance().printLog("[handleConfirmBoardReply] error, confirm board fail");
            Toast.makeText(activity, "上机校验失败", Toast.LENGTH_SHORT).show();
            return;
        }

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        // When RoomStateManager allows boarding, the state becomes Boarding, a fetch id is
        // requested and a countdown starts. With a game time of 30000 the label first shows 31 and
        // the ticks then show 30, 29 and so on down.
        if (RoomStateManager.getInstance().canBoard()) {
            RoomStateManager.getInstance().setCurrentState(GameState.Boarding);
            requestFetchId();
            gameView.showCountdown("" + (RoomStateManager.getInstance().getGameTime() / 1000 + 1));
            countDownTimer =
                new CountDownTimer(RoomStateManager.getInstance().getGameTime() + 1, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Ticks after the state has left Boarding change nothing.
                        if (RoomStateManager.getInstance().getCurrentState() == GameState.Boarding) {
                            remainingSeconds = (int) (millisUntilFinished / 1000);
                            gameView.showCountdown("" + (millisUntilFinished / 1000));
                        }
                    }

                    @Override
                    public void onFinish() {
                        // When time runs out in Boarding, the grab is sent automatically, just as
                        // onGoClick would send it.
                        if (RoomStateManager.getInstance().getCurrentState() == GameState.Boarding) {
                            gameView.showCountdown("" + 0);
                            gameView.showTimeout();
                            RoomStateManager.getInstance().grab();
                        }
                    }
                }.start();
        }
    }

    /**
     * Requires a matching session and this player. Outside WaitingGameResult the result is
     * confirmed at once with the pendingContinue flag and no dialog is shown.
     */
    private void handleGameResult(int nSeq, String strSessionID, Map<String, Object> dataMap) {
        RoomStateManager.getInstance().printLog("[handleGameResult] enter");

        if (!isSessionMatch(strSessionID)) {
            return;
        }

        LinkedTreeMap<String, String> player = (LinkedTreeMap) dataMap.get("player");
        if (!isPlayerSelf(player)) {
            return;
        }

        RoomStateManager.getInstance().printLog("[handleGameResult], currentSate: " + RoomStateManager.getInstance().getCurrentState());

        if (RoomStateManager.getInstance().getCurrentState() != GameState.WaitingGameResult) {
            RoomStateManager.getInstance().confirmGameResult(nSeq, pendingContinue);
            RoomStateManager.getInstance().printLog("[handleGameResult], remain handleGameResult from Server");
            return;
        }

        //STAGE_WAITTING_GAME_RESULT
        if (failedDialog != null) {
            RoomStateManager.getInstance().printLog("[handleGameResult], confirm dialog is visible");
            return;
        }

        if (successDialog != null) {
            RoomStateManager.getInstance().printLog("[handleGameResult], confirm dialog is visible");
            return;
        }

        if (normalDialog != null && normalDialog.isVisible()) {
            return;
        }

        if (resultHandled) {
            return;
        }

        // The encrypted result is uploaded as is_grap before the dialog is shown, and that upload
        // also completes the turn's logs.
        encryptedResult = (String) dataMap.get("encrypted_result");
        uploadGameLog(encryptedResult);
        Log.e("updateGameResault", "updateGameResault");
        final int result = ((Double) dataMap.get("result")).intValue();
        // Pauses the current thread for 500 ms before the dialog appears.
        ThreadUtils.sleep(500L);
        // A result of 1 shows the success dialog and any other value shows the failed one; either
        // way resultHandled blocks a second dialog until requestFetchId resets it.
        if (result == 1) {
            showSuccessDialog(nSeq);
            resultHandled = true;
        } else {
            showFailedDialog(nSeq);
            resultHandled = true;
        }
    }

    /**
     * Each dialog field is non-null while its dialog is up; the button and timeout paths set it
     * back to null.
     */
    private GameFailedDialog failedDialog;
    GameSuccessStateDialog successDialog;
    GameNormalDialog normalDialog;
    String encryptedResult;
    boolean resultHandled;

    /**
     * Cancel confirms the result without continuing and returns to idle. Sure either opens the
     * recharge dialog when currency is below price or confirms with continue and applies again.
     * Share opens the invite URL with activity_type=3.
     */
    private void showFailedDialog(final int nSeq) {
        failedDialog = new GameFailedDialog();
        failedDialog.setListener(new GameFailedDialog.FailedListener() {
            @Override public void onCancel() {
                countDownTimer.cancel();
                failedDialog.dismiss();
                failedDialog = null;
                RoomStateManager.getInstance().confirmGameResult(nSeq, false);
                gameView.showIdle();
                restartPlayback("0");
            }

            @Override public void onSure() {
                countDownTimer.cancel();
                failedDialog.dismiss();
                failedDialog = null;
                // When currency is short, the result is not confirmed here and showRechargeDialog
                // resets RoomStateManager instead.
                if (currentPlayer != null
                    && currentPlayer.getData().getCurrency() < Integer.parseInt(price)) {
                    countDownTimer.cancel();
                    showRechargeDialog();
                } else {
                    RoomStateManager.getInstance().confirmGameResult(nSeq, true);
                    applyForNextTurn();
                    flushLogs();
                }
            }

            @Override public void onShare() {
                PageRouter.openUrl(activity,
                    PreferenceHelper.getInstance().getString("invite_friend_url") + "?activity_type=3");
                failedDialog.dismiss();
            }
        });

        // Nothing is shown once the activity is finishing.
        if (!activity.isFinishing()) {
            failedDialog.setCancelable(false);
            failedDialog.show(activity.getFragmentManager(), "GameFailedDialog");
            // Message 1 dismisses the dialog after 5 s; the 6-second timer below then ends the
            // state if no button was pressed.
            handler.sendEmptyMessageDelayed(1, 5000);
            countDownTimer =
                new CountDownTimer((1000 * 5 + 1000), 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (RoomStateManager.getInstance().getCurrentState() == GameState.WaitingGameResult) {
                            failedDialog.setCancelText(
                                activity.getString(R.string.confirm_cancel, "" + (millisUntilFinished / 1000)));
                        }
                    }

                    @Override
                    public void onFinish() {
                        // The timeout acts only while the state is still WaitingGameResult: it
                        // ends the state, returns the view to idle and playback to mode "0", and
                        // reports the end of the game with 0.
                        if (RoomStateManager.getInstance().getCurrentState() == GameState.WaitingGameResult) {
                            failedDialog.dismiss();
                            failedDialog = null;
                            RoomStateManager.getInstance().enterEndedState();
                            gameView.showIdle();
                            restartPlayback("0");
                            reportGameState(0);
                        }
                    }
                }.start();
        }
    }

    /**
     * Works like showFailedDialog but with share type 2. Message 3 dismisses the dialog after 5 s,
     * and a 5-second timer ends the turn.
     */
    private void showSuccessDialog(final int nSeq) {
        successDialog = new GameSuccessStateDialog();
        successDialog.setFirstLayout(true);
        successDialog.setListener(new GameSuccessStateDialog.SuccessListener() {
            @Override public void onCancel() {
                countDownTimer.cancel();
                successDialog.dismiss();
                successDialog = null;
                RoomStateManager.getInstance().confirmGameResult(nSeq, false);
                gameView.showIdle();
                restartPlayback("0");
            }

            @Override public void onSure() {
                countDownTimer.cancel();
                successDialog.dismiss();
                successDialog = null;
                if (currentPlayer != null
                    && currentPlayer.getData().getCurrency() < Integer.parseInt(price)) {
                    countDownTimer.cancel();
                    showRechargeDialog();
                } else {
                    RoomStateManager.getInstance().confirmGameResult(nSeq, true);
                    applyForNextTurn();
                    flushLogs();
                }
            }

            @Override public void onLayoutReady() {

            }

            @Override public void onShare() {
                PageRouter.openUrl(activity,
                    PreferenceHelper.getInstance().getString("invite_friend_url") + "?activity_type=2");
                successDialog.dismiss();
            }
        });
        if (!activity.isFinishing()) {
            successDialog.setCancelable(false);
            successDialog.show(activity.getFragmentManager(), "GameFailedDialog");

            handler.sendEmptyMessageDelayed(3, 5000);
            countDownTimer =
                new CountDownTimer(1000 * 5, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Adds 1 to the seconds, so a tick with 4999 ms left shows 5.
                        if (RoomStateManager.getInstance().getCurrentState() == GameState.WaitingGameResult) {
                            successDialog.setCancelText(activity.getString(R.string.confirm_cancel,
                                "" + ((millisUntilFinished / 1000) + 1)));
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (RoomStateManager.getInstance().getCurrentState() == GameState.WaitingGameResult) {
                            successDialog.dismiss();
                            successDialog = null;
                            RoomStateManager.getInstance().enterEndedState();
                            gameView.showIdle();
                            restartPlayback("0");
                            reportGameState(0);
                        }
                    }
                }.start();
            // The view enters the waiting-result state after the dialog and timer are started.
            gameView.showWaitingResult();
        }
    }

    /**
     * Information about game status
     *
     * @param nSeq
     * @param dataMap
     */
    private void handleResponseGameInfo(int nSeq, Map<String, Object> dataMap) {
        RoomStateManager.getInstance().printLog("[handleResponseGameInfo] enter");
        if (!isSeqMatch(nSeq)) {
            return;
        }

        int nGameTime = ((Double) dataMap.get("game_time")).intValue();
        RoomStateManager.getInstance().setGameTime(nGameTime);
        updateQueueInfo(dataMap);
    }

    /**
     * Status of the game
     *
     * @param dataMap
     */

    private void handleGameInfoUpdate(Map<String, Object> dataMap) {
        RoomStateManager.getInstance().printLog("[handleGameInfoUpdate] enter");
        updateQueueInfo(dataMap);
    }

    /**
     * total must be present. When queue is given, the player entry's id picks the current player
     * display, and the user's 1-based place is found: third in the list gives 3, and absent gives
     * 0.
     */
    private void updateQueueInfo(Map<String, Object> dataMap) {
        int number = ((Double) dataMap.get("total")).intValue();
        gameView.showTotalPlayers("" + number);
        ArrayList<Map<String, Object>> list = (ArrayList) dataMap.get("queue");
        int nQueueIndex = 0;
        if (list != null) {
            LinkedTreeMap<String, String> player = (LinkedTreeMap) dataMap.get("player");
            String currentPlayerId = player.get("id");
            if (!TextUtils.isEmpty(currentPlayerId)) {
                Log.e("curr_id", currentPlayerId);
                loadPlayerInfo(currentPlayerId);
            } else {
                gameView.showCurrentPlayer(null);
            }
            queueSize = list.size();
            gameView.showQueueSize(queueSize + "");
            int n = list.size();
            for (int i = 0; i < n; i++) {
                Object id = list.get(i).get("id");
                if (ZegoUserConfig.getInstance().getUserID().equals(id)) {
                    nQueueIndex = i + 1;
                    break;
                }
            }
        } else {
            gameView.showQueueSize("" + 0);
        }
        // The view update depends on the state: Ended shows idle, Applying or WaitingBoard shows
        // the queue place, ConfirmBoard shows boarding, and any other state leaves the view
        // unchanged.
        if (RoomStateManager.getInstance().getCurrentState() == GameState.Ended) {
            gameView.showIdle();
        } else if (RoomStateManager.getInstance().getCurrentState() == GameState.Applying || RoomStateManager.getInstance()
                .getCurrentState() == GameState.WaitingBoard) {
            gameView.showQueuePosition(nQueueIndex);
        } else if (RoomStateManager.getInstance().getCurrentState() == GameState.ConfirmBoard
            && RoomStateManager.getInstance().getCurrentState() == GameState.ConfirmBoard) {
            gameView.showBoarding();
        }
    }

    /**
     * Continue to apply
     */
    private void applyForNextTurn() {
        pendingContinue = true;
        RoomStateManager.getInstance().prepareContinue();
        if (queueSize == 0)
            gameView.showIdle();
        else
            gameView.showQueuePosition(queueSize);
        RoomStateManager.getInstance().applyGame(true, new RoomStateManager.GameActionCallback() {
            @Override public void onFailure() {

                showCommandError("Apply");
            }
        });
    }

    /**
     * Reports the game start with 1, records the UTC start time in yyyy-MM-ddTHH:mm:ssZ form, then
     * requests the board config for the session kept by handleGameReady.
     */
    public void startGameSession() {
        reportGameState(1);
        SimpleDateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        startTime = utcFormat.format(new Date());
        uploadGameConfig(sessionId);
    }

    /**
     * Returns null for empty input or unparseable JSON; the exception is printed, not rethrown.
     */
    private Map<String, Object> parseCommandJson(String command) {
        Map<String, Object> map = null;
        if (!TextUtils.isEmpty(command)) {
            try {
                Gson gson = new Gson();
                map = gson.fromJson(command, new HashMap<String, Object>().getClass());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    /**
     * Compares with the seq RoomStateManager holds, which handleGameReady updates.
     */
    private boolean isSeqMatch(int seq) {
        if (RoomStateManager.getInstance().getCurrentSeq() != seq) {
            RoomStateManager.getInstance()
                .printLog("Error, seq mismatch, rspSeq: " + seq + ", currentSeq: " + RoomStateManager.getInstance()
                    .getCurrentSeq());
            return false;
        }
        return true;
    }

    /**
     * A null player or an id different from the local user's ID rejects the message.
     */
    private boolean isPlayerSelf(LinkedTreeMap<String, String> player) {
        if (player == null) {
            RoomStateManager.getInstance().printLog("Error, player is null");
            return false;
        }
        if (!ZegoUserConfig.getInstance().getUserID().equals(player.get("id"))) {
            RoomStateManager.getInstance()
                .printLog("Error, msg is not mine, my UserID: " + ZegoUserConfig.getInstance().getUserID() + ", player UserID: "
                    + player.get("id"));
            return false;
        }
        return true;
    }

    /**
     * An empty session ID never matches.
     */
    private boolean isSessionMatch(String strSessionID) {
        if (TextUtils.isEmpty(strSessionID) || !strSessionID.equals(RoomStateManager.getInstance().getSessionID())) {
            RoomStateManager.getInstance().printLog(
                "Error, sessionID not equal, my sessionID: " + RoomStateManager.getInstance().getSessionID() + ", sessionID: "
                    + strSessionID);
            return false;
        }
        return true;
    }

    /**
     * Any command-send failure returns the view to idle and playback to mode "0", and ends the
     * state.
     */
    private void showCommandError(String command) {
        RoomStateManager.getInstance().printLog("send cmd error: " + command);
        Toast.makeText(activity, activity.getString(R.string.send_cmd_error), Toast.LENGTH_SHORT).show();
        gameView.showIdle();
        restartPlayback("0");
        RoomStateManager.getInstance().enterEndedState();
    }

    /**
     * Manipulation of releasing
     */
    public void releaseRoom() {
        // When you leave the room, set the Zego SDK format back to low stream
        ZegoLiveRoom.setConfig("prefer_play_ultra_source=0");
        for (ZegoStream stream : streams) {
            stream.stopPlayStream();
        }
        zegoLiveRoom.stopPublishing();
        zegoLiveRoom.logoutRoom();
        // The SDK instance is shared: its callbacks let go of this room.
        zegoLiveRoom.setZegoLivePlayerCallback(null);
        zegoLiveRoom.setZegoLivePublisherCallback(null);
        zegoLiveRoom.setZegoRoomCallback(null);
        RoomStateManager.getInstance().reset();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Asks for confirmation only during Boarding; otherwise it releases the room and finishes at
     * once.
     */
    public void exitRoom() {
        if (RoomStateManager.getInstance().getCurrentState() == GameState.Boarding) {
            final GameNormalDialog dialog = new GameNormalDialog();
            dialog.setBackgroundRes(R.drawable.comm_tk_img_phone);
            dialog.setContent("正在游戏中,是否离开房间?");
            dialog.setListener(new GameNormalDialog.NormalListener() {
                @Override public void onCancel() {
                    dialog.dismiss();
                }

                @Override public void onSure() {
                    dialog.dismiss();
                    AudioPlayer.getInstance().stopAll();
                    releaseRoom();
                    activity.finish();
                }
            });
            dialog.show(activity.getFragmentManager(), "GameDialog");
        } else {
            releaseRoom();
            AudioPlayer.getInstance().stopAll();
            activity.finish();
        }
    }

    /**
     * Only in WaitingBoard; a successful cancel is completed by handleReplyCancelApply when its
     * reply arrives.
     */
    private void cancelApply() {
        if (RoomStateManager.getInstance().getCurrentState() == GameState.WaitingBoard) {
            RoomStateManager.getInstance().cancelApply(new RoomStateManager.GameActionCallback() {
                @Override public void onFailure() {

                    Toast.makeText(activity, activity.getString(R.string.cancel_apply_failed), Toast.LENGTH_SHORT)
                        .show();
                }
            });
        }
    }

    /**
     * Does nothing outside WaitingBoard. On confirm it sends the cancel and then performs the
     * action without waiting for the reply.
     */
    public void showLeaveQueueDialog(final int action) {
        if (RoomStateManager.getInstance().getCurrentState() == GameState.WaitingBoard) {
            final GameNormalDialog dialog = new GameNormalDialog();
            dialog.setBackgroundRes(R.drawable.comm_tk_img_phone);
            dialog.setContent("正在预约排队中,是否离开房间?");
            dialog.setListener(new GameNormalDialog.NormalListener() {
                @Override public void onCancel() {
                    dialog.dismiss();
                }

                @Override public void onSure() {
                    dialog.dismiss();
                    cancelApply();
                    AudioPlayer.getInstance().stopAll();
                    performLeaveAction(action);
                }
            });
            dialog.show(activity.getFragmentManager(), "GameDialog");
        }
    }

    private void performLeaveAction(int action) {
        switch (action) {
            case ACTION_EXIT:
                activity.finish();
                break;
            case ACTION_CUSTOMER_SERVICE:
                ServiceHelper.getInstance().start(activity);
                break;
            case ACTION_RECHARGE:
                activity.navigateTo(RechargeActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * A null session ID sends nothing. The config request carries the current time, and that same
     * timestamp is passed with the returned encrypted config to confirmBoard.
     */
    public void uploadGameConfig(final String strSessionID) {
        if (!activity.isFinishing()) {
            final long now = System.currentTimeMillis();
            HashMap<String, String> map = new HashMap<>();
            if (strSessionID != null) {
                map.put("sess", strSessionID);
                map.put("conf", "1");
                map.put("times", now + "");
                map.put("room_no", roomId);//当前房间号
                if (!TextUtils.isEmpty(roomRId)) {
                    map.put("room_r_id", roomRId);
                }
                api.getRoomConfig(map).compose(RxTransformers.retryTransformer()).compose(activity.bindToLifecycle())
                    .subscribe(new BaseObserver<BaseResponse>(activity.context, false) {
                        @Override
                        protected void onSuccess(BaseResponse baseResponse) {
                            ConfigBean configBean = (ConfigBean) baseResponse;
                            String strEncryptedConfig = configBean.getData().getC();
                            RoomStateManager.getInstance()
                                .confirmBoard(true, strEncryptedConfig, now, new RoomStateManager.GameActionCallback() {
                                    @Override public void onFailure() {

                                        RoomStateManager.getInstance()
                                            .printLog("[CMDCenter_getEntrptedConfig] error, confirm board fail");
                                    }
                                });
                        }

                        @Override
                        protected void onFailure(int errorCode, String message) {
                            ToastUtils.show(message);
                        }
                    });
            }
        }
    }

    /**
     * Each success replaces currentPlayer, which the currency checks read, and shows the room with
     * the current useFallbackRoom flag.
     */
    public void loadRoomInfo() {
        if (!activity.isFinishing()) {
            HashMap<String, String> map = new HashMap<>();
            map.put("room_id", roomId);
            if (!TextUtils.isEmpty(roomRId)) {
                map.put("room_r_id", roomRId);
            }
            api.getRoomInfo(map).compose(RxTransformers.retryTransformer()).compose(activity.bindToLifecycle())
                .subscribe(new BaseObserver<BaseResponse>(activity, false) {
                    @Override
                    protected void onSuccess(BaseResponse baseResponse) {
                        RoomPlayerBean roomPlayerBean = (RoomPlayerBean) baseResponse;
                        currentPlayer = roomPlayerBean;
                        gameView.showRoomInfo(roomPlayerBean, useFallbackRoom);
                    }

                    @Override
                    protected void onFailure(int errorCode, String message) {
                        ToastUtils.show(message);
                    }
                });
        }
    }

    /**
     * IDs containing wawaji_android_ or wawaji_ios_ fall back to room info. An ID with android_,
     * ios_ or h5_ uses the text after its first underscore: android_12345 looks up code 12345,
     * while ios_ab or android_12_3 falls back. Any other ID also falls back.
     */
    public void loadPlayerInfo(String playerId) {
        if (!activity.isFinishing()) {
            if (!playerId.contains("wawaji_android_")
                && !playerId.contains("wawaji_ios_")) {
                if (playerId.contains("android_")
                    || playerId.contains("ios_")
                    || playerId.contains("h5_")) {
                    useFallbackRoom = false;
                    String code = playerId.substring(playerId.indexOf("_") + 1);
                    if (!isNumeric(code)) {
                        useFallbackRoom = true;
                        loadRoomInfo();
                    } else {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("code", code);
                        api.getCurrentPlayer(map).compose(RxTransformers.retryTransformer()).compose(activity.bindToLifecycle())
                            .subscribe(new BaseObserver<BaseResponse>(activity, false) {
                                @Override
                                protected void onSuccess(BaseResponse baseResponse) {
                                    CurrPlayerBean playerBean = (CurrPlayerBean) baseResponse;
                                    gameView.showCurrentPlayer(playerBean);
                                }

                                @Override
                                protected void onFailure(int errorCode, String message) {
                                    ToastUtils.show(message);
                                }
                            });
                    }
                } else {
                    useFallbackRoom = true;
                    loadRoomInfo();
                }
            } else {
                useFallbackRoom = true;
                loadRoomInfo();
            }
        }
    }

    /**
     * The pattern accepts only digits and also matches the empty string.
     */
    public boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    /**
     * Set by requestFetchId and sent with the result upload and the share reward request.
     */
    String fetchId;

    /**
     * Starts a new turn's logs: it clears logsFlushed and creates the type 0 log. On success it
     * stores fetch_id, clears resultHandled and reloads room info; on failure it finishes the
     * activity.
     */
    public void requestFetchId() {
        if (!activity.isFinishing()) {
            logsFlushed = false;
            openLog = new LogBean();
            openLog.type = 0;
            HashMap<String, String> map = new HashMap<>();
            map.put("room_id", roomId);
            if (!TextUtils.isEmpty(roomRId)) {
                map.put("room_r_id", roomRId);
            }
            openLog.params = "room_id=" + roomId + "&room_r_id=" + roomRId;
            api.getPlayerInfo(map).compose(RxTransformers.retryTransformer()).compose(activity.bindToLifecycle())
                .subscribe(new BaseObserver<BaseResponse>(activity.context, false) {
                    @Override
                    protected void onSuccess(BaseResponse baseResponse) {
                        if (baseResponse != null) {
                            PlayerApiBean playerBean = (PlayerApiBean) baseResponse;
                            fetchId = playerBean.getFetch_id();
                        }
                        resultHandled = false;
                        loadRoomInfo();
                        openLog.message = "success:fetch_id=" + fetchId;
                    }

                    @Override
                    protected void onFailure(int errorCode, String message) {
                        openLog.message = message;
                        ToastUtils.show(message);
                        activity.finish();
                    }
                });
        }
    }

    /**
     * Created on first use by requestActivityReward.
     */
    LogApi activityApi;
    /**
     * Lets flushLogs upload only once per turn, whichever of the result reply or the 5-second
     * timeout comes first.
     */
    private boolean logsFlushed;

    /**
     * Receives the encrypted result as is_grap. The end log's params always list room_id, is_grap,
     * stream_alias and room_r_id, while the request map leaves out empty ones.
     */
    public void uploadGameLog(final String isGrap) {
        if (!activity.isFinishing()) {
            grabLog = new LogBean();
            grabLog.type = 1;
            StringBuffer stringBuffer = new StringBuffer();
            Map<String, String> map = new HashMap<String, String>();
            endLog = new LogBean();
            endLog.type = 2;
            stringBuffer.append("room_id=" + roomId);
            if (!TextUtils.isEmpty(roomId)) {
                map.put("room_id", roomId);
            }
            stringBuffer.append("&is_grap=" + isGrap);
            if (!TextUtils.isEmpty(isGrap)) {
                map.put("is_grap", isGrap);
            }
            // Duration is the game time less the seconds left: a 30-second turn with 12 seconds
            // left gives "18".
            map.put("duration", (RoomStateManager.getInstance().getGameTime() / 1000 - remainingSeconds) + "");

            // The end time uses the same UTC format as startTime in startGameSession.
            SimpleDateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
            utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            endTime = utcFormat.format(new Date());
            map.put("start", startTime);
            map.put("end", endTime);

            // Reads streamIds[0], so the list must not be empty; after login it holds two entries.
            stringBuffer.append("&stream_alias=" + streamIds.get(0));
            if (!TextUtils.isEmpty((streamIds.get(0)))) {
                map.put("stream_alias", streamIds.get(0));
            }
            stringBuffer.append("&room_r_id=" + roomRId);
            if (!TextUtils.isEmpty(roomRId)) {
                map.put("room_r_id", roomRId);
            }
            map.put("fetch_id", fetchId);
            endLog.params = stringBuffer.toString();
            api.getFetchResult(map).compose(RxTransformers.retryTransformer()).compose(activity.bindToLifecycle())
                .subscribe(new BaseObserver<BaseResponse>(activity, false) {
                    @Override
                    protected void onSuccess(BaseResponse baseResponse) {
                        endLog.message = "success";
                        flushLogs();
                    }

                    @Override
                    protected void onFailure(int errorCode, String message) {
                        endLog.message = message;
                        flushLogs();
                    }
                });
            // Message 5 marks the end log outTime and flushes after 5 s if the reply has not
            // flushed first.
            handler.sendEmptyMessageDelayed(5, 5000);
        }
    }

    /**
     * countType: // Boolean type [start game = 1 | end game = 0]
     **/
    public void reportGameState(int countType) {
        // Called with 1 from startGameSession and with 0 when a result dialog times out.
        if (!activity.isFinishing()) {
            HashMap<String, String> map = new HashMap<>();
            map.put("room_id", roomId);
            map.put("type", countType + "");
            if (!TextUtils.isEmpty(roomRId)) {
                map.put("room_r_id", roomRId);
            }
            api.updateRoomWithUser(map).compose(RxTransformers.retryTransformer()).compose(activity.bindToLifecycle())
                .subscribe(new BaseObserver<BaseResponse>(activity, true) {
                    @Override
                    protected void onSuccess(BaseResponse baseResponse) {

                    }

                    @Override
                    protected void onFailure(int errorCode, String message) {
                        ToastUtils.show(message);
                    }
                });
        }
    }

    /**
     * Both buttons dismiss the dialog and reset RoomStateManager; confirm also opens the recharge
     * screen and records an analytics event.
     */
    public void showRechargeDialog() {
        normalDialog = new GameNormalDialog();
        normalDialog.setBackgroundRes(R.drawable.comm_tk_img_rmb);
        normalDialog.setContent("钻石不足哦~求带走！");
        normalDialog.setSureText("去充值");
        normalDialog.setListener(new GameNormalDialog.NormalListener() {
            @Override public void onCancel() {
                normalDialog.dismiss();
                RoomStateManager.getInstance().reset();
                gameView.showIdle();
            }

            @Override public void onSure() {
                normalDialog.dismiss();
                RoomStateManager.getInstance().reset();
                activity.navigateTo(RechargeActivity.class);
                Analytics.onEvent(activity, UMengEnum.BTN_ROOM_DETAIL_NSTART_RECHARGE);
            }
        });
        normalDialog.show(activity.getFragmentManager(), "GameDialog");
    }

    /**
     * Takes the success dialog's drawing cache, stamps the product name and current time at the
     * top left, and saves it at once if storage write is granted; otherwise it requests the
     * permission and saves in the callback.
     */
    private void saveScreenshot() {
        Bitmap screenshot = captureFragmentView(successDialog);
        final Bitmap watermark = BitmapWatermark.textWatermarkTopLeft(activity, screenshot,
            productName + " " + DateFormatUtils.formatTime(System.currentTimeMillis()), 15,
            Color.parseColor("#223344"), 10, 10);

        boolean permission = (activity.getPackageManager()
            .checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, activity.getPackageName())
            == PackageManager.PERMISSION_GRANTED);
        if (permission) {
            ImageSaver.saveToGallery(activity, watermark);
        } else {
            PermissionUtils.requestPermissions(activity, 1, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                new PermissionUtils.PermissionCallback() {
                    @Override public void onGranted() {

                        ImageSaver.saveToGallery(activity, watermark);
                    }

                    @Override public void onDenied() {

                        PermissionUtils.showPermissionDeniedTip(activity);
                    }
                });
        }
    }

    /**
     * Sends activity_type with the turn's fetch_id. A non-zero response code opens a dialog
     * leading to customer service, a code of 0 shows the server message, and a failure is silent.
     */
    public void requestActivityReward(int activityType) {
        HashMap<String, String> map = new HashMap<>();
        map.put("activity_type", activityType + "");
        map.put("fetch_id", fetchId);
        if (activityApi == null){
            activityApi = ApiManager.getInstance().getService(LogApi.class);
        }
        activityApi.reportShareLog(map).compose(RxTransformers.retryTransformer())
                .subscribe(new BaseObserver<BaseResponse>(RealApplication.getInstance(), false) {
                    @Override protected void onFailure(int errorCode, String message) {

                    }

                    @Override protected void onSuccess(BaseResponse baseResponse) {
                        if (baseResponse != null) {
                            if (baseResponse.code != 0) {
                                final GameNormalDialog dialog = new GameNormalDialog();
                                dialog.setBackgroundRes(R.drawable.comm_tk_img_phone);
                                dialog.setSureText("联系客服");
                                dialog.setContent("萌主，钻石被歹徒劫持了，请联系客服！");
                                dialog.setListener(new GameNormalDialog.NormalListener() {
                                    @Override public void onCancel() {
                                        dialog.dismiss();
                                    }

                                    @Override public void onSure() {
                                        dialog.dismiss();
                                        ServiceHelper.getInstance().start(activity);
                                    }
                                });
                                dialog.show(activity.getFragmentManager(), "GameDialog");
                            } else {
                                ToastUtils.show(baseResponse.message);
                            }
                        }
                    }
                });
    }

    /**
     * Handles the delayed messages sent by the dialogs and uploadGameLog on the Looper of the
     * thread that built the presenter.
     */
    Handler handler = new Handler() {
        @Override public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Message 1 closes a visible failed dialog and message 3 a visible success dialog;
                // neither clears the field or changes state.
                case 1:
                    if (failedDialog != null) {
                        if (failedDialog.isVisible()) {
                            failedDialog.dismiss();
                        }
                    }
                    break;
                case 3:
                    if (successDialog != null) {
                        if (successDialog.isVisible()) {
                            successDialog.dismiss();
                        }
                    }
                    break;
                case 5:
                    // Marks the end log outTime, which is uploaded only if the fetch-result reply
                    // has not already flushed.
                    endLog.message = "outTime";
                    flushLogs();
                    break;
            }
        }
    };

    /**
     * Each LogBean is serialised to JSON and the three strings are serialised again as one JSON
     * list.
     */
    private void flushLogs() {
        if (!logsFlushed) {
            ArrayList<String> logBeans = new ArrayList<>();
            logBeans.add(GsonHolder.toJson(openLog));
            logBeans.add(GsonHolder.toJson(grabLog));
            logBeans.add(GsonHolder.toJson(endLog));
            StatisticsHelper.getInstance().uploadContent(GsonHolder.toJson(logBeans));
            logsFlushed = true;
        }
    }

    /**
     * The fragment must already have a view; the bitmap comes from that view's drawing cache.
     */
    public Bitmap captureFragmentView(DialogFragment fragment) {
        View v = fragment.getView();
        v.buildDrawingCache(false);
        return v.getDrawingCache();
    }

    /**
     * Button handlers for the game state panel; each checks the state before acting.
     */
    public GameStateView.GameStateClickCallback stateListener = new GameStateView.GameStateClickCallback() {
        @Override public void onBeginClick(View view) {
            // A new turn can start only from Ended; short currency opens the recharge dialog,
            // otherwise applyGame(false) is sent, unlike the continue path's true.
            if (RoomStateManager.getInstance().getCurrentState() == GameState.Ended) {
                if (currentPlayer != null && currentPlayer.getData().getCurrency() < Integer.parseInt(price)) {
                    showRechargeDialog();
                } else {
                    RoomStateManager.getInstance().applyGame(false, new RoomStateManager.GameActionCallback() {
                        @Override public void onFailure() {

                            showCommandError("Apply");
                        }
                    });
                }
            }
        }

        @Override public void onCancelClick(View view) {
            cancelApply();
        }

        @Override public void onConfirmClick(View view) {

        }

        // While queued, going to recharge first asks to leave the queue.
        @Override public void onRechargeClick(View view) {
            if (RoomStateManager.getInstance().getCurrentState() == GameState.WaitingBoard) {
                showLeaveQueueDialog(ACTION_RECHARGE);
            } else {
                activity.navigateTo(RechargeActivity.class);
            }
        }

        // Only in Boarding: the countdown is cancelled so its onFinish cannot grab a second time.
        @Override public void onGoClick(View view) {
            if (RoomStateManager.getInstance().getCurrentState() == GameState.Boarding) {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                RoomStateManager.getInstance().grab();
            }
        }

    // A press starts a move and a release stops it. On the odd camera the buttons are turned: up
    // moves left, down moves right, left moves down and right moves up.
    @Override public void onUpTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN){
            if (currentIndex % 2 == 0) {
            RoomStateManager.getInstance().moveUp();
        } else {
            RoomStateManager.getInstance().moveLeft();
        }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            RoomStateManager.getInstance().stopMove();
        }
    }

    @Override public void onDownTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN){
            if (currentIndex % 2 == 0) {
            RoomStateManager.getInstance().moveDown();
        } else {
            RoomStateManager.getInstance().moveRight();
        }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            RoomStateManager.getInstance().stopMove();
        }
    }

    @Override public void onLeftTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN){
            if (currentIndex % 2 == 0) {
            RoomStateManager.getInstance().moveLeft();
        } else {
            RoomStateManager.getInstance().moveDown();
        }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            RoomStateManager.getInstance().stopMove();
        }
    }

    @Override public void onRightTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN){
            if (currentIndex % 2 == 0) {
            RoomStateManager.getInstance().moveRight();
        } else {
            RoomStateManager.getInstance().moveUp();
        }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            RoomStateManager.getInstance().stopMove();
        }
    }
    };

    /**
     * Must be called before enterRoom's login completes, since most callbacks use gameView
     * directly.
     */
    public void setGameView( GameRoomView gameView) {
        this.gameView = gameView;
    }

    /**
     * Switches between the two camera streams
     */
    public View.OnClickListener switchStreamListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Needs both streams; the newly selected stream is shown only if it already plays,
            // otherwise refreshPlayState shows loading.
            if (getStreams() != null && getStreams().size() >= 2) {
                currentIndex++;
                if (currentIndex % 2 == 1) {
                    getStreams().get(0).hide();
                    if (getStreams().get(1).isPlaySuccess()) {
                        getStreams().get(1).show();
                    }
                } else {
                    getStreams().get(1).hide();
                    if (getStreams().get(0).isPlaySuccess()) {
                        getStreams().get(0).show();
                    }
                }
                refreshPlayState();
            }
        }
    };

    /**
     * startGameSession sets startTime and uploadGameLog sets endTime and sends both; a continued
     * turn confirms through handleGameReady and leaves startTime unchanged.
     */
    String startTime;
    String endTime;
}
