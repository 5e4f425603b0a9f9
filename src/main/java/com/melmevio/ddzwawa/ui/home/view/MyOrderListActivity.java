/*
 * Shows the user's orders in a paged list backed by MyOrderListPresenter. Requests go out through
 * loadOrders, and results come back through showOrders or showLoadFailed, which read the shared
 * page and isLoadMore fields to decide whether to replace or append. Confirming receipt is a
 * second round trip: a ConfirmReceiptEvent on the bus calls confirmReceipt, and onReceiptConfirmed
 * then reloads page 1. Every result path ends in finishRefreshAndLoadMore, which stops the pull or
 * load indicator.
 */
package com.melmevio.ddzwawa.ui.home.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.melmevio.ddzwawa.R;
import com.melmevio.ddzwawa.adapter.OrderListAdapter;
import com.melmevio.ddzwawa.base.BasePresenter;
import com.melmevio.ddzwawa.base.BaseActivity;
import com.melmevio.ddzwawa.bean.MyOrderListBean;
import com.melmevio.ddzwawa.event.ConfirmReceiptEvent;
import com.melmevio.ddzwawa.ui.home.contract.OrderListContract;
import com.melmevio.ddzwawa.ui.home.presenter.MyOrderListPresenter;
import com.melmevio.ddzwawa.view.CommonToolbar;
import com.melmevio.ddzwawa.widget.decoration.DividerDecoration;
import com.yyjr.commonlib.util.AppManager;
import com.yyjr.commonlib.util.ScreenUtils;
import com.yyjr.commonlib.util.ToastUtils;
import com.yyjr.commonlib.widget.refresh.SmartRefreshLayout;
import com.yyjr.commonlib.widget.refresh.api.RefreshLayout;
import com.yyjr.commonlib.widget.refresh.listener.OnLoadMoreListener;
import com.yyjr.commonlib.widget.refresh.listener.OnRefreshListener;


import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Order list screen. Pull-to-refresh restarts at page 1 and replaces the list, while the second
 * listener asks for the next page and appends it. isLoadMore records which of the two the
 * next result belongs to.
 */
public class MyOrderListActivity extends BaseActivity implements OrderListContract.OrderListView {
    @BindView(R.id.m_my_order_title)
    CommonToolbar mMyOrderTitle;
    @BindView(R.id.m_rv_order_list)
    RecyclerView mRvOrderList;
    @BindView(R.id.m_refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    private LinearLayoutManager layoutManager;
    private OrderListAdapter orderAdapter;
    /**
     * Created in initViews, and createPresenter returns this field, so createPresenter gives null
     * until initViews has run.
     */
    private MyOrderListPresenter orderPresenter;
    @Override
    public void initViews() {
        // Created before the list and refresh setup, so the listeners and onResume have a
        // presenter to call.
        orderPresenter = new MyOrderListPresenter(this);
        initTitle();
        initList();
        initRefresh();
    }

    private void initRefresh() {
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setEnableRefresh(true);

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Sets replace mode before the request, so showOrders puts the result in place of
                // the old list.
                isLoadMore = false;
                page=1;
                orderPresenter.loadOrders(page,pageSize);
            }
        });

        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Moves to the next page before requesting it. For example, on page 3 this asks
                // for page 4; if page 4 is empty, showOrders steps page back to 3.
                isLoadMore = true;
                page=page+1;
                orderPresenter.loadOrders(page,pageSize);
            }
        });

    }

    private void initTitle() {
        mMyOrderTitle.setTitle("我的订单");
        mMyOrderTitle.setTitleLeftClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                AppManager.getInstance().finishCurrentActivity();
            }
        });
        mMyOrderTitle.setLeftImageButton(R.drawable.back);
        mMyOrderTitle.setBackgroundColor(getResources().getColor(R.color.white));
    }

    private void initList() {
        layoutManager = new LinearLayoutManager(this);
        mRvOrderList.setLayoutManager(layoutManager);
        orderAdapter =  new OrderListAdapter(this);
        mRvOrderList.setAdapter(orderAdapter);
        // The divider color is transparent, so it only leaves a 10 dp gap between orders.
        mRvOrderList.addItemDecoration(new DividerDecoration.Builder(this)
                .setColorResource(R.color.transparent_true)
                .setThickness(ScreenUtils.dpToPx(this, 10)).build());

        // Inflated with no parent and handed to the adapter, which shows it when the list holds no
        // data.
        View view = View.inflate(this, R.layout.layout_no_order_data, null);
        orderAdapter.setEmptyView(view);
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_order_list;
    }

    @Override
    public BasePresenter createPresenter() {
        return orderPresenter;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from page 1 on every resume, as a refresh does.
        isLoadMore = false;
        page=1;
        orderPresenter.loadOrders(page,pageSize);
    }

    @Override
    public void showOrders(MyOrderListBean orders) {
        // A null result changes neither the list nor page, but the indicators are still stopped
        // below.
        if(orders!=null){
            if(isLoadMore){
                // Appends only a non-empty page. An empty one undoes the page increment and shows
                // the end-of-list toast, so the next scroll asks for the same page again.
                if(orders.data!=null&&orders.data.size()>0){
                    orderAdapter.addData(orders.data);
                    orderAdapter.notifyDataSetChanged();
                }else{
                    page--;
                    ToastUtils.show("已经到底了");
                }

            }else{
                // An empty or null result in replace mode empties the list, which shows the empty view.
                if(orders.data!=null&&orders.data.size()>0){
                    orderAdapter.setNewData(orders.data);
                }else{
                    orderAdapter.setNewData(null);
                }
            }
        }
        // Runs on every path through this method, including a null result.
        finishRefreshAndLoadMore();
    }

    @Override
    public void showLoadFailed() {
        // Told on a failed load: a failed load-more steps page back, so the next one asks for the
        // same page again.
        if(isLoadMore){
            // In replace mode page stays at 1, so a failed refresh needs no undo.
            page--;
        }
        finishRefreshAndLoadMore();
    }

    @Override
    public void onReceiptConfirmed() {
        // Requests page 1, and the page field follows it.
        page=1;
        // Reloads in replace mode, so the confirmed order shows its new state in a fresh first
        // page.
        orderPresenter.loadOrders(1,pageSize);
        isLoadMore = false;
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMain(ConfirmReceiptEvent events) {
        // Null events are ignored, and events.orderId is handed to confirmReceipt unchanged.
        if (events != null) {
            orderPresenter.confirmReceipt(events.orderId);
        }
    }
    /**
     * Only ends the indicators that are active, and does nothing if the refresh view is not bound.
     */
    public void finishRefreshAndLoadMore(){
        if (mRefreshLayout != null){
            if (mRefreshLayout.isRefreshing()){
                mRefreshLayout.finishRefresh();
            }
            if (mRefreshLayout.isLoading()){
                mRefreshLayout.finishLoadMore();
            }
        }
    }


}
