package com.melmevio.ddzwawa.ui.home.contract;

import com.melmevio.ddzwawa.base.BasePresenter;
import com.melmevio.ddzwawa.bean.GlobalConfigBean;

/**
 * Config contract: load and save by userId, clear the cache and toggle notifications. Errors
 * arrive as a code and a message.
 */
public interface ConfigContract {

    abstract class ConfigPresenter extends BasePresenter<ConfigView> {
        public abstract void loadConfig(String userId);
        public abstract void saveConfig(String userId,String token);
        public abstract void clearCache();
        public abstract void setNotificationEnabled(boolean isEnable);
    }

    interface ConfigView  {
        void showLoading();
        void showError(int code,String msg);
        void showConfig(GlobalConfigBean globalConfigBean);
        void showMessage(String msg);

    }
}
