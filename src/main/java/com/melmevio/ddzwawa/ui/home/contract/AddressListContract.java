package com.melmevio.ddzwawa.ui.home.contract;

import com.melmevio.ddzwawa.base.BasePresenter;
import com.melmevio.ddzwawa.bean.UserAddressListBean;

/**
 * Loads the addresses, taking an address id and an action type, each possibly empty. The view
 * gets the list or an error code and message.
 */
public interface AddressListContract {

    abstract class AddressListPresenter extends BasePresenter<AddressListView> {
        public abstract void loadAddresses(String addressId,String actionType);
    }

    interface AddressListView  {
        void showError(int code, String message);
        void showAddresses(UserAddressListBean userAddressListBean);
    }
}
