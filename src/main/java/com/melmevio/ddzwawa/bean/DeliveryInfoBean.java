/*
 * Describes a delivery: a count plus a DataBean that groups the currency balances, the products to
 * ship, an int currency status and the shipping address, each part in its own Serializable nested
 * class.
 */
package com.melmevio.ddzwawa.bean;

import com.melmevio.ddzwawa.base.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class DeliveryInfoBean extends BaseResponse {

    public int count;

    public DataBean data;

    public static class DataBean implements Serializable {

        public CurrencyBean currency;

        public List<ProductListBean> product_list;

        public int currency_status;

        public AddressBean address;

    }

    public static class AddressBean implements Serializable{

        public String address;
        public String phone;
        public String addressee;
        public String address_id;

    }

    public static class CurrencyBean implements Serializable{

        public String game_currency;
        public String order_currency;

    }

    public static class ProductListBean implements Serializable {

        public String product_id;
        public String product_name;
        public String product_pic;
        /**
         * The quantity arrives as a String, so it has to be parsed before any arithmetic.
         */
        public String count;

    }
}
