package com.melmevio.ddzwawa.ui.home.contract;

import com.melmevio.ddzwawa.base.BasePresenter;
import com.melmevio.ddzwawa.bean.GetMobileCodeBean;
import com.melmevio.ddzwawa.bean.LoginBean;
import com.melmevio.ddzwawa.bean.TestBean;
import com.melmevio.ddzwawa.bean.UserInfoBean;

/**
 * Login screen contract. The view has both showError and showFailure, each taking a code and a
 * message, plus savePictureCode for the picture code typed in the captcha dialog.
 */
public interface LoginContract {
    interface LoginView  {
        void startCodeCountdown();
        void showError(int code,String msg);
        void showMobileCode(GetMobileCodeBean mobileCodeBean);
        void showLogin(LoginBean loginBean);
        void showTest(TestBean rlTestBean);
        void showUserInfo(UserInfoBean userInfoBean);
        void savePictureCode(String pictureCode);
        void showFailure(int code,String msg);
    }

    abstract class LoginPresenter extends BasePresenter<LoginView> {
        public abstract void login(String phone, String code);
        /**
         * Asks for the SMS code for phone; pictureCode is the picture captcha, sent only when
         * non-empty.
         */
        public abstract void requestMobileCode(String phone, String pictureCode);
        public abstract void loadUserDetail();
        public abstract void showPictureCodeDialog();
        public abstract void loadPictureCode();

    }
}
