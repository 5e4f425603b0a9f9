/*
 * Shares a web link card, or text and an image for Sina Weibo, through the social share SDK from
 * one lazily created instance. A caller sets an Activity with setActivity and then calls share.
 * share checks that the target app is installed and fills an empty title, description, link or
 * image with a default. It sends a ShareAction only when a stored Activity exists. A static table
 * gives display names for getPlatformName and getPlatformShortName.
 */
package com.melmevio.ddzwawa.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.ShareContent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.melmevio.ddzwawa.R;
import com.melmevio.ddzwawa.bean.ShareBean;
import com.yyjr.commonlib.util.ToastUtils;

import java.util.HashMap;

/**
 * Singleton that shares through the social SDK; setActivity must be called before share, which
 * sends nothing without an Activity.
 */
public class ShareHelper {
    private static ShareHelper instance = null;
    private Activity activity;
    /**
     * Filled once in the static block below; a platform not in the table gives null from get.
     */
    private static HashMap<SHARE_MEDIA, String> platformNames = new HashMap();

    static {
        if (platformNames != null) {
            platformNames.put(SHARE_MEDIA.WEIXIN, "微信");
            platformNames.put(SHARE_MEDIA.QQ, "QQ");
            platformNames.put(SHARE_MEDIA.QZONE, "QQ空间");
            platformNames.put(SHARE_MEDIA.WEIXIN_CIRCLE, "微信朋友圈");
            platformNames.put(SHARE_MEDIA.SINA, "新浪微博");
        }
    }

    /**
     * share sends through this stored Activity, not through its context argument, which is used
     * only for the install checks and the images.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    private ShareHelper() {
    }

    /**
     * Checks again inside the class lock, so threads that both saw null build only one instance.
     */
    public static ShareHelper getInstance() {
        if (instance == null) {
            synchronized (ShareHelper.class) {
                if (instance == null)
                    instance = new ShareHelper();
            }
        }
        return instance;
    }

    public static String getPlatformName(SHARE_MEDIA platform) {
        return platformNames != null ? platformNames.get(platform) : "";
    }

    /**
     * WEIXIN_CIRCLE gets the same short name as WEIXIN, for example "微信" instead of "微信朋友圈"; other
     * platforms get their full table name.
     */
    public static String getPlatformShortName(SHARE_MEDIA platform) {
        return platformNames != null ?
                (platform == SHARE_MEDIA.WEIXIN_CIRCLE ?
                        "微信" : platformNames.get(platform))
                : "";
    }

    /**
     * 根据传入的平台进行分享
     *
     * @param context  上下文 这里虽然传递了上下文,但是代码里面直接使用了Activity
     * @param shareBean  分享内容实体类
     * @param platform  平台
     * @param listener  回调
     */

    public void share(Context context, ShareBean shareBean,
                       SHARE_MEDIA platform, UMShareListener listener) {
        UMShareAPI umShareAPI = UMShareAPI.get(context);
        // context must be an Activity, or this cast throws ClassCastException; if the app is
        // missing, a toast is shown and nothing is shared.
        boolean isInstall = umShareAPI.isInstall((Activity) context, platform);
        if (!isInstall) {
            ToastUtils.show("未安装该应用");
            return;
        }
        // For Qzone, the com.qzone package alone is not required; the share goes ahead if
        // PackageUtil.isQQInstalled also passes.
        if (platform == SHARE_MEDIA.QZONE && !PackageUtil.isPackageInstalled(context, "com.qzone")) {
            // Reached only for Qzone when the com.qzone package is absent; the share stops only if
            // the QQ check fails as well.
            if (!PackageUtil.isQQInstalled(context)) {
                ToastUtils.show("未安装该应用");
                return;
            }
        }

        // 默认的展示图片
        UMImage defaultThumb = new UMImage(context, R.drawable.share);
        defaultThumb.compressFormat = Bitmap.CompressFormat.PNG;//设置缩略图格式
        UMImage thumb = null;
        // thumb stays null when the bean has no image URL, and later steps fall back to
        // defaultThumb from the drawable.
        if (!TextUtils.isEmpty(shareBean.getImgUrl())) {
            thumb = new UMImage(context, shareBean.getImgUrl());
            thumb.compressFormat = Bitmap.CompressFormat.PNG;//设置缩略图格式
        }

        // 链接为空时使用默认地址
        String webUrl = TextUtils.isEmpty(shareBean.getUrl())
                ? "https://h5.shop.example/store/index.html#/" : shareBean.getUrl();

        // 描述为空时使用默认文案
        String desc = TextUtils.isEmpty(shareBean.getDesc())
                ? "一起在线抓娃娃，就在哆哆抓娃娃" : shareBean.getDesc();

        // 标题为空时使用默认标题
        String title = TextUtils.isEmpty(shareBean.getTitle())
                ? "我成功抓到娃娃啦~" : shareBean.getTitle();

        // 组装展示内容
        ShareContent shareContent = new ShareContent();
        shareContent.mText = desc;

        // 组装其余展示内容
        UMWeb web = new UMWeb(webUrl);
        // The web card always carries a thumbnail: the bean's image if one was given, or else the
        // default drawable.
        if (thumb == null) {
            web.setThumb(defaultThumb);
        } else {
            web.setThumb(thumb);
        }
        web.setTitle(title);//标题
        web.setDescription(desc);//描述

        // 分享的内容
        shareContent.mExtra = web;

        // 如果新浪微博分享没有文字内容,使用默认文案
        if (platform == SHARE_MEDIA.SINA && TextUtils.isEmpty(shareBean.getDesc())) {
            web.setDescription("哇塞+@示例账号：我成功抓到娃娃啦~+一起在线抓娃娃，就在哆哆抓娃娃！");
        }

        if (platform == SHARE_MEDIA.SINA) {
        }

        // 不同平台调用方法略有不同
        if (activity != null) {
            // 对于非新浪微博平台分享
            if (platform != SHARE_MEDIA.SINA) {
                // Non-Sina platforms get the web card with its title, description and thumbnail.
                // Sina gets plain text and the chosen image instead, with no link card. If no
                // Activity was set, nothing is sent and the listener gets no callback.
                new ShareAction(activity).setPlatform(platform)
                        .setCallback(listener).withMedia(web).share();
            } else {
                // 对于新浪微博分享文字和图片
                new ShareAction(activity).setPlatform(platform)
                        .setCallback(listener)
                        .withText(
                                TextUtils.isEmpty(shareBean.getDesc()) ?
                                        "哇塞+@示例账号：我成功抓到娃娃啦~+一起在线抓娃娃，就在哆哆抓娃娃！" : shareBean.getDesc()
                        )
                        .withMedia(thumb == null ? defaultThumb : thumb)
                        .share();
            }
        }
    }
}
