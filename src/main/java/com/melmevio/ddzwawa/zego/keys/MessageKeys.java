/*
 * Key strings for the fields of the game's messages, such as sequence number, command, session id,
 * payload, config, result and queue. Each constant holds the exact key text, for example
 * KEY_SESSION_ID is "session_id", so any code that builds or reads these fields uses one spelling.
 */
package com.melmevio.ddzwawa.zego.keys;

public class MessageKeys {
    public static final String KEY_SEQ = "seq";
    public static final String KEY_CMD = "cmd";
    public static final String KEY_SESSION_ID = "session_id";
    public static final String KEY_DATA = "data";
    public static final String KEY_TIME_STAMP = "time_stamp";//时间戳
    public static final String KEY_CONFIG = "config";
    public static final String KEY_CONTINUE = "continue";//继续
    public static final String KEY_RESULT = "result";
    public static final String KEY_INDEX = "index";
    public static final String KEY_PLAYER = "player";
    public static final String KEY_ID = "id";
    public static final String KEY_CONFIRM = "confirm";
    public static final String KEY_TOTAL = "total";
    public static final String KEY_QUEUE = "queue";
    public static final String KEY_GAME_TIME = "game_time";//游戏时间
}
