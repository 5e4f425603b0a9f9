/*
 * Gson target for a page of the diamond record. Each entry has a title, a creation time, an income
 * or spending flag and game_num, all read through plain getters.
 */
package com.melmevio.ddzwawa.bean;

import com.melmevio.ddzwawa.base.BaseResponse;

import java.util.ArrayList;

/**
 * Answer of /user/user-record: one page of diamond income and spending.
 */
public class RecordBean extends BaseResponse {

    /**
     * The list comes under the JSON key model; Gson leaves it null when that key is missing.
     */
    public ArrayList<Record> model;

    public ArrayList<Record> getModel() {
        return model;
    }

    public static class Record {
        public String title;
        public String created_at;
        /**
         * "1" is income (shown with "+"), anything else spending.
         */
        public String tip;
        public String game_num;

        public String getTitle() {
            return title;
        }

        public String getCreated_at() {
            return created_at;
        }

        public String getTip() {
            return tip;
        }

        public String getGame_num() {
            return game_num;
        }
    }
}
