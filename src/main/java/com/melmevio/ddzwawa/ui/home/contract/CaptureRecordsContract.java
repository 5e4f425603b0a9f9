package com.melmevio.ddzwawa.ui.home.contract;

import com.melmevio.ddzwawa.base.BasePresenter;
import com.melmevio.ddzwawa.bean.CaptureRecordsBean;

/**
 * Pairs the capture-records presenter with its view. The view gets either records or the news
 * that the load failed.
 */
public interface CaptureRecordsContract {

    abstract class CaptureRecordsPresenter extends BasePresenter<CaptureRecordsView> {
        public abstract void loadRecords(int page, int pageSize);
    }

    interface CaptureRecordsView  {
        void showRecords(CaptureRecordsBean recordsBean);
        void showLoadFailed();
    }
}
