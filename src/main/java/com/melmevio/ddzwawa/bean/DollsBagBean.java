package com.melmevio.ddzwawa.bean;

import com.melmevio.ddzwawa.base.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class DollsBagBean extends BaseResponse {

    public List<DataBean> data;

    public static class DataBean implements Serializable {

        /**
         * Every field is text, including price and count, so arithmetic needs parsing first.
         */
        public String id;
        public String product_name;
        public String product_pic;
        public String price;
        public String count;
        public String created_at;

        /** The same doll (same id), also when a reload of the bag brought a new object for it. */
        @Override
        public boolean equals(Object o) {
            return o == this || o instanceof DataBean && id != null && id.equals(((DataBean) o).id);
        }

        @Override
        public int hashCode() {
            return id == null ? 0 : id.hashCode();
        }
    }
}
