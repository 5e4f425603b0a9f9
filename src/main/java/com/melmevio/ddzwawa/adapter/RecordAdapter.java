/*
 * Lists diamond records with their title and time, showing the amount as a blue gain or a red
 * spend.
 */
package com.melmevio.ddzwawa.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melmevio.ddzwawa.R;
import com.melmevio.ddzwawa.bean.RecordBean;

import java.util.List;

public class RecordAdapter extends BaseQuickAdapter<RecordBean.Record, BaseViewHolder> {


    public RecordAdapter(int layoutResId, @Nullable List<RecordBean.Record> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, RecordBean.Record item) {
        holder.setText(R.id.title, item.getTitle());
        holder.setText(R.id.time, item.getCreated_at());
        // Only a tip of exactly "1" counts as a gain; null, empty or any other value is shown as a
        // spend, so a game_num of 10 becomes "-10钻石" in red. The color is set in both branches so
        // a recycled row never keeps the old one.
        if ("1".equals(item.getTip())) {
            TextView textView = holder.getView(R.id.iconTxt);
            textView.setTextColor(Color.parseColor("#50aaff"));
            holder.setText(R.id.iconTxt, "+" + item.getGame_num() + "钻石");
        } else {
            TextView textView = holder.getView(R.id.iconTxt);
            textView.setTextColor(Color.parseColor("#ff6e5a"));
            holder.setText(R.id.iconTxt, "-" + item.getGame_num() + "钻石");
        }

    }
}
