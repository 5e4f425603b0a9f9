package com.melmevio.ddzwawa.ui.home.contract;

import com.melmevio.ddzwawa.base.BasePresenter;
import com.melmevio.ddzwawa.bean.UpdateBean;
import com.melmevio.ddzwawa.bean.WechatInfoBean;

import java.util.Map;

/**
 * The presenter loads info by userId, submits parameters as a string map and checks an UpdateInfo.
 * The view only shows WechatInfoBean.
 */
public interface WechatContract {

    abstract class WechatPresenter extends BasePresenter<WechatView> {
        public abstract void loadWechatInfo(String userId);
        public abstract void submitWechatParams(Map<String,String> map);
        public abstract void checkUpdate(UpdateBean.UpdateInfo updateInfo);
    }

    interface WechatView  {
        void showWechatInfo(WechatInfoBean wechatInfoBean);
    }
}
