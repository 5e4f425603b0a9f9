/*
 * Gson target for the WeChat Pay prepay answer. The order's seven fields sit under str and are
 * read directly, without getters.
 */
package com.melmevio.ddzwawa.bean;

import com.google.gson.annotations.SerializedName;
import com.melmevio.ddzwawa.base.BaseResponse;

/**
 * Answer of /recharge/weixin-for-app: the prepay order that RechargeActivity hands to WeChat Pay.
 */
public class WeixinCodeBean extends BaseResponse {

    /**
     * Named after the JSON key str; Gson leaves it null when the answer carries no order.
     */
    public PayInfo str;

    public static class PayInfo {
        public String appid;
        public String partnerid;
        public String prepayid;
        public String noncestr;
        public String timestamp;
        /**
         * "package" is a Java keyword, hence the renamed field.
         */
        @SerializedName("package")
        public String packageX;
        public String sign;
    }
}
