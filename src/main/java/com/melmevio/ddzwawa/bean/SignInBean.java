/*
 * Holds the sign-in data: an int num plus a list of rewards and a list of tasks.
 */
package com.melmevio.ddzwawa.bean;

import com.melmevio.ddzwawa.base.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class SignInBean extends BaseResponse {

    public DataBean data;

    public static class DataBean implements Serializable {

        public int num;
        public List<RewardListBean> reward_list;
        public List<TaskListBean> task_list;

        /**
         * Rewards keep num and type as ints, while TaskListBean keeps reward_num and type as
         * strings, so the two lists are not read the same way.
         */
        public static class RewardListBean implements Serializable {

            public String reward;
            public int num;
            public String title;
            public String image_url;
            public int type;

        }

        public static class TaskListBean implements Serializable {

            public String reward_num;
            public String title;
            public String image_url;
            public String type;

        }
    }
}
