package com.melmevio.ddzwawa.ui.home.contract;

import com.melmevio.ddzwawa.base.BasePresenter;
import com.melmevio.ddzwawa.bean.GetMobileCodeBean;
import com.melmevio.ddzwawa.bean.LoginBean;
import com.melmevio.ddzwawa.bean.TestBean;
import com.melmevio.ddzwawa.bean.UserInfoBean;

/**
 * Login screen contract. The view has both showError and showFailure, each taking a code and a
 * message, plus a plain showMessage.
 */
public interface LoginContract {
    interface LoginView  {
        void showLoading();
        void showError(int code,String msg);
        void showMobileCode(GetMobileCodeBean mobileCodeBean);
        void showLogin(LoginBean loginBean);
        void showTest(TestBean rlTestBean);
        void showUserInfo(UserInfoBean userInfoBean);
        void showMessage(String msg);
        void showFailure(int code,String msg);
    }

    abstract class LoginPresenter extends BasePresenter<LoginView> {
        public abstract void login(String userName, String passWord);
        /**
         * Registration takes the SMS code. requestSmsCode itself takes no arguments.
         */
        public abstract void registerUser(String userName, String smsCode);
        public abstract void loadTestData();
        public abstract void loadUserInfo();
        public abstract void requestSmsCode();

    }
}
