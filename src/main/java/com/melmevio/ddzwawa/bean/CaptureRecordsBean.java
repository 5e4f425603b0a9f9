/*
 * Holds one page of capture records: pageSize and page describe the page, and each DataBean
 * carries a product's name, price, picture, creation time and status, all as strings.
 */
package com.melmevio.ddzwawa.bean;

import com.melmevio.ddzwawa.base.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class CaptureRecordsBean extends BaseResponse {

    public int pageSize;
    public int page;
    public List<DataBean> data;

    public static class DataBean implements Serializable {

        public String product_name;
        public String price;
        public String product_pic;
        public String created_at;
        public String status;

    }
}
