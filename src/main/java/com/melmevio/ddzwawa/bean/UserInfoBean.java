/*
 * Holds user profile data: picture, nickname, currency balance, order count and invite number as
 * strings, with user_id as the only int.
 */
package com.melmevio.ddzwawa.bean;

import com.melmevio.ddzwawa.base.BaseResponse;

import java.io.Serializable;

public class UserInfoBean extends BaseResponse {

    public DataBean data;

    public static class DataBean implements Serializable {

        public String user_picture;
        public String nickname;
        public String game_currency;
        public String order_count;
        public String show_invite_num;
        public int user_id;

    }
}
