/*
 * Shows the user's notices in a RecyclerView, fed by a NoticePresenter that reports back through
 * showNotice or showError. The refresh and load-more listeners set the shared paging state before
 * each request. The callbacks read that state back to decide whether to replace or append items,
 * and whether to undo the page step. Both callbacks finish with finishRefreshAndLoadMore so the
 * indicators stop. Tapping an item hands its skip type and data to PageRouter.
 */
package com.melmevio.ddzwawa.ui.home.view;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.melmevio.ddzwawa.R;
import com.melmevio.ddzwawa.adapter.NoticeAdapter;
import com.melmevio.ddzwawa.base.BaseActivity;
import com.melmevio.ddzwawa.base.BasePresenter;
import com.melmevio.ddzwawa.bean.NoticeInfoBean;
import com.melmevio.ddzwawa.ui.home.contract.NoticeContract;
import com.melmevio.ddzwawa.ui.home.presenter.NoticePresenter;
import com.melmevio.ddzwawa.util.LoginChecker;
import com.melmevio.ddzwawa.util.PageRouter;
import com.melmevio.ddzwawa.view.CommonToolbar;
import com.yyjr.commonlib.util.AppManager;
import com.yyjr.commonlib.util.ToastUtils;
import com.yyjr.commonlib.widget.refresh.SmartRefreshLayout;
import com.yyjr.commonlib.widget.refresh.api.RefreshLayout;
import com.yyjr.commonlib.widget.refresh.listener.OnLoadMoreListener;
import com.yyjr.commonlib.widget.refresh.listener.OnRefreshListener;

import java.util.List;

/**
 * Paged notice list with pull-to-refresh and load-more. page, pageSize and isLoadMore
 * decide which request is sent and how its result is applied.
 */
public class NoticeActivity extends BaseActivity implements NoticeContract.NoticeView  {

    @BindView(R.id.m_notice_title)
    CommonToolbar mNoticeTitle;
    @BindView(R.id.rv_notice_list)
    RecyclerView rvNoticeList;
    @BindView(R.id.m_refresh_layout)
    SmartRefreshLayout mRefreshLayout;

    private LinearLayoutManager layoutManager;
    /**
     * onResume reloads only when this is true and the user is logged in. It starts false.
     */
    private boolean needRefresh = false;
    private NoticePresenter noticePresenter;
    private NoticeAdapter adapter;
    /**
     * Items from the latest non-empty refresh. Item clicks index into it by adapter position, and
     * it stays null until such a refresh arrives.
     */
    List<NoticeInfoBean.NoticeBean> notices;


    @Override
    public void initViews() {
        // The presenter is created here, so initViews must run before initData or any listener
        // sends a request.
        noticePresenter = new NoticePresenter(this);
        initToolbar();
        initRecyclerView();
    }

    private void initToolbar() {
        mNoticeTitle.setTitle("通知");
        mNoticeTitle.setTitleLeftClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                AppManager.getInstance().finishCurrentActivity();
            }
        });
        mNoticeTitle.setLeftImageButton(R.drawable.back);
        mNoticeTitle.setBackgroundColor(getResources().getColor(R.color.white));
    }

    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(this);
        rvNoticeList.setLayoutManager(layoutManager);
        adapter = new NoticeAdapter(this);
        rvNoticeList.setAdapter(adapter);

        // The adapter shows this inflated view, with its custom message, whenever it holds no
        // items.
        View view = View.inflate(this, R.layout.layout_no_order_data, null);
        TextView txtErrDesc = view.findViewById(R.id.txt_err_desc);
        txtErrDesc.setText("您暂无消息记录！");
        adapter.setEmptyView(view);
    }



    @Override
    public void initListeners() {
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The mode and page are set before the request, so showNotice sees a refresh and
                // replaces the list with page 1.
                isLoadMore=false;
                page = 1;
                noticePresenter.loadNotices(page,pageSize);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                isLoadMore=true;
                // The page is advanced before asking. For example, page 2 becomes 3, and if page 3
                // comes back empty or fails, showNotice or showError steps it back to 2.
                page++;
                noticePresenter.loadNotices(page,pageSize);
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped position is looked up in notices, not in the adapter's own data.
                NoticeInfoBean.NoticeBean bean = notices.get(position);
                int linkType = bean.getSkip().getType();
                String tag = bean.getSkip().getData();
                PageRouter.open(context, linkType, tag);
            }
        });
    }

    @Override
    public void initData() {
        // The first load asks for whatever page and pageSize currently hold.
        noticePresenter.loadNotices(page,pageSize);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_notice;
    }

    @Override
    public BasePresenter createPresenter() {
        // The base class gets no presenter. This screen keeps its own in noticePresenter.
        return null;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding runs after super.onCreate, which is expected to have set the content view that
        // the lookups search.
        ButterKnife.bind(this);
    }

    @Override
    public void showNotice(NoticeInfoBean bean) {
        if(bean!=null){
            // set while loading a further page: append instead of replacing
            if(isLoadMore){
                if (bean.getData() != null && bean.getData().size() > 0) {
                    // New items are appended after the existing ones, then the whole list is
                    // redrawn.
                    adapter.addData(bean.getData());
                    adapter.notifyDataSetChanged();
                } else {
                    // An empty or missing page means the end was reached, so page returns to the
                    // last page that had data and the toast reports the bottom.
                    --page;
                    ToastUtils.show("已经到底了");
                }
            }else{
                // A refresh that returns no items keeps the items already shown.
                if(bean.getData()!=null && bean.getData().size() > 0){
                    adapter.setNewData(bean.getData());
                    // Kept so that item clicks can resolve positions to beans.
                    notices=bean.getData();
                }
            }
            finishRefreshAndLoadMore();
        }
    }

    @Override
    public void showError(int errorCode, String desc) {
        // The indicators also stop on errors. An empty description shows no toast. A failed
        // load-more steps page back, so the next one asks for the same page again.
        if (isLoadMore) {
            --page;
        }
        finishRefreshAndLoadMore();
        if(!TextUtils.isEmpty(desc)){
            ToastUtils.show(desc);
        }
    }

    // Ends any running refresh or load-more on the refresh layout.
    public void finishRefreshAndLoadMore() {

        // mRefreshLayout is nulled when the view binding is released, so a late presenter callback
        // must not touch it.
        if(mRefreshLayout!=null){
            if(mRefreshLayout.isRefreshing()){
                mRefreshLayout.finishRefresh();
            }
            if(mRefreshLayout.isLoading()){
                mRefreshLayout.finishLoadMore();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads when the screen comes back into view, but only when both conditions hold.
        if(needRefresh && LoginChecker.isLoggedIn()){
            initData();
        }
    }
}
