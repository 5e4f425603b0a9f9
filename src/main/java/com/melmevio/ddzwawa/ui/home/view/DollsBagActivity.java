/*
 * Shows the dolls in the user's bag as a paged list, lets the user pick some, and sends the picks
 * to OrderConfirmActivity. Loading uses the same page, pageSize and isLoadMore scheme as the
 * capture records screen: the refresh, load-more and onResume paths set those fields,
 * DollsBagPresenter fetches, and showDolls or showError handles the reply. Picks arrive as
 * DollCheckedEvent and DollUncheckedEvent on the main thread. Each one adds or removes a doll
 * found by its position in dollsData and updates the count label and the dispatch button. A
 * refresh reply clears selectedDolls and selectedCount together.
 */
package com.melmevio.ddzwawa.ui.home.view;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.melmevio.ddzwawa.R;
import com.melmevio.ddzwawa.adapter.DollsBagAdapter;
import com.melmevio.ddzwawa.base.BaseActivity;
import com.melmevio.ddzwawa.base.BasePresenter;
import com.melmevio.ddzwawa.bean.DollsBagBean;
import com.melmevio.ddzwawa.bean.UMengEnum;
import com.melmevio.ddzwawa.event.DollCheckedEvent;
import com.melmevio.ddzwawa.event.DollUncheckedEvent;
import com.melmevio.ddzwawa.ui.home.contract.DollsBagContract;
import com.melmevio.ddzwawa.ui.home.presenter.DollsBagPresenter;
import com.melmevio.ddzwawa.util.Analytics;
import com.melmevio.ddzwawa.view.CommonToolbar;
import com.melmevio.ddzwawa.view.StateButton;
import com.yyjr.commonlib.util.AppManager;
import com.yyjr.commonlib.util.ToastUtils;
import com.yyjr.commonlib.widget.refresh.SmartRefreshLayout;
import com.yyjr.commonlib.widget.refresh.api.RefreshLayout;
import com.yyjr.commonlib.widget.refresh.listener.OnRefreshListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DollsBagActivity extends BaseActivity implements DollsBagContract.DollsBagView {

    private DollsBagPresenter dollsPresenter;

    @BindView(R.id.m_doll_bag_title)
    CommonToolbar mDollBagTitle;
    @BindView(R.id.m_cb_select_doll)
    CheckBox mCbSelectDoll;
    @BindView(R.id.m_rv_bag_list)
    RecyclerView mRvBagList;
    @BindView(R.id.m_dispatch_goods)
    StateButton mDispatchGoods;
    @BindView(R.id.m_refresh_layout)
    SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.m_rl_dolls_delivery)
    RelativeLayout mRlDollsDelivery;

    private LinearLayoutManager layoutManager;

    private DollsBagAdapter adapter;

    /**
     * Counts picks alongside selectedDolls; the checkbox label shows it as "已选(n)".
     */
    private int selectedCount = 0;

    /**
     * Dolls picked so far, sent on to OrderConfirmActivity. The two event handlers add to and
     * remove from it together with selectedCount; a refresh response empties both.
     */
    private List<DollsBagBean.DataBean> selectedDolls = new ArrayList<>();

    /**
     * Items of the pages loaded since the last refresh. The event positions index into this list.
     */
    private List<DollsBagBean.DataBean> dollsData = new ArrayList<>();

    @Override
    public void initViews() {
        dollsPresenter = new DollsBagPresenter(this);
        // onResume also requests page 1, so the list reloads again each time the screen comes back
        // to the front.
        dollsPresenter.loadDolls(page, pageSize);

        initTitleBar();
        initRefreshLayout();
        initRecyclerView();

        // The checkbox only displays the pick count; it cannot be tapped, so its checked state is
        // changed only from code.
        mCbSelectDoll.setClickable(false);
        // Nothing is picked yet, so dispatch starts greyed out and unclickable.
        disableDispatchButton();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads from page 1 each time the screen comes back to the front, as a refresh does.
        isLoadMore = false;
        page = 1;
        dollsPresenter.loadDolls(page, pageSize);
    }

    private void initRefreshLayout() {

        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {  //刷新
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                isLoadMore = false;
                page = 1;
                // With page set to 1, the second argument is 1 * pageSize, the same size the other
                // paths send.
                dollsPresenter.loadDolls(page, page * pageSize);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new com.yyjr.commonlib.widget.refresh.listener.OnLoadMoreListener() {  //加载
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                isLoadMore = true;
                // Example: with pages 1 and 2 shown, page becomes 3; an empty reply makes
                // showDolls set it back to 2.
                page = page + 1;
                dollsPresenter.loadDolls(page, pageSize);
            }
        });
    }

    private void initTitleBar() {
        mDollBagTitle.setTitle("娃娃背包");
        mDollBagTitle.showRightTextButton();
        mDollBagTitle.setRightTextButton("我的订单");
        mDollBagTitle.setRightTextColor(getResources().getColor(R.color.color_aww_blue));
        mDollBagTitle.setTitleLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppManager.getInstance().finishCurrentActivity();
            }
        });
        mDollBagTitle.setTitleRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateTo(MyOrderListActivity.class);
            }
        });
        mDollBagTitle.setLeftImageButton(R.drawable.back);
        mDollBagTitle.setBackgroundColor(getResources().getColor(R.color.white));
    }

    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(this);
        mRvBagList.setLayoutManager(layoutManager);
        adapter = new DollsBagAdapter(this, selectedDolls);
        mRvBagList.setAdapter(adapter);

        View empty_layout = View.inflate(this, R.layout.layout_no_order_data, null);
        TextView textView = empty_layout.findViewById(R.id.txt_err_desc);
        textView.setText("背包里没有娃娃呢");
        adapter.setEmptyView(empty_layout);//加无数据提示图
    }

    @Override
    public void initListeners() {
        mDispatchGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The tap is logged before the check below, so taps made with nothing picked are
                // counted too.
                Analytics.onEvent(DollsBagActivity.this, UMengEnum.BTN_KNAPSACK_DISTRIBUTION);

                if (selectedDolls.size() > 0) {
                    Intent intent = new Intent(DollsBagActivity.this, OrderConfirmActivity.class);
                    // putExtra needs a Serializable; ArrayList is one, and each DataBean must also
                    // be serializable when the intent is written.
                    intent.putExtra("dolls_list", (Serializable) selectedDolls);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_dolls_bag;
    }

    @Override
    public BasePresenter createPresenter() {
        return dollsPresenter;
    }

    @Override
    public void showDolls(DollsBagBean resultInfo) {

        // Cleared on a refresh response; a load-more appends to it, so it holds the rows the
        // adapter shows and the event positions index into it.
        if (!isLoadMore) dollsData.clear();

        if (resultInfo != null) {

            if (isLoadMore) { //加载更多

                if (resultInfo.data != null && resultInfo.data.size() > 0) {

                    // Rows go to the adapter and to dollsData in the same order, so an event's
                    // position points at the doll shown in that row.
                    adapter.addData(resultInfo.data);
                    adapter.notifyDataSetChanged();
                    dollsData.addAll(resultInfo.data);
                } else {

                    // Reverses the load-more increment, so the next load-more asks for the same
                    // page again.
                    page = page - 1;
                    ToastUtils.show("已经到底了");
                }
            } else { //刷新

                // The rows are replaced, so nothing stays picked.
                selectedDolls.clear();
                selectedCount = 0;
                mCbSelectDoll.setText("已选(0)");
                mCbSelectDoll.setChecked(false);
                disableDispatchButton();

                if (resultInfo.data != null && resultInfo.data.size() > 0) {

                    adapter.setNewData(resultInfo.data);

                    dollsData.clear();
                    dollsData.addAll(resultInfo.data);

                    // The dispatch bar shows only while the bag has dolls.
                    mRlDollsDelivery.setVisibility(View.VISIBLE);
                } else {

                    // No dolls left: the rows go, and the empty view shows.
                    adapter.setNewData(null);
                    mRlDollsDelivery.setVisibility(View.GONE);
                }
            }
        }

        finishRefreshAndLoadMore();
    }

    @Override
    public void showError(int errorCode, String errorMessage) {

        // Errors show nothing to the user; they only run the same completion step as a successful
        // load. A failed load-more steps page back, so the next one asks for the same page again.
        if (isLoadMore) {
            page = page - 1;
        }
        finishRefreshAndLoadMore();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMain(DollCheckedEvent holder) {

        // Each DollCheckedEvent adds one pick. holder.position is the picked doll's position in
        // dollsData.
        selectedCount += 1;
        selectedDolls.add(dollsData.get(holder.position));

        // Example: picks at positions 0 and 2 give a count of 2 and the label "已选(2)".
        mCbSelectDoll.setText("已选(" + selectedCount + ")");

        if (selectedCount == 0) {

            mCbSelectDoll.setChecked(false);
            disableDispatchButton();
        } else {

            mCbSelectDoll.setChecked(true);
            enableDispatchButton();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMain(DollUncheckedEvent holder) {

        selectedCount -= 1;
        // List.remove(Object) drops the first entry that equals this doll under DataBean's equals;
        // the count drops by one either way.
        selectedDolls.remove(dollsData.get(holder.position));

        mCbSelectDoll.setText("已选(" + selectedCount + ")");

        // When the last pick is removed, the checkbox unchecks and dispatch becomes unclickable
        // again.
        if (selectedCount == 0) {

            mCbSelectDoll.setChecked(false);
            disableDispatchButton();
        } else {

            mCbSelectDoll.setChecked(true);
            enableDispatchButton();
        }
    }

    private void disableDispatchButton() {
        mDispatchGoods.setClickable(false);
        // Grey is used for both the normal and the pressed state, so pressing the disabled button
        // shows no change.
        mDispatchGoods.setNormalBackgroundColor(getResources().getColor(R.color.color_cccccc));
        mDispatchGoods.setPressedBackgroundColor(getResources().getColor(R.color.color_cccccc));
        mDispatchGoods.setNormalStrokeColor(getResources().getColor(R.color.color_cccccc));
        mDispatchGoods.setPressedStrokeColor(getResources().getColor(R.color.color_cccccc));
    }

    private void enableDispatchButton() {

        // Blue is used for both the normal and the pressed state while at least one doll is
        // picked.
        mDispatchGoods.setClickable(true);
        mDispatchGoods.setNormalBackgroundColor(getResources().getColor(R.color.color_50AAFF));
        mDispatchGoods.setPressedBackgroundColor(getResources().getColor(R.color.color_50AAFF));
        mDispatchGoods.setNormalStrokeColor(getResources().getColor(R.color.color_50AAFF));
        mDispatchGoods.setPressedStrokeColor(getResources().getColor(R.color.color_50AAFF));
    }

    public void finishRefreshAndLoadMore() {

        // Same guard as on the capture records screen: each spinner is stopped only while it is
        // running.
        if (mRefreshLayout != null) {

            if (mRefreshLayout.isRefreshing()) {
                mRefreshLayout.finishRefresh();
            }

            if (mRefreshLayout.isLoading()) {
                mRefreshLayout.finishLoadMore();
            }
        }
    }
}
