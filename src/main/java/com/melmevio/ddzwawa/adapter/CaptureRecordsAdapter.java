/*
 * Binds one row per capture record in a RecyclerView list: the picture, product name and time go
 * into a SuperTextView, and the status picks a coloured result label on its right. The context
 * given to the constructor is used both for image loading and for colour lookup.
 */
package com.melmevio.ddzwawa.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melmevio.ddzwawa.R;
import com.melmevio.ddzwawa.bean.CaptureRecordsBean;
import com.melmevio.ddzwawa.view.SuperTextView;
import com.yyjr.commonlib.image.ImageLoader;

public class CaptureRecordsAdapter extends BaseQuickAdapter<CaptureRecordsBean.DataBean, BaseViewHolder> {

    private Context context;

    public CaptureRecordsAdapter(Context context) {
        super(R.layout.item_rv_capture_records_list);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, CaptureRecordsBean.DataBean item) {
        SuperTextView superTextView = helper.getView(R.id.m_stv_dolls_info);
        ImageView leftIconIV = superTextView.getLeftIconIV();
        TextView leftTopTextView = superTextView.getLeftTopTextView();
        TextView leftBottomTextView = superTextView.getLeftBottomTextView();
        TextView rightTextView = superTextView.getRightTextView();

        // The picture is requested even when product_pic is empty, unlike the name and time below.
        ImageLoader.loadImage(context, item.product_pic, leftIconIV);
        // An empty name or time leaves the text view untouched, so a recycled row keeps what it
        // showed before.
        if (!TextUtils.isEmpty(item.product_name)) {
            leftTopTextView.setText(item.product_name);
        }
        if (!TextUtils.isEmpty(item.created_at)) {
            leftBottomTextView.setText(item.created_at);
        }
        // Status "1" shows a blue success label and "2" a red failure label; an empty or any other
        // value changes neither text nor colour.
        if (!TextUtils.isEmpty(item.status)) {
            if (TextUtils.equals(item.status, "1")) {
                rightTextView.setText("抓取成功");
                rightTextView.setTextColor(context.getResources().getColor(R.color.color_aww_blue_1));
            } else if (TextUtils.equals(item.status, "2")) {
                rightTextView.setText("抓取失败");
                rightTextView.setTextColor(context.getResources().getColor(R.color.color_aww_red));
            }
        }
    }
}
