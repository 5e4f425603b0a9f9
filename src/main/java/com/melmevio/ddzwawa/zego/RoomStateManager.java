/*
 * A process-wide singleton holding one player's turn: the game state, the machine's ZegoUser, the
 * session id, the sequence counters and the board deadline. Each action method checks or sets the
 * state, builds a data map stamped with the local time and hands it to send. send wraps the map
 * with cmd, seq and the session id, serialises it with Gson and addresses it only to the machine
 * user. There is no receive path here: replies are matched through getCurrentSeq, isFromWawaji and
 * canBoard, and the state moves on through setCurrentState, setSessionID and enterEndedState.
 */
package com.melmevio.ddzwawa.zego;

import android.os.SystemClock;
import android.util.Log;

import com.google.gson.Gson;
import com.melmevio.ddzwawa.zego.keys.GameState;
import com.melmevio.ddzwawa.zego.keys.MessageKeys;
import com.zego.zegoliveroom.callback.IZegoCustomCommandCallback;
import com.zego.zegoliveroom.entity.ZegoUser;

import java.util.HashMap;
import java.util.Map;

/**
 * The state of this user's turn in the room and the commands sent to the claw machine (the room
 * user whose name starts with "WWJS") as Zego custom commands:
 * {"cmd":int, "seq":int, "session_id":String, "data":{..., "time_stamp":ms}}.
 * Every command gets a new seq, which becomes the current seq that the machine's reply must echo.
 */
public class RoomStateManager {

    /** Commands to the machine. Its replies are 0x110 (apply), 0x111 (confirm), 0x112 (cancel), 0x113 (info). */
    public static final int CMD_GET_GAME_INFO = 0x200;
    public static final int CMD_APPLY = 0x201;
    public static final int CMD_CANCEL_APPLY = 0x202;
    public static final int CMD_CONFIRM_BOARD = 0x203;
    public static final int CMD_CONFIRM_RESULT = 0x204;
    public static final int CMD_MOVE_UP = 0x210;
    public static final int CMD_MOVE_DOWN = 0x211;
    public static final int CMD_MOVE_LEFT = 0x212;
    public static final int CMD_MOVE_RIGHT = 0x213;
    public static final int CMD_STOP = 0x214;
    public static final int CMD_GRAB = 0x215;

    private static final String TAG = "RoomStateManager";
    /**
     * 30 000 ms, the turn length until setGameTime changes it; reset restores it.
     */
    private static final int DEFAULT_GAME_TIME = 30000;
    /** The machine's answer to a board confirmation must come within this time. */
    private static final long BOARD_TIMEOUT = 10000;

    private static RoomStateManager instance;

    private final Gson gson = new Gson();
    private GameState state = GameState.Ended;
    private ZegoUser wawajiUser;
    private String sessionID;
    private int currentSeq;
    /**
     * Grows by one with each ++lastSeq; reset clears currentSeq but not lastSeq, so numbering
     * continues across turns.
     */
    private int lastSeq;
    private int gameTime = DEFAULT_GAME_TIME;
    private long boardDeadline;
    private boolean moving;

    public interface GameActionCallback {
        /** The command could not be sent; called on the main thread. */
        void onFailure();
    }

    /**
     * Lazily created, and synchronized, so concurrent first calls still create a single instance.
     */
    public static synchronized RoomStateManager getInstance() {
        if (instance == null) {
            instance = new RoomStateManager();
        }
        return instance;
    }

    public void printLog(String msg) {
        Log.d(TAG, msg);
    }

    public GameState getCurrentState() {
        return state;
    }

    public void setCurrentState(GameState state) {
        printLog("[setCurrentState] " + this.state + " -> " + state);
        this.state = state;
    }

    public ZegoUser getWawajiUser() {
        return wawajiUser;
    }

    public void setWawajiUser(ZegoUser wawajiUser) {
        this.wawajiUser = wawajiUser;
    }

    public boolean isFromWawaji(String userID) {
        // False while no machine user or user id is known.
        return wawajiUser != null && wawajiUser.userID != null && wawajiUser.userID.equals(userID);
    }

