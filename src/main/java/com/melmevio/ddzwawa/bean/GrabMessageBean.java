/*
 * Holds grab messages: DataBeanX pairs a time string with a list of DataBean entries, each a
 * content text and a user picture.
 */
package com.melmevio.ddzwawa.bean;

import com.melmevio.ddzwawa.base.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class GrabMessageBean extends BaseResponse {

    public DataBeanX data;

    public static class DataBeanX implements Serializable {

        public String time;
        public List<DataBean> data;

    }

    public static class DataBean implements Serializable {

        public String content;
        public String user_picture;

    }
}
