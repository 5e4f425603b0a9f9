/*
 * Extends BaseResponse with the login result: nickname, session id, int user id and a type string.
 */
package com.melmevio.ddzwawa.bean;

import com.melmevio.ddzwawa.base.BaseResponse;

public class LoginBean extends BaseResponse {
    public String nick_name;
    public String session_id;
    public int user_id;
    public String type;
}
