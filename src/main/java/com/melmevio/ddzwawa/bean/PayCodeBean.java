/*
 * Extends BaseResponse with a single string field, read and written through its getter and setter.
 */
package com.melmevio.ddzwawa.bean;

import com.melmevio.ddzwawa.base.BaseResponse;

public class PayCodeBean extends BaseResponse {
    String str;

    public String getStr() {
        return str;
    }

    public void setStr(String str) {
        this.str = str;
    }

}
