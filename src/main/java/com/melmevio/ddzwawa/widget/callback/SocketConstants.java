/*
 * Shared connection states, with failure as the only negative value, plus WebSocket close codes
 * and reason strings.
 */
package com.melmevio.ddzwawa.widget.callback;

public class SocketConstants {
    public static final int STATE_IDLE = 0;
    public static final int STATE_CONNECTED = 1;
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_FAILED = -1;

    class CloseCode {
        /**
         * 1000 and 1001 are the WebSocket normal-closure and going-away close codes.
         */
        public static final int NORMAL = 1000;
        public static final int GOING_AWAY = 1001;
    }

    class Reason {
        public static final String NORMAL_CLOSE = "normal close";
        public static final String ABNORMAL_CLOSE = "abnormal close";
    }

}
