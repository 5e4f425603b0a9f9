package com.melmevio.ddzwawa.ui.home.contract;

import android.widget.RelativeLayout;

import com.melmevio.ddzwawa.base.BasePresenter;
import com.melmevio.ddzwawa.bean.BannerBean;
import com.melmevio.ddzwawa.bean.GrabMessageBean;
import com.melmevio.ddzwawa.bean.HomeListBean;
import com.melmevio.ddzwawa.bean.SignInBean;
import com.melmevio.ddzwawa.bean.UpdateBean;

/**
 * Home screen contract. The presenter covers sign-in, grabs, transfers, notices, update checks,
 * banners and the paged home list.
 */
public interface HomeContract {

    interface HomeView  {
        void showLoading();
        void showBanners(BannerBean bannerBean);
        void showGrabMessage(GrabMessageBean grabMessageBean);
        void showHomeList(HomeListBean homeListBean);
        void  showError(int code,String msg);
        void showProgress();
        void hideProgress();
    }

    abstract class HomePresenter extends BasePresenter<HomeView> {
        public abstract void handleSignIn(SignInBean signInBean);
        /**
         * id and grabTimes are passed as strings.
         */
        public  abstract void requestGrab(String id,String grabTimes);
        public  abstract void requestSignIn(String userId);
        /**
         * orderIds is a single string, not an array.
         */
        public  abstract void requestTransfer(String userId,String orderIds);
        public  abstract void requestNotice();
        /**
         * Takes the parent layout, animation type, coin string and a width in int.
         */
        public  abstract void showGrabAnimation(RelativeLayout parent,String type,String coins,int width);
        public abstract void checkUpdate();
        public abstract void requestBanner(String type);
        public abstract void  loadHomeList(int page, int pageSize);
        public abstract void loadGrabMessage();
        public abstract void handleUpdate(UpdateBean.UpdateInfo info);
    }
}
