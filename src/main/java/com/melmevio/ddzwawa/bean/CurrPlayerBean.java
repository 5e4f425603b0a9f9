/*
 * Gson target for the player answer: the BaseResponse fields plus a data object with the nickname
 * and the avatar picture.
 */
package com.melmevio.ddzwawa.bean;

import com.melmevio.ddzwawa.base.BaseResponse;

/**
 * /user/player: nickname and avatar of the user at the machine.
 */
public class CurrPlayerBean extends BaseResponse {

    public PlayerBean data;

    public PlayerBean getData() {
        return data;
    }

    /**
     * RoomPlayerBean's Player extends this class, so a field change here also changes that answer.
     */
    public static class PlayerBean {
        public String nick_name;
        public String user_pic;

        public String getNick_name() {
            return nick_name;
        }

        public String getUser_pic() {
            return user_pic;
        }
    }
}
