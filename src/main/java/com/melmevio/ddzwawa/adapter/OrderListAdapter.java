/*
 * Renders each order as a card with its number, a status label and a nested vertical list of its
 * items. Every bind builds a new LinearLayoutManager and OrderDetailsAdapter for the row's inner
 * RecyclerView, passing the order's status and id. This way the inner list shows the bound order
 * and not the one the recycled row held before. The recyclerView and adapter fields only hold the
 * objects of the most recently bound row.
 */
package com.melmevio.ddzwawa.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melmevio.ddzwawa.R;
import com.melmevio.ddzwawa.bean.MyOrderListBean;
import com.melmevio.ddzwawa.view.SuperTextView;
import com.melmevio.ddzwawa.widget.decoration.DividerDecoration;

public class OrderListAdapter extends BaseQuickAdapter<MyOrderListBean.DataBean, BaseViewHolder> {

    private Context context;
    private RecyclerView recyclerView;
    private OrderDetailsAdapter adapter;

    public OrderListAdapter(Context context) {
        super(R.layout.item_rv_order_list);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MyOrderListBean.DataBean item) {

        SuperTextView superTextView = helper.getView(R.id.m_stv_order_info);
        TextView orderNo = superTextView.getLeftTextView();
        TextView orderStatus = superTextView.getRightTextView();
        recyclerView = helper.getView(R.id.rv_doll_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new OrderDetailsAdapter(item.status, item.id);
        adapter.setNewData(item.details);
        recyclerView.setAdapter(adapter);
        // A recycled row's list already has its divider.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new DividerDecoration.Builder(context).setColorResource(R.color.color_divider).setSize(1).build());
        }

        // The label is grey and the number darker, joined by two spaces; Html.fromHtml applies the
        // font color tags.
        orderNo.setText(Html.fromHtml("<font color='#666666'>" + "订单编号" + "</font>" + "  " + "<font color='#333333'>" + item.order_no + "</font>"));
        // The status strings map "0" to awaiting shipment, "1" to awaiting receipt and "2" to
        // completed. Any other value leaves the label text and color from the row's previous use.
        if (TextUtils.equals("0", item.status)) {//待发货
            orderStatus.setText("待发货");
            orderStatus.setTextColor(context.getResources().getColor(R.color.color_aww_red));
        } else if (TextUtils.equals("1", item.status)) {//待收货
            orderStatus.setText("待收货");
            orderStatus.setTextColor(context.getResources().getColor(R.color.color_aww_red));
        } else if (TextUtils.equals("2", item.status)) {//已完成
            orderStatus.setText("已完成");
            orderStatus.setTextColor(context.getResources().getColor(R.color.color_aww_green));
        }
    }

}
