package com.melmevio.ddzwawa.ui.home.contract;

import android.widget.RelativeLayout;

import com.melmevio.ddzwawa.base.BasePresenter;
import com.melmevio.ddzwawa.bean.BannerBean;
import com.melmevio.ddzwawa.bean.GrabMessageBean;
import com.melmevio.ddzwawa.bean.HomeListBean;
import com.melmevio.ddzwawa.bean.SignInBean;
import com.melmevio.ddzwawa.bean.UpdateBean;

/**
 * Home screen contract. The presenter loads the paged home list, banners, winner messages and
 * sign-in info, checks the app version, shows the update, more-menu, first-entry gift and sign-in
 * dialogs, reports the push token and shows the message toast.
 */
public interface HomeContract {

    interface HomeView  {
        void showHomeListFailed();
        void showBanners(BannerBean bannerBean);
        void showGrabMessage(GrabMessageBean grabMessageBean);
        void showHomeList(HomeListBean homeListBean);
        void  showError(int code,String msg);
        void onUpdateCheckDone();
        void hideBanners();
    }

    abstract class HomePresenter extends BasePresenter<HomeView> {
        public abstract void handleSignIn(SignInBean signInBean);
        /**
         * Neither argument is used.
         */
        public  abstract void showFirstInGiftDialog(String id,String grabTimes);
        public  abstract void checkAppVersion(String version);
        public  abstract void updatePushToken(String userId,String registrationId);
        public  abstract void showMoreMenuDialog();
        /**
         * Takes the container layout, the message text, the avatar URL and a duration in ms.
         */
        public  abstract void showToast(RelativeLayout container,String message,String avatar,int duration);
        public abstract void loadWinners();
        public abstract void requestBanner(String type);
        public abstract void  loadHomeList(int page, int pageSize);
        public abstract void loadSignInInfo();
        public abstract void handleUpdate(UpdateBean.UpdateInfo info);
    }
}
