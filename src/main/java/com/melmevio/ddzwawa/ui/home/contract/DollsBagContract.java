/*
 * Pairs a presenter that loads dolls by page number and page size with a view that gets either a
 * DollsBagBean or an error code and message.
 */
package com.melmevio.ddzwawa.ui.home.contract;

import com.melmevio.ddzwawa.base.BasePresenter;
import com.melmevio.ddzwawa.bean.DollsBagBean;

public interface DollsBagContract {

    abstract class DollsBagPresenter extends BasePresenter<DollsBagView> {
        public abstract void loadDolls(int page, int pageSize);
    }

    interface DollsBagView  {
        void showDolls(DollsBagBean dollsBagBean);
        void showError(int code, String message);
    }
}
