/*
 * Gathers usage timings and log content and sends them through LogApi. Each request is wrapped in
 * the retry transformer, and its result is ignored apart from the start-time clearing described
 * below. One instance track works this way: recordStartTime stores a start time. reportSessionTime
 * then sends it in milliseconds with type 2, or reportRoomTime sends it in seconds with type 1 and
 * the room fields set through the setters. A static track works this way: onAppStart and
 * onAppPause keep second timestamps in preferences. After a gap of more than 180 seconds, the
 * previous online duration is kept for reportDuration, which sends it with a network type code.
 * reportAction and uploadContent send a string as one "content" parameter.
 */
package com.melmevio.ddzwawa.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.melmevio.ddzwawa.RealApplication;
import com.melmevio.ddzwawa.api.LogApi;
import com.melmevio.ddzwawa.base.BaseResponse;
import com.melmevio.ddzwawa.net.BaseObserver;
import com.melmevio.ddzwawa.net.RxTransformers;
import com.yyjr.commonlib.util.PreferenceHelper;
import com.yyjr.commonlib.network.ApiManager;

import java.util.HashMap;
import java.util.List;

public class StatisticsHelper {

    //首次启动时间记录
    public static final String KEY_FIRST_START_TIME = "SP_FIRST_START_TIME";
    //最后一次暂停时间记录
    public static final String KEY_LAST_PAUSE_TIME = "SP_LAST_PAUSE_TIME";
    //最后一次在线时长记录
    public static final String KEY_LAST_APP_ONLINE_TIME = "SP_LAST_APP_ONLINE_TIME";


    /**
     * The constructor is private, so every caller gets the instance through getInstance, which
     * sets apiService first. reportAction and uploadContent rely on this and do not check
     * apiService themselves.
     */
    private static StatisticsHelper instance = new StatisticsHelper();
    private static LogApi apiService;

    /**
     * The room fields are sent only by reportRoomTime; each null or empty one is replaced there by
     * a default.
     */
    private String roomId;
    private String watchNum;
    private String queueNum;
    private String nowQueueNum;


    private StatisticsHelper() {
    }

    /**
     * -1 means that no start time is waiting to be reported.
     */
    private long startTime = -1;
    private long endTime = -1;
    private long roomEndTime = -1;
    /**
     * Seconds since the epoch, set by onAppStart and used by onAppPause to work out the online
     * time.
     */
    private static int appStartTime;
    /**
     * While true, the next onAppStart records a new start time; resetTimeRecord sets it back to
     * true.
     */
    public static boolean firstLaunch = true;

    /**
     * Stays 0 until onAppStart sees a gap of more than 180 seconds; reportDuration sends whatever
     * value it holds.
     */
    private static int lastOnlineDuration;

    public static StatisticsHelper getInstance() {
        if (apiService == null) {
            apiService = ApiManager.getInstance().getService(LogApi.class);
        }
        return instance;
    }

    public void setRoomId(String id) {
        roomId = id;
    }

    public void setWatchNum(String num) {
        watchNum = num;
    }

    public void setQueueNum(String queueNum) {
        this.queueNum = queueNum;
    }

    public void setNowQueueNum(String num) {
        nowQueueNum = num;
    }

    /**
     * Both reportSessionTime and reportRoomTime read this start time; whichever report finishes
     * first clears it to -1, unless a new session has recorded its own start time meanwhile.
     */
    public void recordStartTime() {
        startTime = System.currentTimeMillis();
    }

    /**
     * 上报在线时长
     */
    public void reportSessionTime() {
        if (apiService == null) {
            apiService = ApiManager.getInstance().getService(LogApi.class);
        }
        if (startTime != -1) {
            endTime = System.currentTimeMillis();
            // Captured so that the callbacks can tell whether recordStartTime ran again meanwhile.
            // Example: the start is 1000, the report is sent, and then a new start of 5000 is
            // recorded. The callback sees 5000, which is not 1000, and keeps the new start.
            final long reportedStart = startTime;
            HashMap<String, String> parms = new HashMap<>();
            // Sent as raw millisecond values; type 2 marks a session, and reportRoomTime uses type
            // 1.
            parms.put("startTime", startTime + "");
            parms.put("endTime", endTime + "");
            parms.put("type", 2 + "");
            apiService.reportDuration(parms).compose(RxTransformers.retryTransformer())
                    .subscribe(new BaseObserver(RealApplication.getAppContext(), false) {
                        @Override
                        protected void onSuccess(BaseResponse r) {
                            if (startTime == reportedStart) startTime = -1;
                            endTime = -1;
                        }

                        @Override
                        protected void onFailure(int code, String msg) {
                            if (startTime == reportedStart) startTime = -1;
                            endTime = -1;
                        }
                    });
        }
    }

