/*
 * Extends BaseResponse with sign-in result strings: a show flag, image URL, reward message and log
 * id.
 */
package com.melmevio.ddzwawa.bean;

import com.melmevio.ddzwawa.base.BaseResponse;

public class SignInDataBean extends BaseResponse {

    public String is_show;

    // 链接
    public String image_url;
    public String reward_msg;
    // 签到ID
    public String user_log_id;
}
