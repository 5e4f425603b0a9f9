/*
 * Paged notice list: the presenter takes a page number and a page size, and the view gets either a
 * NoticeInfoBean or an error code and message.
 */
package com.melmevio.ddzwawa.ui.home.contract;

import com.melmevio.ddzwawa.base.BasePresenter;
import com.melmevio.ddzwawa.bean.NoticeInfoBean;

public interface NoticeContract {

    abstract class NoticePresenter extends BasePresenter<NoticeView> {
        public abstract void loadNotices(int page, int pageSize);
    }

    interface NoticeView  {
        void showError(int code,String msg);
        void showNotice(NoticeInfoBean noticeBean);
    }
}
