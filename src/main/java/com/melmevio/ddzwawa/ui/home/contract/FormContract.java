package com.melmevio.ddzwawa.ui.home.contract;

import com.melmevio.ddzwawa.base.BasePresenter;
import com.melmevio.ddzwawa.bean.EmptyBaseEntity;

/**
 * Adds or edits a delivery address, every field passed as a string; editing also takes the
 * address id. Results come back as EmptyBaseEntity or an error.
 */
public interface FormContract {

    abstract class FormPresenter extends BasePresenter<FormView> {
        public abstract void addAddress(String consignee,String mobile,String provinceId,String cityId,String districtId,String addressDetail,String isDefault);
        public abstract void editAddress(String addressId, String consignee, String mobile, String provinceId, String cityId, String districtId, String addressDetail, String isDefault);
    }

    interface FormView  {
        void showError(int code,String msg);
        void showResult(EmptyBaseEntity emptyBaseEntity);
    }
}
