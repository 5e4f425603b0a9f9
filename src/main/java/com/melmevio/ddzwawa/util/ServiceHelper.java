/*
 * Configures and opens the Unicorn customer-service screen. One eagerly created instance holds a
 * shared YSFOptions object. buildOptions fills its notification and power-saving configs, and
 * start adds UI customization, the stored avatar and the stored user profile before opening the
 * chat activity. Values read through PreferenceHelper decide which of these steps run.
 */
package com.melmevio.ddzwawa.util;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;

import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.SavePowerConfig;
import com.qiyukf.unicorn.api.StatusBarNotificationConfig;
import com.qiyukf.unicorn.api.UICustomization;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFOptions;
import com.qiyukf.unicorn.api.YSFUserInfo;
import com.melmevio.ddzwawa.R;
import com.yyjr.commonlib.util.PreferenceHelper;

import org.json.JSONObject;

public class ServiceHelper {
    public static final String resourceScheme = "android.resource://";
    public static final String pathSeparator = "/";

    private static ServiceHelper instance = new ServiceHelper();
    public YSFOptions options = new YSFOptions();

    /**
     * Each call replaces both configs with fresh objects on the same shared options, so earlier
     * settings on them are lost.
     */
    public YSFOptions buildOptions(){
        options.statusBarNotificationConfig = new StatusBarNotificationConfig();
        options.savePowerConfig = new SavePowerConfig();

        return options;
    }

    public static ServiceHelper getInstance(){
        return instance;
    }

    private ServiceHelper(){

    }

    public void start(Context context){
        ConsultSource source = new ConsultSource("", "AiwawaAndroid", "custom information string");
        options.uiCustomization = buildCustomization(context);
        // Unicorn.updateOptions is called only when a stored picture exists; otherwise the
        // customization set above stays on the options object without this call.
        String profile_picture = PreferenceHelper.getInstance().getString("user_picture");
        if (!TextUtils.isEmpty(profile_picture)) {
            options.uiCustomization.rightAvatar = profile_picture;
            Unicorn.updateOptions(options);
        }

        // User info is sent only for a non-zero stored user_id; the id becomes the string userId,
        // e.g. 42 becomes "42".
        if(PreferenceHelper.getInstance().getInt("user_id") != 0) {
            YSFUserInfo userInfo = new YSFUserInfo();
            int user_id = PreferenceHelper.getInstance().getInt("user_id");
            String nickName = PreferenceHelper.getInstance().getString("nickname");
            userInfo.userId = user_id + "";
            int mobile_phone = PreferenceHelper.getInstance().getInt("user_id");
            // the nickname is quoted and escaped so it cannot break the JSON
            userInfo.data =
                    "[{\"key\":\"real_name\", \"value\":"+JSONObject.quote(nickName)+"}, {\"key\":\"mobile_phone\", \"value\":\""+mobile_phone+"\"}]";
            Unicorn.setUserInfo(userInfo);
        }
        Unicorn.openServiceActivity(context, "哆哆抓娃娃客服", source);
    }


    public void reset(){

    }

    private UICustomization buildCustomization(Context context){
        UICustomization customization = new UICustomization();
        customization.msgBackgroundColor = Color.parseColor("#f2f2f2");  //消息背景色
        customization.avatarShape = 0;
        customization.rightAvatar = resourceUri(context,R.drawable.table_chat_head).toString();  //设置图片
        customization.leftAvatar = resourceUri(context,R.drawable.table_pocket_chat_head).toString();
        customization.titleCenter = true;  //标题居中
        return customization;
    }

    private static Uri resourceUri(Context context, int resourceId) {
        return Uri.parse(resourceScheme + context.getPackageName() + pathSeparator + resourceId);
    }
}
