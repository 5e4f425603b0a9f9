/*
 * Records contract: the presenter takes its query as a map from string keys to integers, and the
 * view gets either a RecordBean or a load failure.
 */
package com.melmevio.ddzwawa.ui.home.contract;

import com.melmevio.ddzwawa.base.BasePresenter;
import com.melmevio.ddzwawa.bean.RecordBean;

import java.util.Map;

public interface RecordContract {

    abstract class RecordPresenter extends BasePresenter<RecordView> {
        public abstract void loadRecords(Map<String, Integer> map);
    }

    interface RecordView  {
        void showLoadFailed();
        void showRecord(RecordBean recordBean);
    }
}
