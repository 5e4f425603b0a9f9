/*
 * Gson target for the room information answer. Its data object holds the user's balance, the
 * detail picture list and the current player, whose fields come from CurrPlayerBean.PlayerBean.
 */
package com.melmevio.ddzwawa.bean;

import com.melmevio.ddzwawa.base.BaseResponse;

import java.util.ArrayList;

/**
 * /room/room-info: the user's balance, the prize's detail pictures and the player at the machine.
 */
public class RoomPlayerBean extends BaseResponse {

    public PlayerBean data;

    public PlayerBean getData() {
        return data;
    }

    public static class PlayerBean {
        /** Balance of the logged-in user, compared with the room's price. */
        public int currency;
        /**
         * Kept in the JSON array's order; null when the answer has no such array.
         */
        public ArrayList<String> detail_pic;
        /**
         * Gson leaves this null when the answer holds no player object.
         */
        public Player player;

        public int getCurrency() {
            return currency;
        }

        public ArrayList<String> getDetail_pic() {
            return detail_pic;
        }

        public Player getPlayer() {
            return player;
        }

        /** The player at the machine: the same fields as /user/player gives. */
        public static class Player extends CurrPlayerBean.PlayerBean {
        }
    }
}
