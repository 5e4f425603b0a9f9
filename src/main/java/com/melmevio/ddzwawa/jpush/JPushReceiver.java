/*
 * Listens for JPush broadcasts and pulls the custom extra string from each one. Only when the user
 * opens a notification whose extra is non-empty does it start JPushBlankActivity, with that string
 * under "jPushMsg", so the activity can route to a page. Registration, custom-message and
 * notification-received actions are matched but do nothing, and any other action is only logged.
 */
package com.melmevio.ddzwawa.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.growingio.android.sdk.utils.LogUtil;

public class JPushReceiver extends BroadcastReceiver {

    /**
     * This field is never assigned in this class, so the "position" extra sent below is always 0.
     */
    private int position;
    @Override
    public void onReceive(Context context, Intent intent) {
        // The extra is extracted before the action is checked, so every broadcast that has extras
        // is logged in full, even the ones ignored below.
        String msg = extractPushExtra(context, intent);

        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent
                .getAction())) {

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent
                .getAction())) {

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent
                .getAction())) {
            if (!TextUtils.isEmpty(msg)) {
                Log.e("====msg_push","ACTION_NOTIFICATION_OPENED +  用户点击打开了通知");
                LogUtil.e("====msg_push"," 通知在通知栏被点击啦");
                Intent i = new Intent();
                i.putExtra("position",position);
                i.putExtra("jPushMsg",msg);
                // FLAG_ACTIVITY_NEW_TASK is needed because a receiver's Context is not an
                // Activity, and starting an activity from such a context without the flag throws.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.setClass(context, JPushBlankActivity.class);
                context.startActivity(i);
            }
        } else {
            Log.d("====msg_push", "Unhandled intent - " + intent.getAction());
        }
    }

    /**
     * Returns the EXTRA_EXTRA string, or null when the context, the intent or its extras are null.
     * The registration id, title, message and message id are read here only to be logged.
     */
    private String extractPushExtra(Context context, Intent intent) {
        String value = null;
        if (context != null && intent != null && intent.getExtras() != null) {
            Bundle bundle = intent.getExtras();
            Log.d("====msg_push",
                    "  获取到推送消息  onReceive - " + intent.getAction()
                            + "\n data: " + bundle.toString());
            String registrationID = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            Log.e("====msg_push", "registrationID =  "+registrationID);
            Log.e("====msg_push", "getID    =  "+ JPushInterface.getRegistrationID(context));
            String extraTitle = bundle.getString(JPushInterface.EXTRA_TITLE);
            Log.e("====msg_push", "extraTitle = "+extraTitle);
            String extra_Message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
            Log.e("====msg_push", "extra_Message = "+extra_Message);
            value = bundle.getString(JPushInterface.EXTRA_EXTRA);
            Log.e("====msg_push", "extras_Extra = "+value);
            String extra_Msg_ID = bundle.getString(JPushInterface.EXTRA_MSG_ID);
            Log.e("====msg_push", "extra_Msg_ID = "+extra_Msg_ID);
        }
        return value;
    }
}
