/*
 * Wraps an UpdateInfo with the update decision: an int is_update flag, a words message, the last
 * version string and a URL, each private behind a getter and setter.
 */
package com.melmevio.ddzwawa.bean;

import com.melmevio.ddzwawa.base.BaseResponse;

public class UpdateBean extends BaseResponse {


    private UpdateInfo data;

    public UpdateInfo getData() {
        return data;
    }

    public void setData(UpdateInfo data) {
        this.data = data;
    }

    /**
     * Static nested class, so unlike ConfigBean.ConfigData it can be created without an enclosing
     * UpdateBean instance.
     */
    public static class UpdateInfo {
        /**
         * is_update is an int flag; left unset it reads as 0.
         */
        private int is_update;
        private String words;
        private String last_version;
        private String url;

        public int getIs_update() {
            return is_update;
        }

        public void setIs_update(int is_update) {
            this.is_update = is_update;
        }

        public String getWords() {
            return words;
        }

        public void setWords(String words) {
            this.words = words;
        }

        public String getLast_version() {
            return last_version;
        }

        public void setLast_version(String last_version) {
            this.last_version = last_version;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
