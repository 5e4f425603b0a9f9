/*
 * Gson target for the address list answer: the BaseResponse fields plus address_list, where each
 * entry holds one address as strings. Entries are Serializable, so a single address can travel
 * whole in an Intent extra or Bundle.
 */
package com.melmevio.ddzwawa.bean;

import com.melmevio.ddzwawa.base.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of /delivery-address/list (list, set default and delete all answer with the whole list).
 */
public class UserAddressListBean extends BaseResponse {

    /**
     * Gson leaves this null when the answer has no address_list key.
     */
    public List<UserAddressBean> address_list;

    public List<UserAddressBean> getAddress_list() {
        return address_list;
    }

    /**
     * One address. The *_id fields hold the region names, not codes; is_default "1" marks the default.
     */
    public static class UserAddressBean implements Serializable {
        /**
         * Every field here is a String, and Gson's String adapter takes JSON numbers as well as
         * text, so ids arrive as text either way.
         */
        public String id;
        public String consignee;
        public String mobile;
        public String province_id;
        public String city_id;
        public String district_id;
        public String address_detail;
        /**
         * Any value other than "1", including null, counts as not default.
         */
        public String is_default;

        public String getId() {
            return id;
        }

        public String getConsignee() {
            return consignee;
        }

        public String getMobile() {
            return mobile;
        }

        public String getProvince_id() {
            return province_id;
        }

        public String getCity_id() {
            return city_id;
        }

        public String getDistrict_id() {
            return district_id;
        }

        public String getAddress_detail() {
            return address_detail;
        }

        public String getIs_default() {
            return is_default;
        }
    }
}
