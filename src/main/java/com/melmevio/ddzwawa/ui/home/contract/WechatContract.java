package com.melmevio.ddzwawa.ui.home.contract;

import com.melmevio.ddzwawa.base.BasePresenter;
import com.melmevio.ddzwawa.bean.UpdateBean;
import com.melmevio.ddzwawa.bean.WechatInfoBean;

import java.util.Map;

/**
 * The presenter checks the app version, submits the WeChat parameters as a string map and checks
 * an UpdateInfo. The view only shows WechatInfoBean.
 */
public interface WechatContract {

    abstract class WechatPresenter extends BasePresenter<WechatView> {
        public abstract void checkAppVersion(String version);
        public abstract void submitWechatParams(Map<String,String> map);
        public abstract void checkUpdate(UpdateBean.UpdateInfo updateInfo);
    }

    interface WechatView  {
        void showWechatInfo(WechatInfoBean wechatInfoBean);
    }
}
