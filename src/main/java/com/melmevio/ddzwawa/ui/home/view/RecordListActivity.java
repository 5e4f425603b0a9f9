/*
 * Shows records in a RecyclerView with pull-to-refresh and load-more. initViews builds the
 * toolbar, presenter, adapter and both refresh listeners, and then initData asks the presenter for
 * page 1. Every request goes through one shared params map and loadRecords. The answer comes back
 * through the RecordView callbacks showRecord or showLoadFailed, which read the inherited
 * isLoadMore flag to decide whether to append, replace or step page back. initData uses the
 * presenter that initViews creates, so initViews must run first.
 */
package com.melmevio.ddzwawa.ui.home.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.melmevio.ddzwawa.R;
import com.melmevio.ddzwawa.adapter.RecordAdapter;
import com.melmevio.ddzwawa.base.BaseActivity;
import com.melmevio.ddzwawa.base.BasePresenter;
import com.melmevio.ddzwawa.bean.RecordBean;
import com.melmevio.ddzwawa.ui.home.contract.RecordContract;
import com.melmevio.ddzwawa.ui.home.presenter.RecordListPresenter;
import com.melmevio.ddzwawa.view.CommonToolbar;
import com.melmevio.ddzwawa.widget.decoration.DividerDecoration;
import com.yyjr.commonlib.util.AppManager;
import com.yyjr.commonlib.util.ToastUtils;
import com.yyjr.commonlib.widget.refresh.SmartRefreshLayout;
import com.yyjr.commonlib.widget.refresh.api.RefreshLayout;
import com.yyjr.commonlib.widget.refresh.listener.OnLoadMoreListener;
import com.yyjr.commonlib.widget.refresh.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Paged list of records. The refresh gesture reloads page 1 and replaces the list; load-more asks
 * for the next page and appends to it. The page and isLoadMore fields are inherited and
 * shared by both paths.
 */
public class RecordListActivity extends BaseActivity implements RecordContract.RecordView {

    @BindView(R.id.record_title)
    CommonToolbar record_title;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refresh_layout;
    @BindView(R.id.record_list)
    RecyclerView record_list;
    /**
     * Created over the records list. After that, showRecord changes its contents only through
     * setNewData (refresh) or addData (load-more).
     */
    RecordAdapter adapter;
    RecordListPresenter recordListPresenter;
    /**
     * Reused by every request, with keys "page" and "pageSize". Load-more rewrites only "page", so
     * the page size put there by initData or a refresh still applies.
     */
    HashMap<String, Integer> params = new HashMap<>();
    /**
     * Starts as the empty list handed to the adapter. A non-empty refresh reassigns it to the list
     * from the response.
     */
    ArrayList<RecordBean.Record> records = new ArrayList<>();
    /**
     * Rows asked for per request, sent as "pageSize".
     */
    protected int recordPageSize = 10;

    @Override
    public void initViews() {
        record_title.setTitle("账单明细");
        record_title.setTitleLeftClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                AppManager.getInstance().finishCurrentActivity();
            }
        });
        record_title.setLeftImageButton(R.drawable.back);
        record_title.setBackgroundColor(getResources().getColor(R.color.white));
        // createPresenter returns this same field, so it holds whatever has been assigned here.
        recordListPresenter = new RecordListPresenter(this);
        adapter = new RecordAdapter(R.layout.item_record_list, records);
        refresh_layout.setEnableLoadMore(true);
        refresh_layout.setEnableRefresh(true);
        refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh clears isLoadMore so showRecord replaces the rows instead of
                // appending. It also resets page to 1 whatever page load-more had reached, for
                // example from 4 back to 1.
                isLoadMore = false;
                page = 1;
                params.put("page", page);
                params.put("pageSize", recordPageSize);
                recordListPresenter.loadRecords(params);
            }
        });
        refresh_layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more bumps page first, for example from 1 to 2, and asks for that page.
                // showRecord or showLoadFailed steps it back if nothing arrives.
                isLoadMore = true;
                page++;
                params.put("page", page);
                recordListPresenter.loadRecords(params);
            }
        });
        // A vertical list with a divider of thickness 1 in the divider colour between rows.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        record_list.setLayoutManager(manager);
        record_list.setAdapter(adapter);
        record_list.addItemDecoration(new DividerDecoration.Builder(this).setColorResource(R.color.color_divider).setThickness(1).build());
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {
        // First load: page 1 with the page size of 10.
        page = 1;
        params.put("page", page);
        params.put("pageSize", recordPageSize);
        recordListPresenter.loadRecords(params);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_record;
    }

    @Override
    public BasePresenter createPresenter() {
        return recordListPresenter;
    }


    @Override
    public void showRecord(RecordBean recordBean) {
        // A null bean changes nothing, and the refresh layout is left as it was.
        if (recordBean != null) {
            if (isLoadMore) {
                // Load-more case: a non-empty page 2 is appended after page 1. An empty or null
                // model steps page from 2 back to 1 and shows the "already at the bottom" toast.
                if (recordBean.getModel() != null && recordBean.getModel().size() > 0) {
                    adapter.addData(recordBean.getModel());
                    adapter.notifyDataSetChanged();
                } else {
                    // nothing more to load: step the page back
                    page--;
                    ToastUtils.show("已经到底了");
                }
            } else {
                // Refresh case: a non-empty result replaces all rows. An empty or null model keeps
                // the rows already shown.
                if (recordBean.getModel() != null && recordBean.getModel().size() > 0) {
                    adapter.setNewData(recordBean.getModel());
                    records = recordBean.getModel();
                }
            }
            // Runs for either branch, so the spinner stops even when nothing was added.
            finishRefreshAndLoadMore();
        }
    }

    @Override
    public void showLoadFailed() {
        // Told on a failed load: a failed load-more steps page back, so the next one asks for the
        // same page again.
        if (isLoadMore) {
            page--;
        }
        finishRefreshAndLoadMore();
    }

    // Ends a running refresh or load-more on the refresh layout.
    public void finishRefreshAndLoadMore() {
        // refresh_layout becomes null once the view binding is cleared, so a response that arrives
        // later skips the layout calls.
        if (refresh_layout != null) {
            if (refresh_layout.isRefreshing()) {
                refresh_layout.finishRefresh();
            }
            if (refresh_layout.isLoading()) {
                refresh_layout.finishLoadMore();
            }
        }
    }


}
