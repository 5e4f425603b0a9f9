/*
 * Carries the home page in one object: session and profile fields, a notice count, paging values,
 * banner images and a page of ModelBean rooms. is_login and show_logout are ints rather than
 * booleans.
 */
package com.melmevio.ddzwawa.bean;

import com.melmevio.ddzwawa.base.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class HomeListBean extends BaseResponse {

    public int notice_count;
    public List<ModelBean> model;
    public int is_login;
    public int page;
    public String nickname;
    public String header_url;
    public String source;
    public int show_logout;
    public int pageSize;
    public String user_money;
    public int user_id;
    public String session_id;
    public List<BannerListBean> banner_list;

    public static class BannerListBean implements Serializable {

        public String image_url;

    }

    /**
     * One room on the home list; status is an int while prices, ids and order are strings, so
     * numeric use needs parsing.
     */
    public static class ModelBean implements Serializable {

        public int status;
        public String room_no;
        public String product_pic;
        public String product_name;
        public String price;
        public String used_uid;
        public String origin_price;
        public String is_recommend;
        public String order;
        public String room_r_id;
        public String position_id;
        public String decorate_url;

    }
}
