package com.melmevio.ddzwawa.ui.home.contract;

import com.melmevio.ddzwawa.base.BasePresenter;
import com.melmevio.ddzwawa.bean.GlobalConfigBean;

/**
 * Splash contract: load the global config, report the push token, choose the API host and fetch
 * the address JSON from a URL. Errors arrive as a code and a message.
 */
public interface ConfigContract {

    abstract class ConfigPresenter extends BasePresenter<ConfigView> {
        public abstract void loadAddressJson(String url);
        public abstract void updatePushToken(String userId,String registrationId);
        public abstract void loadGlobalConfig();
        public abstract void chooseHost(boolean askUser);
    }

    interface ConfigView  {
        void onHostChosen();
        void showError(int code,String msg);
        void showConfig(GlobalConfigBean globalConfigBean);
        void showAddressJson(String json);

    }
}