    /**
     * 上报时长
     */
    public void reportRoomTime() {
        if (apiService == null) {
            apiService = ApiManager.getInstance().getService(LogApi.class);
        }
        if (startTime != -1) {
            roomEndTime = System.currentTimeMillis();
            final long reportedStart = startTime;
            HashMap<String, String> parms = new HashMap<>();
            // Converted to seconds, unlike reportSessionTime; for example 1700000000123 ms is sent
            // as "1700000000".
            parms.put("startTime", startTime / 1000 + "");
            parms.put("endTime", roomEndTime / 1000 + "");
            // A missing room id is sent as the literal text "null", and a missing count as "0".
            parms.put("room_r_id", TextUtils.isEmpty(roomId) ? "null" : roomId);
            parms.put("watch_num", TextUtils.isEmpty(watchNum) ? "0" : watchNum);
            parms.put("now_queue_num", TextUtils.isEmpty(nowQueueNum) ? "0" : nowQueueNum);
            parms.put("queue_num", TextUtils.isEmpty(queueNum) ? "0" : queueNum);
            parms.put("type", 1 + "");
            apiService.reportDuration(parms)
                    .compose(RxTransformers.retryTransformer())
                    .subscribe(new BaseObserver(RealApplication.getAppContext(), false) {
                        @Override
                        protected void onSuccess(BaseResponse r) {
                            if (startTime == reportedStart) startTime = -1;
                            endTime = -1;
                        }

                        @Override
                        protected void onFailure(int code, String msg) {
                            if (startTime == reportedStart) startTime = -1;
                            endTime = -1;
                        }
                    });
        }
    }

    /**
     *  上报应用启动的在线时长
     */
    public void reportDuration() {
        if (apiService == null) {
            apiService = ApiManager.getInstance().getService(LogApi.class);
        }
        HashMap<String, String> parms = new HashMap<>();
        // Seconds taken from the stored online time; 0 if no long gap has been seen since the
        // process started.
        parms.put("duration", lastOnlineDuration + "");
        parms.put("netType", getNetworkType(RealApplication.getAppContext()) + "");

        apiService.reportOpenLog(parms)
                .compose(RxTransformers.retryTransformer())
                .subscribe(new BaseObserver(RealApplication.getAppContext(), false) {
                    @Override
                    protected void onSuccess(BaseResponse r) {
                    }

                    @Override
                    protected void onFailure(int code, String msg) {
                    }
                });
    }

