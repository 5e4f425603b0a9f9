package com.melmevio.ddzwawa.ui.home.contract;

import com.melmevio.ddzwawa.base.BasePresenter;
import com.melmevio.ddzwawa.bean.EmptyBaseEntity;

/**
 * Two form submitters that take every field as a string. The extended one adds plat, text and
 * payType and drops type. Results come back as EmptyBaseEntity or an error.
 */
public interface FormContract {

    abstract class FormPresenter extends BasePresenter<FormView> {
        public abstract void submitForm(String userId,String name,String mobile,String qq,String type,String idCard,String content);
        public abstract void submitFormExtended(String userId, String name, String mobile, String qq, String plat, String text, String payType, String idCard);
    }

    interface FormView  {
        void showError(int code,String msg);
        void showResult(EmptyBaseEntity emptyBaseEntity);
    }
}
