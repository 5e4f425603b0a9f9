/*
 * Holds the global configuration: a config version, an int skin, several flags and settings kept
 * as strings, and a DataUrlBean of named string entries, most of them named as URLs of pages or
 * requests. Flags such as is_show_recharge are strings, not booleans, so readers compare text
 * instead of testing a boolean.
 */
package com.melmevio.ddzwawa.bean;

import com.melmevio.ddzwawa.base.BaseResponse;

public class GlobalConfigBean extends BaseResponse {

    public String config_version;
    public int skin;
    public DataUrlBean data_url;
    public String is_show_recharge;
    public String share_config;
    public String fail_share_config;
    /**
     * runloop_time is a String, so any timing use has to parse it first.
     */
    public String runloop_time;

    /**
     * DataUrlBean does not implement Serializable, unlike most nested beans here, so it cannot be
     * passed where a Serializable is required even though all its fields are strings.
     */
    public static class DataUrlBean {

        public String fetch_url;
        public String nickname;
        public String base_url;
        public String get_code;
        public String index_url;
        public String index;
        public String bag_url;
        public String order_add;
        public String order_pre;
        public String feedback;
        public String logout;
        public String login_url;
        public String confirm;
        public String postage;
        public String delivery_url;    // 配送页面URL
        public String recharge_url;    // 用户充值页面URL
        public String thumbnail;
        public String user_record;
        public String login_agreement;

        public String share_h5;    // 分享H5
        public String sign_in_center_url;    // 签到中心URL
        public String sign_in_rules_url;    // 签到规则
        public String user_detail;

        public String input_invite_num_url;    // 输入邀请
        public String invite_friend_url;    // 邀请好友
        public String benefit_num_url;

        public String loginout_url;
        public String order_fetch;
        public String recharge_pay;
        public String order_url;
        public String captcha;
        public String delivery_edit;
        public String address_url;
        public String address_v;
        public String order_player;
        public String order_details;

        public String apppushtoken;
        public String winner_time;

        public String notice_read;
        public String notice_list;

        public String delivery_add;

    }
}
