// Stand-in for the claw machine behind a Zego LiveRoom room (the room user "WWJS_<room>" that
// publishes the two camera streams and plays the game over custom commands). It keeps the room's
// queue, calls the head player, runs the claw on a GRID x GRID board and drops it: the grab wins
// when the claw is over the prize. Timed steps use the main looper, so Robolectric's clock drives
// them.
package com.zego.zegoliveroom;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ClawMachine {
    /** Commands from a player (the numbers the app's RoomStateManager sends). */
    public static final int GET_GAME_INFO = 0x200, APPLY = 0x201, CANCEL_APPLY = 0x202, CONFIRM_BOARD = 0x203,
        CONFIRM_RESULT = 0x204, MOVE_UP = 0x210, MOVE_DOWN = 0x211, MOVE_LEFT = 0x212, MOVE_RIGHT = 0x213,
        STOP = 0x214, GRAB = 0x215;
    /** Messages to the players: pushes 0x101/0x102/0x104, replies 0x110..0x113. */
    public static final int GAME_INFO = 0x101, YOUR_TURN = 0x102, GAME_RESULT = 0x104, APPLY_REPLY = 0x110,
        CONFIRM_BOARD_REPLY = 0x111, CANCEL_APPLY_REPLY = 0x112, GAME_INFO_REPLY = 0x113;
    /** Board size; the claw starts each game at (0, 0). Up/down change y, left/right change x. */
    public static final int GRID = 7;
    public static final int GAME_TIME = 30000;
    /** A held direction moves one cell at once and one more every STEP_MS. */
    public static final long STEP_MS = 250, DROP_MS = 3000, GRACE_MS = 2000, BOARD_TIMEOUT_MS = 15000,
        CONFIRM_TIMEOUT_MS = 10000;

    private enum Phase { FREE, CALLED, PLAYING, DROPPING, RESULT, RESERVED }

    private static final Map<String, ClawMachine> MACHINES = new HashMap<>();

    final String roomID, userID, userName;
    private final List<ZegoLiveRoom> clients = new ArrayList<>();
    /** Other users in the room (not this process's clients) and how long each plays. */
    private final Map<String, Long> bots = new LinkedHashMap<>();
    private final List<String> queue = new ArrayList<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final List<String> received = new ArrayList<>();
    private Handler handler;
    private Phase phase = Phase.FREE;
    private String holder;
    private int seq, resultSeq, sessionCount, clawX, clawY, direction, prizeX = 3, prizeY = 2;
    private Runnable timer;
    private final Runnable stepper = new Runnable() {
        @Override public void run() {
            step();
            handler().postDelayed(this, STEP_MS);
        }
    };

    private ClawMachine(String roomID) {
        this.roomID = roomID;
        userID = "wawaji_android_" + roomID;
        userName = "WWJS_" + roomID;
    }

    /** The machine of a room (made on first use, kept for the process). */
    public static synchronized ClawMachine forRoom(String roomID) {
        ClawMachine m = MACHINES.get(roomID);
        if (m == null) {
            m = new ClawMachine(roomID);
            MACHINES.put(roomID, m);
        }
        return m;
    }

    /** Forgets every machine and its pending steps (for a fresh start between tests). */
    public static synchronized void clear() {
        for (ClawMachine m : MACHINES.values()) {
            m.handler().removeCallbacksAndMessages(null);
        }
        MACHINES.clear();
    }

    public void setPrize(int x, int y) {
        prizeX = x;
        prizeY = y;
    }

    public int getPrizeX() { return prizeX; }

    public int getPrizeY() { return prizeY; }

    public int getClawX() { return clawX; }

    public int getClawY() { return clawY; }

    /** Every command received, as sent (JSON). */
    public List<String> received() {
        return received;
    }

    /** Another user enters the room and queues; at the machine it plays for playMs, then watches. */
    public void addPlayer(String userID, long playMs) {
        bots.put(userID, playMs);
        queue.add(userID);
        broadcastInfo();
        serveNext();
    }

    ZegoStreamInfo[] streams() {
        return new ZegoStreamInfo[] { stream("WWJ_" + roomID + "_2"), stream("WWJ_" + roomID) };
    }

    boolean hasStream(String streamID) {
        return streamID.equals("WWJ_" + roomID + "_2") || streamID.equals("WWJ_" + roomID);
    }

    /** A client logs in; an older login of the same user is replaced. */
    void join(ZegoLiveRoom client) {
        for (ZegoLiveRoom old : new ArrayList<>(clients)) {
            if (old.userID.equals(client.userID)) {
                leave(old);
            }
        }
        clients.add(client);
        broadcastInfo();
    }

    /** A client logs out: its user leaves the queue and, if at the machine, frees it. */
    void leave(ZegoLiveRoom client) {
        clients.remove(client);
        String user = client.userID;
        queue.remove(user);
        if (user.equals(holder)) {
            free();
        }
        broadcastInfo();
        serveNext();
    }

    void onCommand(ZegoLiveRoom client, String content) {
        if (!clients.contains(client)) {
            return;
        }
        received.add(content);
        JsonObject msg, data;
        int cmd, reqSeq;
        try {
            msg = new JsonParser().parse(content).getAsJsonObject();
            cmd = msg.get("cmd").getAsInt();
            reqSeq = msg.get("seq").getAsInt();
            data = msg.has("data") && msg.get("data").isJsonObject() ? msg.getAsJsonObject("data") : new JsonObject();
        } catch (RuntimeException e) {
            return;
        }
        String user = client.userID;
        String session = text(msg, "session_id");
        boolean mine = user.equals(holder) && session != null && session.equals(sessions.get(user));
        switch (cmd) {
            case GET_GAME_INFO:
                JsonObject info = info();
                info.addProperty("game_time", GAME_TIME);
                send(client, GAME_INFO_REPLY, reqSeq, null, info);
                break;
            case APPLY:
                apply(client, user, reqSeq, number(data, "continue") == 1);
                break;
            case CANCEL_APPLY:
                boolean queued = queue.remove(user);
                if (queued && user.equals(holder)) {
                    free();
                }
                JsonObject reply = new JsonObject();
                reply.addProperty("result", queued ? 0 : 1);
                send(client, CANCEL_APPLY_REPLY, reqSeq, session, reply);
                broadcastInfo();
                serveNext();
                break;
            case CONFIRM_BOARD:
                boolean ok = mine && phase == Phase.CALLED && number(data, "confirm") == 1
                    && !TextUtils.isEmpty(text(data, "config"));
                if (ok) {
                    queue.remove(user);
                    phase = Phase.PLAYING;
                    clawX = 0;
                    clawY = 0;
                    schedule(new Runnable() {
                        @Override public void run() {
                            grab();
                        }
                    }, GAME_TIME + GRACE_MS);
                }
                JsonObject board = new JsonObject();
                board.addProperty("result", ok ? 0 : 1);
                send(client, CONFIRM_BOARD_REPLY, reqSeq, session, board);
                if (ok) {
                    broadcastInfo();
                }
                break;
            case MOVE_UP:
            case MOVE_DOWN:
            case MOVE_LEFT:
            case MOVE_RIGHT:
                if (mine && phase == Phase.PLAYING) {
                    direction = cmd;
                    handler().removeCallbacks(stepper);
                    stepper.run();
                }
                break;
            case STOP:
                if (mine) {
                    stopMoving();
                }
                break;
            case GRAB:
                if (mine && phase == Phase.PLAYING) {
                    grab();
                }
                break;
            case CONFIRM_RESULT:
                if (mine && phase == Phase.RESULT && reqSeq == resultSeq) {
                    if (number(data, "continue") == 1) {
                        phase = Phase.RESERVED;
                        schedule(new Runnable() {
                            @Override public void run() {
                                release();
                            }
                        }, CONFIRM_TIMEOUT_MS);
                    } else {
                        release();
                    }
                }
                break;
            default:
                break;
        }
    }

    private void apply(ZegoLiveRoom client, String user, int reqSeq, boolean continueGame) {
        boolean again = user.equals(holder) && (phase == Phase.RESULT || phase == Phase.RESERVED);
        boolean keepSession = again && continueGame && phase == Phase.RESERVED;
        if (again) {
            free();
            queue.add(0, user);
        }
        int result = 0;
        if (!again) {
            if (queue.contains(user) || user.equals(holder)) {
                result = 1;
            } else {
                queue.add(user);
            }
        }
        if (result == 0 && !keepSession) {
            sessions.put(user, roomID + "-" + (++sessionCount));
        }
        String session = sessions.get(user);
        JsonObject data = withPlayer(user);
        data.addProperty("result", result);
        data.addProperty("session_id", session);
        data.addProperty("index", queue.indexOf(user) + 1);
        send(client, APPLY_REPLY, reqSeq, session, data);
        broadcastInfo();
        serveNext();
    }

    /** Calls the head of the queue when the machine is free. */
    private void serveNext() {
        if (holder != null || queue.isEmpty()) {
            return;
        }
        final String next = queue.get(0);
        holder = next;
        if (bots.containsKey(next)) {
            queue.remove(next);
            phase = Phase.PLAYING;
            schedule(new Runnable() {
                @Override public void run() {
                    release();
                }
            }, bots.get(next));
            broadcastInfo();
            return;
        }
        phase = Phase.CALLED;
        sendToUser(next, YOUR_TURN, ++seq, withPlayer(next));
        schedule(new Runnable() {
            @Override public void run() {
                queue.remove(next);
                release();
            }
        }, BOARD_TIMEOUT_MS);
    }

    private void step() {
        switch (direction) {
            case MOVE_UP:
                clawY = Math.min(clawY + 1, GRID - 1);
                break;
            case MOVE_DOWN:
                clawY = Math.max(clawY - 1, 0);
                break;
            case MOVE_LEFT:
                clawX = Math.max(clawX - 1, 0);
                break;
            case MOVE_RIGHT:
                clawX = Math.min(clawX + 1, GRID - 1);
                break;
            default:
                break;
        }
    }

    private void stopMoving() {
        direction = 0;
        handler().removeCallbacks(stepper);
    }

    /** The claw goes down where it is; after DROP_MS the result goes to the player. */
    private void grab() {
        stopMoving();
        phase = Phase.DROPPING;
        schedule(new Runnable() {
            @Override public void run() {
                boolean win = clawX == prizeX && clawY == prizeY;
                String session = sessions.get(holder);
                phase = Phase.RESULT;
                resultSeq = ++seq;
                JsonObject data = withPlayer(holder);
                data.addProperty("result", win ? 1 : 0);
                data.addProperty("encrypted_result",
                    Base64.encodeToString((session + ":" + (win ? 1 : 0)).getBytes(), Base64.NO_WRAP));
                sendToUser(holder, GAME_RESULT, resultSeq, data);
                schedule(new Runnable() {
                    @Override public void run() {
                        release();
                    }
                }, CONFIRM_TIMEOUT_MS);
            }
        }, DROP_MS);
    }

    /** The machine is free again: tell the room and call the next player. */
    private void release() {
        free();
        broadcastInfo();
        serveNext();
    }

    private void free() {
        if (timer != null) {
            handler().removeCallbacks(timer);
            timer = null;
        }
        stopMoving();
        holder = null;
        phase = Phase.FREE;
    }

    private void schedule(Runnable r, long delayMs) {
        if (timer != null) {
            handler().removeCallbacks(timer);
        }
        timer = r;
        handler().postDelayed(r, delayMs);
    }

    /** The users in the room: those logged in and those added by addPlayer. */
    public Set<String> users() {
        Set<String> users = new LinkedHashSet<>(bots.keySet());
        for (ZegoLiveRoom c : clients) {
            users.add(c.userID);
        }
        return users;
    }

    /** total = users in the room, queue = users waiting (the called one first), player = user at the machine. */
    private JsonObject info() {
        JsonObject data = new JsonObject();
        data.addProperty("total", users().size());
        JsonArray list = new JsonArray();
        for (String id : queue) {
            JsonObject item = new JsonObject();
            item.addProperty("id", id);
            list.add(item);
        }
        data.add("queue", list);
        boolean atMachine = holder != null && phase != Phase.CALLED;
        JsonObject player = new JsonObject();
        player.addProperty("id", atMachine ? holder : "");
        data.add("player", player);
        return data;
    }

    private void broadcastInfo() {
        for (ZegoLiveRoom c : clients) {
            send(c, GAME_INFO, ++seq, null, info());
        }
    }

    private void sendToUser(String user, int cmd, int msgSeq, JsonObject data) {
        for (ZegoLiveRoom c : clients) {
            if (c.userID.equals(user)) {
                send(c, cmd, msgSeq, sessions.get(user), data);
            }
        }
    }

    private void send(ZegoLiveRoom client, int cmd, int msgSeq, String session, JsonObject data) {
        JsonObject msg = new JsonObject();
        msg.addProperty("cmd", cmd);
        msg.addProperty("seq", msgSeq);
        if (session != null) {
            msg.addProperty("session_id", session);
        }
        msg.add("data", data);
        client.receive(userID, userName, msg.toString(), roomID);
    }

    private JsonObject withPlayer(String user) {
        JsonObject player = new JsonObject();
        player.addProperty("id", user);
        JsonObject data = new JsonObject();
        data.add("player", player);
        return data;
    }

    private static int number(JsonObject data, String key) {
        JsonElement e = data.get(key);
        return e != null && e.isJsonPrimitive() ? e.getAsInt() : 0;
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : null;
    }

    private ZegoStreamInfo stream(String streamID) {
        ZegoStreamInfo info = new ZegoStreamInfo();
        info.userID = userID;
        info.userName = userName;
        info.streamID = streamID;
        return info;
    }

    private Handler handler() {
        if (handler == null || handler.getLooper() != Looper.getMainLooper()) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }
}
