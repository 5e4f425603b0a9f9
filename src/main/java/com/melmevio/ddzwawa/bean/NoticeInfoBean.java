/*
 * Gson target for a page of notices. Each NoticeBean carries its creation time, a remark text and
 * a SkipBean that says where opening it leads. Gson fills the public fields, and the getters only
 * read them.
 */
package com.melmevio.ddzwawa.bean;

import com.melmevio.ddzwawa.base.BaseResponse;

import java.util.List;

/**
 * Answer of /msg/get-msg: one page of notices, each with the target it opens.
 */
public class NoticeInfoBean extends BaseResponse {

    /**
     * Gson leaves this null when the answer has no data field, so iterating over it needs a null
     * check.
     */
    public List<NoticeBean> data;

    public List<NoticeBean> getData() {
        return data;
    }

    public static class NoticeBean {
        public String created_at;
        public String remark;
        public SkipBean skip;

        public String getCreated_at() {
            return created_at;
        }

        public String getRemark() {
            return remark;
        }

        public SkipBean getSkip() {
            return skip;
        }

        /**
         * Where a notice (or a push's extras, JPushBlankActivity) leads: PageRouter.open(type, data).
         */
        public static class SkipBean {
            public int type;
            public String data;

            public int getType() {
                return type;
            }

            public String getData() {
                return data;
            }
        }
    }
}
