/*
 * Holds one page of orders; each DataBean is an order with id, number, status and a list of
 * DetailsBean lines, each naming a product, its picture and a num count.
 */
package com.melmevio.ddzwawa.bean;

import com.melmevio.ddzwawa.base.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class MyOrderListBean extends BaseResponse {

    public int pageSize;
    public int page;
    public List<DataBean> data;

    public static class DataBean implements Serializable {

        public String id;
        public String order_no;
        public String status;
        public List<DetailsBean> details;

    }

    public static class DetailsBean implements Serializable {

        public String id;
        public String product_name;
        public String product_pic;
        public String num;

    }
}
