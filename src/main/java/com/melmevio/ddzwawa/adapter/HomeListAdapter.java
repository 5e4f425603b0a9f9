/*
 * Binds each home-list product to a card. It sizes the picture area from the screen width, strikes
 * through the original price and sets the card margins by adapter position. It also loads the
 * decoration and product images and colors the status button for status 0 or 1. BaseQuickAdapter
 * calls convert for every bound row, so each view state has to be set on every path, or a recycled
 * card keeps the previous product's values.
 */
package com.melmevio.ddzwawa.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melmevio.ddzwawa.R;
import com.melmevio.ddzwawa.bean.HomeListBean;
import com.melmevio.ddzwawa.view.CycleLayout;
import com.melmevio.ddzwawa.view.StateButton;
import com.yyjr.commonlib.image.ImageLoader;
import com.yyjr.commonlib.util.AccountUtil;
import com.yyjr.commonlib.util.ScreenUtils;

public class HomeListAdapter extends BaseQuickAdapter<HomeListBean.ModelBean, BaseViewHolder> {

    private Context context;

    public HomeListAdapter(Context context) {
        super(R.layout.item_rv_home_list);
        this.context = context;
    }

    @Override
    protected void convert(final BaseViewHolder helper, HomeListBean.ModelBean item) {
        //背景布局
        CycleLayout mCycleLayout = helper.getView(R.id.item_home_room_list);
        //游戏状态
        StateButton txtStatus = helper.getView(R.id.txt_status);
        //产品价格
        TextView txtPrice = helper.getView(R.id.txt_price);
        //原价
        TextView txtOldPrice = helper.getView(R.id.txt_old_price);
        //产品标题
        TextView tv_product_name = helper.getView(R.id.txt_product_name);

        //空间宽高
        RelativeLayout rl_iv_container = helper.getView(R.id.rl_iv_container);
        //娃娃
        ImageView iv_doll = helper.getView(R.id.iv_doll);
        //装饰品
        ImageView iv_decorate = helper.getView(R.id.iv_decorate);
        //设置宽高比例
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rl_iv_container.getLayoutParams();
        // The height is the screen width divided by 2.4, truncated to an int; a width of 1080
        // gives 450.
        lp.height = (int) (ScreenUtils.getScreenWidth(context) / 2.4);
        rl_iv_container.setLayoutParams(lp);

        //添加删除线
        txtOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        txtOldPrice.getPaint().setAntiAlias(true);

        //按位置设置外边距
        if (helper.getAdapterPosition() % 2 == 0) {
            if (helper.getAdapterPosition() == 2) {
                GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) mCycleLayout.getLayoutParams();
                params.setMargins(ScreenUtils.dpToPx(context, 5), ScreenUtils.dpToPx(context, 10), ScreenUtils.dpToPx(context, 10), ScreenUtils.dpToPx(context, 10));
                mCycleLayout.setLayoutParams(params);
            } else {
                GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) mCycleLayout.getLayoutParams();
                params.setMargins(ScreenUtils.dpToPx(context, 5), ScreenUtils.dpToPx(context, 0), ScreenUtils.dpToPx(context, 10), ScreenUtils.dpToPx(context, 10));
                mCycleLayout.setLayoutParams(params);
            }
        } else {
            if (helper.getAdapterPosition() == 1) {
                GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) mCycleLayout.getLayoutParams();
                params.setMargins(ScreenUtils.dpToPx(context, 10), ScreenUtils.dpToPx(context, 10), ScreenUtils.dpToPx(context, 5), ScreenUtils.dpToPx(context, 10));
                mCycleLayout.setLayoutParams(params);
            } else {
                GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) mCycleLayout.getLayoutParams();
                params.setMargins(ScreenUtils.dpToPx(context, 10), ScreenUtils.dpToPx(context, 0), ScreenUtils.dpToPx(context, 5), ScreenUtils.dpToPx(context, 10));
                mCycleLayout.setLayoutParams(params);
            }
        }

        //原价
        if (TextUtils.isEmpty(item.origin_price) || TextUtils.equals("0", item.origin_price)) {
            txtOldPrice.setVisibility(View.GONE);
        } else {
            txtOldPrice.setVisibility(View.VISIBLE);
            txtOldPrice.setText("原价: " + item.origin_price);
        }
        //设置装饰品
        if (!TextUtils.isEmpty(item.decorate_url)) {
            ImageLoader.loadImage(context, item.decorate_url, iv_decorate);
        } else {
            // Clearing the drawable stops a recycled card from showing the previous product's
            // decoration.
            iv_decorate.setImageDrawable(null);
        }

        ImageLoader.loadImageWithPlaceholder(context, item.product_pic, iv_doll,R.drawable.ic_comm_acc_img_mrtp,R.drawable.ic_comm_acc_img_mrtp);

        // The normal and pressed backgrounds and strokes all get one color, so pressing does not
        // change the look. A status other than 0 or 1 leaves the text and colors from whatever
        // product the view showed before. Colors are read through AccountUtil's context, not the
        // adapter's context.
        if (item.status == 0) {//空闲中
            txtStatus.setText("空闲中");
            txtStatus.setNormalBackgroundColor(AccountUtil.getContext().getResources().getColor(R.color.color_aww_blue_1));
            txtStatus.setPressedBackgroundColor(AccountUtil.getContext().getResources().getColor(R.color.color_aww_blue_1));
            txtStatus.setNormalStrokeColor(AccountUtil.getContext().getResources().getColor(R.color.color_aww_blue_1));
            txtStatus.setPressedStrokeColor(AccountUtil.getContext().getResources().getColor(R.color.color_aww_blue_1));
        } else if (item.status == 1) {//游戏中
            txtStatus.setText("游戏中");
            txtStatus.setNormalBackgroundColor(AccountUtil.getContext().getResources().getColor(R.color.color_aww_red));
            txtStatus.setPressedBackgroundColor(AccountUtil.getContext().getResources().getColor(R.color.color_aww_red));
            txtStatus.setNormalStrokeColor(AccountUtil.getContext().getResources().getColor(R.color.color_aww_red));
            txtStatus.setPressedStrokeColor(AccountUtil.getContext().getResources().getColor(R.color.color_aww_red));
        }

        txtPrice.setText(item.price);
        // Appending an empty string turns a null name into the text "null" rather than passing
        // null to setText.
        tv_product_name.setText(item.product_name + "");

    }

}