    public String getSessionID() {
        return sessionID;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public int getCurrentSeq() {
        return currentSeq;
    }

    public void setCurrentSeq(int currentSeq) {
        this.currentSeq = currentSeq;
    }

    /** Length of a turn in ms. */
    public int getGameTime() {
        return gameTime;
    }

    public void setGameTime(int gameTime) {
        this.gameTime = gameTime;
    }

    /** Asks for the game info (answered by 0x113 with game_time, total, queue, player). */
    public void onLoginSuccess() {
        send(CMD_GET_GAME_INFO, ++lastSeq, data(), null);
    }

    /** Queues up; continueGame asks to keep the machine and the session after a result. */
    public void applyGame(boolean continueGame, GameActionCallback callback) {
        // The state becomes Applying before the send and is not rolled back if the send fails; the
        // callback is where the caller reacts to that.
        setCurrentState(GameState.Applying);
        Map<String, Object> data = data();
        data.put(MessageKeys.KEY_CONTINUE, continueGame ? 1 : 0);
        send(CMD_APPLY, ++lastSeq, data, callback);
    }

    /** Leaves the queue; the state changes when the machine replies. */
    public void cancelApply(GameActionCallback callback) {
        send(CMD_CANCEL_APPLY, ++lastSeq, data(), callback);
    }

    /** Takes the machine when called: config is the encrypted board config from the server. */
    public void confirmBoard(boolean confirm, String config, long timeStamp, GameActionCallback callback) {
        setCurrentState(GameState.ConfirmBoard);
        // uptimeMillis is not affected by wall-clock changes: confirming at uptime 50 000 ms sets
        // the deadline to 60 000, and canBoard stays true up to and including that instant.
        boardDeadline = SystemClock.uptimeMillis() + BOARD_TIMEOUT;
        Map<String, Object> data = data();
        data.put(MessageKeys.KEY_CONFIRM, confirm ? 1 : 0);
        data.put(MessageKeys.KEY_CONFIG, config);
        // Same key as the local time that data() put, so in this command the server's timeStamp
        // replaces it.
        data.put(MessageKeys.KEY_TIME_STAMP, timeStamp);
        send(CMD_CONFIRM_BOARD, ++lastSeq, data, callback);
    }

    /** True while the board confirmation is pending and not timed out. */
    public boolean canBoard() {
        return state == GameState.ConfirmBoard && SystemClock.uptimeMillis() <= boardDeadline;
    }

    public void moveUp() {
        move(CMD_MOVE_UP);
    }

    public void moveDown() {
        move(CMD_MOVE_DOWN);
    }

    public void moveLeft() {
        move(CMD_MOVE_LEFT);
    }

    public void moveRight() {
        move(CMD_MOVE_RIGHT);
    }

    /** Stops a held move. */
    public void stopMove() {
        // moving is set only by a move sent while Boarding, so STOP goes out once per held move
        // and never without one.
        if (state == GameState.Boarding && moving) {
            moving = false;
            send(CMD_STOP, ++lastSeq, data(), null);
        }
    }

    /** Drops the claw; the result comes as 0x104. */
    public void grab() {
        if (state == GameState.Boarding) {
            moving = false;
            // Leaving Boarding turns later move, stopMove and grab calls into no-ops until the
            // state is Boarding again.
            setCurrentState(GameState.WaitingGameResult);
            send(CMD_GRAB, ++lastSeq, data(), null);
        }
    }

    /** Confirms the result with its seq; without continueGame the turn ends. */
    public void confirmGameResult(int seq, boolean continueGame) {
        Map<String, Object> data = data();
        data.put(MessageKeys.KEY_CONTINUE, continueGame ? 1 : 0);
        // Unlike the other commands, this one reuses the result's seq instead of taking ++lastSeq,
        // so currentSeq becomes that seq and lastSeq is unchanged.
        send(CMD_CONFIRM_RESULT, seq, data, null);
        if (!continueGame) {
            // This runs after the send, so the command still carries the session id that
            // enterEndedState clears.
            enterEndedState();
        }
    }

    /** Before applying again after a result: the session is kept, the last turn's flags cleared. */
    public void prepareContinue() {
        moving = false;
        boardDeadline = 0;
    }

    public void enterEndedState() {
        setCurrentState(GameState.Ended);
        sessionID = null;
        moving = false;
        boardDeadline = 0;
    }

    /** Back to no turn; the machine user is kept (the room may still be open). */
    public void reset() {
        enterEndedState();
        currentSeq = 0;
        gameTime = DEFAULT_GAME_TIME;
    }

    private void move(int cmd) {
        if (state == GameState.Boarding) {
            moving = true;
            send(cmd, ++lastSeq, data(), null);
        }
    }

    private Map<String, Object> data() {
        Map<String, Object> data = new HashMap<>();
        // Every command carries the sender's wall-clock time in ms under the time-stamp key.
        data.put(MessageKeys.KEY_TIME_STAMP, System.currentTimeMillis());
        return data;
    }

    private void send(int cmd, int seq, Map<String, Object> data, final GameActionCallback callback) {
        // currentSeq changes before the send and keeps the new value even if the send fails.
        currentSeq = seq;
        Map<String, Object> msg = new HashMap<>();
        msg.put(MessageKeys.KEY_CMD, cmd);
        msg.put(MessageKeys.KEY_SEQ, seq);
        // When there is no session (before setSessionID or after enterEndedState), the key is left
        // out of the message.
        if (sessionID != null) {
            msg.put(MessageKeys.KEY_SESSION_ID, sessionID);
        }
        msg.put(MessageKeys.KEY_DATA, data);
        String content = gson.toJson(msg);
        printLog("[send] " + content);
        // Without a machine user, the short-circuit skips the SDK call and sent is false.
        // Otherwise sent is sendCustomCommand's return value, and a later non-zero errorCode
        // reports failure through the callback.
        boolean sent = wawajiUser != null && ZegoSdkManager.getInstance().getLiveRoom().sendCustomCommand(
            new ZegoUser[] { wawajiUser }, content, new IZegoCustomCommandCallback() {
                @Override
                public void onSendCustomCommand(int errorCode, String roomID) {
                    if (errorCode != 0) {
                        printLog("[send] error " + errorCode + " in room " + roomID);
                        if (callback != null) {
                            callback.onFailure();
                        }
                    }
                }
            });
        // A send that never started reports failure right away, on the calling thread, before send
        // returns.
        if (!sent && callback != null) {
            callback.onFailure();
        }
    }
}
