package com.melmevio.ddzwawa.ui.home.contract;

import com.melmevio.ddzwawa.base.BasePresenter;
import com.melmevio.ddzwawa.bean.BannerBean;

/**
 * loadBanner takes the banner position id; loadBannerList takes nothing. Results go to showBanner,
 * and an empty result goes to showEmpty.
 */
public interface BannerContract {

    abstract class BannerPresenter extends BasePresenter<BannerView> {
        public abstract void loadBanner(String positionId);
        public abstract void loadBannerList();
    }

    interface BannerView  {
        void showLoading();
        void showBanner(BannerBean bannerBean);
        void showEmpty();
    }

}
