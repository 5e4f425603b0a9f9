/*
 * Lists the UMeng statistics events as constants, each pairing an eventId string with a Chinese
 * label in event. Constants fall into groups for login, room, knapsack and more-menu buttons,
 * order confirmation and pages.
 */
package com.melmevio.ddzwawa.bean;

/**
 * 友盟统计事件ID及其中文说明
 */
public enum UMengEnum {

    BTN_LOGIN_WX("L_pg_sign_in_wechat", "微信登录"),
    BTN_LOGIN_PHONE("L_pg_sign_in_phone", "手机号登录"),

    TAB_ME("L_tab_me", "我的Tab"),
    TAB_RECHARGE("L_tab_recharge", "充值Tab"),
    BTN_ROOM_DETAIL_BANNER("L_btn_room_detail_banner", "点击房间详情Banner"),
    BTN_HOME_BANNER("L_btn_home_banner", "点击首页Banner"),
    BTN_ROOM("L_btn_room", "点击单个房间"),
    BTN_ROOM_DETAIL_CANCEL("L_btn_room_detail_cancel", "点击房间详情页取消预约"),
    BTN_ROOM_DETAIL_RETAIL_READY_START("L_btn_room_detail_ready_start", "点击房间详情页准备开始弹窗开始"),
    BTN_ROOM_DETIAL_PLAYER("L_btn_room_detail_player", "点击房间详情页玩家信息"),
    BTN_ROOM_DETAIL_RECHARGE("L_btn_room_detail_recharge", "点击房间详情页充值"),
    BTN_ROOM_DETAIL_NSTART_RECHARGE("L_btn_room_detail_nstart_recharge", "点击房间详情页钻石不足充值"),
    BTN_ROOM_DETAIL_BEGIN("L_btn_room_detail_start", "开始按钮"),
    /**
     * BTN_ROOM_DETAIL_REPLY carries the line_up event id, so search by the eventId string, not by
     * the constant name.
     */
    BTN_ROOM_DETAIL_REPLY("L_btn_room_detail_line_up", "预约按钮"),


    TAB_KNAPSACK("L_btn_me_knapsack", "背包Tab"),
    BTN_KNAPSACK_DISTRIBUTION("L_btn_knapsack_distribution", "配送娃娃"),
    BTN_MORE_CURRENCY("L_btn_more_currency", "点击钻石"),
    BTN_MORE_HEAD_PORTRAIT("L_btn_more_head_portrait", "点击头像"),
    BTN_ME_RECEIVING_ADDRESS("L_btn_me_receiving_address", "点击收货地址"),
    BTN_MORE_CAPTURE_RECORD("L_btn_more_capture_record", "点击抓取记录"),
    BTN_KNAPSACK_ORDER("L_btn_knapsack_order", "点击我的订单"),
    BTN_MORE_RECHARGE("L_btn_more_recharge", "点击充值"),
    BTN_MORE_NOTICE("L_btn_me_notice", "点击通知"),

    BTN_NOMORE("L_pg_confirmation_of_order_recharge", "钻石不足充值"),
    BTN_PAYANDSEND("L_pg_confirmation_of_order_distribution", "支付并配送"),
    BTN_ALIPAY("L_btn_alipay", "支付宝按钮"),
    BTN_WEiXIN_PAY("L_btn_weixinpay", "微信支付按钮"),


    PG_LOGIN_PAGE("L_pg_sign_in", "登录页"),
    PG_ROOM_DETAIL("L_pg_room_detail", "房间详情页"),
    PG_HOME("L_pg_home", "首页"),
    PG_CONFIRMATION_OF_ORDER("L_pg_confirmation_of_order", "确认订单"),
    /**
     * PG_RECHARGE reuses the eventId of TAB_RECHARGE, so any lookup by eventId sees both as one
     * event.
     */
    PG_RECHARGE("L_tab_recharge", "充值");



    /**
     * Both fields are public and not final, so any caller can reassign them, and the change
     * affects the single shared constant everywhere.
     */
    public String eventId, event;

    UMengEnum(String eventId, String event) {
        this.eventId = eventId;
        this.event = event;
    }

}
