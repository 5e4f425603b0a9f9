package com.melmevio.ddzwawa.ui.home.contract;

import com.melmevio.ddzwawa.base.BasePresenter;
import com.melmevio.ddzwawa.bean.EmptyBaseEntity;

/**
 * The presenter takes the feedback text. The view receives an EmptyBaseEntity result or an error
 * code with message.
 */
public interface EmptyContract {

    abstract class EmptyPresenter extends BasePresenter<EmptyView> {
        public abstract void submitFeedback(String content);
    }

    interface EmptyView  {
        void showResult(EmptyBaseEntity emptyBaseEntity);
        void showError(int code, String message);
    }
}
