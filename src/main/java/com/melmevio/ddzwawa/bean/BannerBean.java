/*
 * Carries a banner list in which each entry pairs an image URL with a SkipBean holding an
 * advisement name, an int type and a data string.
 */
package com.melmevio.ddzwawa.bean;

import com.melmevio.ddzwawa.base.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class BannerBean extends BaseResponse {

    public List<ListBean> list;

    public static class ListBean implements Serializable {

        public String image_url;
        public SkipBean skip;

    }

    public static class SkipBean implements Serializable {

        public String advisement_name;
        public int type;
        public String data;

    }
}