    /**
     * 判断app是否在前台运行
     */
    public static boolean isAppForeground(Context mContext) {

        ActivityManager activityManager = (ActivityManager) mContext
                .getSystemService(Context.ACTIVITY_SERVICE);

        // Only the top task is asked for. The result is true only when that task's top activity
        // belongs to this app's package, and an empty list gives false.
        List<ActivityManager.RunningTaskInfo> tasks = activityManager
                .getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (!topActivity.getPackageName().equals(mContext.getPackageName())) {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    //应用开启的回调 开始记时 记住开始时间  本次开启时间-上一次暂停时间 如果大于三分钟则重置记录重新计时
    public static void onAppStart(){
        // Does nothing unless firstLaunch is set. The start time is overwritten even when the gap
        // is short. Example: the last pause was at 1000 s and now is 1300 s. The gap of 300 is
        // more than 180, so the stored online time is copied and the record is reset.
        if (firstLaunch) {
            String now = System.currentTimeMillis() + "";
            appStartTime = toSeconds(now);
            PreferenceHelper.getInstance().putInt(KEY_FIRST_START_TIME, appStartTime);
            Log.e("Statistics", "应用打开时间:" + appStartTime);
            firstLaunch = false;

            int lastPauseTime = PreferenceHelper.getInstance().getInt(KEY_LAST_PAUSE_TIME);
            int currentTime = toSeconds(System.currentTimeMillis() + "");
            // -1 is the value resetTimeRecord writes, and it means there is no pause to compare
            // against.
            if (lastPauseTime == -1) {
                return;
            }
            int dur = currentTime - lastPauseTime;
            if (dur > 180) {
                int lastOnlineDuration = PreferenceHelper.getInstance().getInt(KEY_LAST_APP_ONLINE_TIME);
                Log.e("Statistics", "应用上次在线时长:" + lastOnlineDuration);
                //记录上一次在线时长
                StatisticsHelper.lastOnlineDuration = lastOnlineDuration;
                resetTimeRecord();
                // resetTimeRecord has set firstLaunch to true again, so this call records a fresh
                // start. It then reads the pause of -1 and returns, so the recursion goes only one
                // level deep.
                onAppStart();
            }
        }
    }

    //应用暂停的回调
    public static void onAppPause(){
        //应用暂停后记录暂停时间（记一次时间戳）
        String now = System.currentTimeMillis() + "";
        int second = toSeconds(now);
        PreferenceHelper.getInstance().putInt(KEY_LAST_PAUSE_TIME, second);
        //计算在线时长（暂停时间-开始时间）
        int onlineTime = second - appStartTime;//在线时长，单位秒
        PreferenceHelper.getInstance().putInt(KEY_LAST_APP_ONLINE_TIME, onlineTime);
        Log.e("Statistics", "本次应用在线时长:" + onlineTime);
    }

    /**
     * Makes the next onAppStart record a new start time and skip the gap check.
     */
    public static void resetTimeRecord() {
        Log.e("Statistics", "重置时间记录");
        firstLaunch = true;
        PreferenceHelper.getInstance().putInt(KEY_LAST_PAUSE_TIME, -1);
    }

    //转秒数函数
    public static Integer toSeconds(String time) {
        // Parses a millisecond string and divides it by 1000, so "1700000000123" becomes
        // 1700000000. Null or non-numeric input is caught, and the method returns 0 and prints a
        // message.
        Long timestamp;
        int tmp = 0;
        try {
            timestamp = Long.valueOf(time);
            tmp = (int) (timestamp / 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (tmp == 0) {
            System.out.println("String转10位时间戳失败");
        }
        return tmp;
    }

    /**
     * 获取网络类型
     */
    public static int getNetworkType(Context context) {
        // The codes are 0 for no network or a type that is neither Wi-Fi nor mobile, 1 for Wi-Fi,
        // and 4 for LTE that is not roaming. UMTS, HSDPA and EVDO_0 give 3, and everything else on
        // mobile gives 2.
        int netType = 0;
        ConnectivityManager connMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo == null) {
            return netType;
        }
        int nType = networkInfo.getType();
        if (nType == ConnectivityManager.TYPE_WIFI) {
            netType = 1;
        } else if (nType == ConnectivityManager.TYPE_MOBILE) {
            int nSubType = networkInfo.getSubtype();
            TelephonyManager mTelephony = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (nSubType == TelephonyManager.NETWORK_TYPE_LTE
                    && !mTelephony.isNetworkRoaming()) {
                netType = 4;
            } else if (nSubType == TelephonyManager.NETWORK_TYPE_UMTS
                    || nSubType == TelephonyManager.NETWORK_TYPE_HSDPA
                    || nSubType == TelephonyManager.NETWORK_TYPE_EVDO_0
                    && !mTelephony.isNetworkRoaming()) {
                netType = 3;
            } else if (nSubType == TelephonyManager.NETWORK_TYPE_GPRS
                    || nSubType == TelephonyManager.NETWORK_TYPE_EDGE
                    || nSubType == TelephonyManager.NETWORK_TYPE_CDMA
                    && !mTelephony.isNetworkRoaming()) {
                netType = 2;
            } else {
                netType = 2;
            }
        }
        return netType;
    }

    /**
     *  上报日志接口
     */
    public void reportAction(String clientType, String action, String result) {
        // The three fields are turned into JSON and sent as the single "content" parameter.
        HashMap<String, String> fields = new HashMap<>();
        fields.put("clientType", clientType);
        fields.put("action", action);
        fields.put("result", result);
        String json = GsonHolder.toJson(fields);
        HashMap<String, String> params = new HashMap<>();
        params.put("content", json);

        apiService.reportAppLog(params)
                .compose(RxTransformers.retryTransformer())
                .subscribe(new BaseObserver(RealApplication.getAppContext(), false) {
                    @Override
                    protected void onSuccess(BaseResponse r) {
                    }

                    @Override
                    protected void onFailure(int code, String msg) {
                    }
                });
    }

    /**
     * 上报内容
     */
    public void uploadContent(String json) {
        // The JSON string is passed on as it is, under the "content" key.
        HashMap<String, String> map = new HashMap();
        map.put("content", json);
        apiService.reportOrder(map)
                .compose(RxTransformers.retryTransformer())
                .subscribe(new BaseObserver(RealApplication.getAppContext(), false) {
                    @Override
                    protected void onSuccess(BaseResponse r) {
                    }

                    @Override
                    protected void onFailure(int code, String msg) {
                    }
                });
    }
}
