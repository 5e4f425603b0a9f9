/*
 * Lists the user's capture records as a paged list with pull-to-refresh and load-more. initViews
 * creates CaptureRecordsPresenter, requests the first page, then sets up the toolbar, refresh
 * layout and list. Replies arrive through showRecords or showLoadFailed. The page, pageSize and
 * isLoadMore fields, which are not declared here, are shared state: the listeners set them before
 * each request, and the callbacks read isLoadMore to decide whether to replace rows or append
 * them, and whether to step page back. Both callbacks end by stopping any running spinner.
 */
package com.melmevio.ddzwawa.ui.home.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.melmevio.ddzwawa.R;
import com.melmevio.ddzwawa.adapter.CaptureRecordsAdapter;
import com.melmevio.ddzwawa.base.BaseActivity;
import com.melmevio.ddzwawa.base.BasePresenter;
import com.melmevio.ddzwawa.bean.CaptureRecordsBean;
import com.melmevio.ddzwawa.ui.home.contract.CaptureRecordsContract;
import com.melmevio.ddzwawa.ui.home.presenter.CaptureRecordsPresenter;
import com.melmevio.ddzwawa.view.CommonToolbar;
import com.melmevio.ddzwawa.widget.decoration.DividerDecoration;
import com.yyjr.commonlib.util.AppManager;
import com.yyjr.commonlib.util.ToastUtils;
import com.yyjr.commonlib.widget.refresh.SmartRefreshLayout;
import com.yyjr.commonlib.widget.refresh.api.RefreshLayout;
import com.yyjr.commonlib.widget.refresh.listener.OnRefreshListener;


public class CaptureRecordsActivity extends BaseActivity implements CaptureRecordsContract.CaptureRecordsView {

    private CaptureRecordsPresenter recordsPresenter;

    @BindView(R.id.m_capture_record_title)
    CommonToolbar mCaptureRecordTitle;
    @BindView(R.id.m_rv_capture_records)
    RecyclerView mRvCaptureRecords;

    @BindView(R.id.m_refresh_layout)
    SmartRefreshLayout mRefreshLayout;

    private LinearLayoutManager layoutManager;

    private CaptureRecordsAdapter adapter;

    @Override
    public void initViews() {
        recordsPresenter = new CaptureRecordsPresenter(this);
        // Sends the first request with whatever page and pageSize hold at this point; later
        // requests come only from the refresh and load-more listeners.
        recordsPresenter.loadRecords(page, pageSize);

        initTitleBar();
        initRefreshLayout();
        initRecyclerView();
    }

    private void initTitleBar() {

        mCaptureRecordTitle.setTitle("抓取记录");
        mCaptureRecordTitle.setTitleLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppManager.getInstance().finishCurrentActivity();
            }
        });
        mCaptureRecordTitle.setTitleRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateTo(MyOrderListActivity.class);
            }
        });
        mCaptureRecordTitle.setLeftImageButton(R.drawable.back);
        mCaptureRecordTitle.setBackgroundColor(getResources().getColor(R.color.white));
    }

    private void initRefreshLayout() {

        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() { //刷新
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // isLoadMore false together with page 1 tells showRecords to replace the rows
                // instead of appending.
                isLoadMore = false;
                page = 1;
                recordsPresenter.loadRecords(page, pageSize);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new com.yyjr.commonlib.widget.refresh.listener.OnLoadMoreListener() {  //加载
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                isLoadMore = true;
                // page goes up before the request. Example: with pages 1 and 2 shown, page becomes
                // 3; if page 3 comes back empty, showRecords sets it back to 2.
                page = page + 1;
                recordsPresenter.loadRecords(page, pageSize);
            }
        });
    }

    private void initRecyclerView() {

        layoutManager = new LinearLayoutManager(this);
        mRvCaptureRecords.setLayoutManager(layoutManager);

        // The adapter shows the empty view set below whenever it holds no rows.
        adapter = new CaptureRecordsAdapter(this);
        mRvCaptureRecords.setAdapter(adapter);

        mRvCaptureRecords.addItemDecoration(new DividerDecoration.Builder(this)
                .setColorResource(R.color.color_divider)
                .setSize(1)
                .build());

        // Inflated without a parent; only its text is changed, and it becomes the adapter's empty
        // view.
        View empty_layout = View.inflate(this, R.layout.layout_no_order_data, null);
        TextView textView = empty_layout.findViewById(R.id.txt_err_desc);
        textView.setText("您还没有抓到娃娃呢");
        adapter.setEmptyView(empty_layout);//加无数据提示图
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_capture_records;
    }

    @Override
    public BasePresenter createPresenter() {
        return recordsPresenter;
    }

    @Override
    public void showRecords(CaptureRecordsBean resultInfo) {

        // A null response changes neither rows nor page, but the spinners are still stopped below.
        if (resultInfo != null) {

            if (isLoadMore) {  //加载更多

                if (resultInfo.data != null && resultInfo.data.size() > 0) {

                    // New rows go after the ones already shown, in the order the server returned
                    // them.
                    adapter.addData(resultInfo.data);
                    adapter.notifyDataSetChanged();
                } else {

                    // Reverses the increment from the load-more listener, so the next load-more
                    // asks for the same page again.
                    page = page - 1;
                    ToastUtils.show("已经到底了");
                }
            } else {  //刷新

                // A refresh that returns no rows leaves the current rows on screen.
                if (resultInfo.data != null && resultInfo.data.size() > 0) {

                    adapter.setNewData(resultInfo.data);
                }
            }
        }

        // Runs on every response, with or without data, just as showLoadFailed does.
        finishRefreshAndLoadMore();
    }

    @Override
    public void showLoadFailed() {

        // Told on a failed load: a failed load-more steps page back, so the next one asks for the
        // same page again.
        if (isLoadMore) {
            page = page - 1;
        }
        finishRefreshAndLoadMore();
    }

    /**
     * This only acts on the refresh layout. It does nothing when that view is not bound.
     */
    public void finishRefreshAndLoadMore() {

        if (mRefreshLayout != null) {

            // Each finish call runs only while its own spinner is active, so one method serves
            // both the refresh and the load-more path.
            if (mRefreshLayout.isRefreshing()) {
                mRefreshLayout.finishRefresh();
            }

            if (mRefreshLayout.isLoading()) {
                mRefreshLayout.finishLoadMore();
            }
        }
    }
}
