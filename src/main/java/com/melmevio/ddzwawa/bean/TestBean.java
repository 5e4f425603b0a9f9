/*
 * Holds icon entries and a DataBean of index banners and recommended projects, each list item its
 * own Serializable nested class. A recommended project carries money amounts and percentages as
 * ints, and rate, discount and period text as strings.
 */
package com.melmevio.ddzwawa.bean;

import com.melmevio.ddzwawa.base.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class TestBean extends BaseResponse {


    public List<IconInfoBean> icon_info;
    public DataBean data;

    public static class DataBean implements Serializable {

        public List<IndexBannerBean> index_banner;
        public List<RecommendProBean> recommend_pro;
    }

    /**
     * Money fields such as min_invest_money and total_money are int, so they cannot hold
     * fractional amounts or values above 2147483647.
     */
    public static class RecommendProBean implements Serializable {

        public String project_name;
        public int id;
        public int min_invest_money;
        public int total_money;
        public int success_money;
        public int success_percent;
        public int is_discount;
        public String discount;
        public String discount_before;
        public int voucher_support;
        public int is_novice;
        public String type;
        public int is_jmjsx;
        public String floating_rate;
        public String floating_period;
        public int is_day;
        public int period;
        public String invest_protocol;
        public String words;
        public String name;
        public String apr;


    }

    /**
     * Every field here, id and sort included, is a string, so ordering by sort compares text
     * unless it is parsed first: "10" sorts before "9".
     */
    public static class IndexBannerBean implements Serializable {

        public String id;
        public String title;
        public String url;
        public String imgurl;
        public String share;
        public String desc;
        public String sort;
        public String type;
        public String tab;
        public String a_id;

    }

    public static class IconInfoBean implements Serializable {

        public String id;
        public String title;
        public String img_url;
        public String sort;

    }
}
