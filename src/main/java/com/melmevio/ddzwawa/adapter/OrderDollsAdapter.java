/*
 * Binds each backpack item to one row of the order-item layout. The row's SuperTextView gets the
 * product name, a quantity line and the product picture, and the row's delivery-confirm button is
 * hidden.
 */
package com.melmevio.ddzwawa.adapter;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melmevio.ddzwawa.R;
import com.melmevio.ddzwawa.bean.DollsBagBean;
import com.melmevio.ddzwawa.view.SuperTextView;
import com.yyjr.commonlib.image.ImageLoader;

/**
 * Shows backpack items in the order-item layout.
 */
public class OrderDollsAdapter extends BaseQuickAdapter<DollsBagBean.DataBean, BaseViewHolder> {
    /**
     * Kept only so ImageLoader has a context when it loads each row's picture.
     */
    private Context context;

    public OrderDollsAdapter(Context context) {
        super(R.layout.item_rv_order_dolls_list);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, DollsBagBean.DataBean item) {
        // All three texts and the icon sit in this one compound view, so a single lookup serves
        // the whole row.
        SuperTextView superTextView = helper.getView(R.id.m_stv_goods_info);
        superTextView.getLeftTopTextView().setText(item.product_name);
        superTextView.getLeftBottomTextView().setText("数量：" + item.count);
        ImageLoader.loadImage(context, item.product_pic, superTextView.getLeftIconIV());

        // The delivery-confirm button from the shared layout is always hidden here.
        helper.getView(R.id.m_sb_delivery_confirm).setVisibility(View.GONE);
    }
}
