package com.melmevio.ddzwawa.ui.home.contract;

import com.melmevio.ddzwawa.base.BasePresenter;
import com.melmevio.ddzwawa.bean.UserAddressListBean;

/**
 * Loads a user's addresses with the page passed as a string. The view gets the list or an error
 * code and message.
 */
public interface AddressListContract {

    abstract class AddressListPresenter extends BasePresenter<AddressListView> {
        public abstract void loadAddresses(String userId,String page);
    }

    interface AddressListView  {
        void showError(int code, String message);
        void showAddresses(UserAddressListBean userAddressListBean);
    }
}
