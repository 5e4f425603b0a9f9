/*
 * Lists the goods in one order, showing each item's name, quantity and picture. Every row shares
 * the order status and id passed to the constructor. Rows of an order with status "1" show a
 * confirm-receipt button, which posts a ConfirmReceiptEvent carrying the order id. Tapping any
 * item opens OrderDetailsActivity for that order.
 */
package com.melmevio.ddzwawa.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.melmevio.ddzwawa.R;
import com.melmevio.ddzwawa.bean.MyOrderListBean;
import com.melmevio.ddzwawa.event.ConfirmReceiptEvent;
import com.melmevio.ddzwawa.ui.home.view.OrderDetailsActivity;
import com.melmevio.ddzwawa.view.SuperTextView;
import com.yyjr.commonlib.image.ImageLoader;

import org.greenrobot.eventbus.EventBus;

public class OrderDetailsAdapter extends BaseQuickAdapter<MyOrderListBean.DetailsBean, BaseViewHolder> {

    private String orderStatus;
    private String orderId;

    public OrderDetailsAdapter(String orderStatus, String orderId) {
        super(R.layout.item_rv_order_dolls_list);
        this.orderStatus = orderStatus;
        this.orderId = orderId;
    }

    @Override
    protected void convert(BaseViewHolder helper, MyOrderListBean.DetailsBean item) {
        SuperTextView superTextView = helper.getView(R.id.m_stv_goods_info);
        TextView leftTopTextView = superTextView.getLeftTopTextView();
        leftTopTextView.setText(item.product_name);
        TextView leftBottomTextView = superTextView.getLeftBottomTextView();
        leftBottomTextView.setText("数量：" + item.num);
        // Visibility is set in both branches because a recycled row may carry the other state.
        // Status "1" shows the button; any other value, null included, hides it.
        if (TextUtils.equals(orderStatus, "1")) {
            helper.getView(R.id.m_sb_delivery_confirm).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.m_sb_delivery_confirm).setVisibility(View.GONE);
        }
        // The listener is attached even when the button is hidden. It posts the order's id rather
        // than the item's, so every row of one order confirms the same order.
        helper.getView(R.id.m_sb_delivery_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                EventBus.getDefault().post(new ConfirmReceiptEvent(orderId));
            }
        });
        superTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // mContext is the adapter base class's context. Every row passes the same
                // "order_id", so all items of the order open the same details screen.
                Intent intent = new Intent(mContext, OrderDetailsActivity.class);
                intent.putExtra("order_id", orderId);
                mContext.startActivity(intent);
            }
        });
        ImageView imageView = superTextView.getLeftIconIV();
        ImageLoader.loadImage(mContext, item.product_pic, imageView);
    }
}
