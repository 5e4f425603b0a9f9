/*
 * Extends BaseResponse with a session id, a type string and an int user id.
 */
package com.melmevio.ddzwawa.bean;

import com.melmevio.ddzwawa.base.BaseResponse;

public class WechatInfoBean extends BaseResponse {

    public String session_id;
    public String type;
    public int user_id;

}
