/*
 * Wraps a single ConfigData object that is read and written through a getter and setter.
 */
package com.melmevio.ddzwawa.bean;

import com.melmevio.ddzwawa.base.BaseResponse;

public class ConfigBean extends BaseResponse {


    private ConfigData data;

    public ConfigData getData() {
        return data;
    }

    public void setData(ConfigData data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so each ConfigData holds a reference to an enclosing ConfigBean and
     * cannot be created without one.
     */
    public class ConfigData {
        String c;

        public String getC() {
            return c;
        }

        public void setC(String c) {
            this.c = c;
        }
    }
}
