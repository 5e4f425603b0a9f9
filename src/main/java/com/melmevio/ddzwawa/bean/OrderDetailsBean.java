/*
 * Holds the details of one order: consignee, contact and address, order and logistics data, status
 * and creation time, plus the product lines in the nested DetailsBean list.
 */
package com.melmevio.ddzwawa.bean;

import com.melmevio.ddzwawa.base.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class OrderDetailsBean extends BaseResponse {

    public DataBean data;

    public static class DataBean implements Serializable {

        public String consignee;
        public String mobile;
        public String address;
        public String order_no;
        public String logistics_no;
        public String logistics_fee;
        public String remark;
        public String logistics_id;
        public String status;
        public String created_at;
        public List<DetailsBean> details;

        /**
         * Static class nested inside DataBean, so outside code names it
         * OrderDetailsBean.DataBean.DetailsBean.
         */
        public static class DetailsBean implements Serializable {

            public String product_name;
            public String product_pic;
            public String num;

        }
    }
}
