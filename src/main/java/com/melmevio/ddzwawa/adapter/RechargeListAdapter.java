/*
 * Shows each recharge option with its total diamonds, its price and whether it is selected. A
 * bonus line appears only when the option includes gift currency.
 */
package com.melmevio.ddzwawa.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melmevio.ddzwawa.R;
import com.melmevio.ddzwawa.bean.ReChargeListBean;

import java.util.List;

public class RechargeListAdapter extends BaseQuickAdapter<ReChargeListBean.ExchangeBean, BaseViewHolder> {

    public RechargeListAdapter(int layoutResId, @Nullable List<ReChargeListBean.ExchangeBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, ReChargeListBean.ExchangeBean item) {
        int gameCurrency = 0, giftCurrency = 0;//游戏充值，赠送砖石
        // An empty currency string counts as 0; any other value must parse as an int, or parseInt
        // throws NumberFormatException.
        if (TextUtils.isEmpty(item.getGame_currency())) {
            gameCurrency = 0;
        } else {
            gameCurrency = Integer.parseInt(item.getGame_currency());
        }
        if (TextUtils.isEmpty(item.getGift_currency())) {
            giftCurrency = 0;
        } else {
            giftCurrency = Integer.parseInt(item.getGift_currency());
        }
        //钻石充值
        holder.setText(R.id.allzs_txt, gameCurrency + giftCurrency + "");
        holder.setText(R.id.txt_money, "￥" + item.getShow_money());
        //选中状态
        if (item.getIsSlect() == 1) {
            holder.getView(R.id.ri_bg).setBackgroundResource(R.drawable.ic_pribg_press);
        } else {
            holder.getView(R.id.ri_bg).setBackgroundResource(R.drawable.ic_pribg_normal);
        }
        //配送钻石
        if ("0".equals(item.getGift_currency()) || TextUtils.isEmpty(item.getGift_currency())) {
            holder.getView(R.id.txt_money_s).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.txt_money_s).setVisibility(View.VISIBLE);
            holder.setText(R.id.txt_money_s, "充" + gameCurrency + "送" + item.getGift_currency());
        }
    }
}
