/*
 * Labels each slide menu row with the string at the index given by its Integer item.
 */
package com.melmevio.ddzwawa.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melmevio.ddzwawa.R;

public class SlideMenuAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    private String[] menuItems = {"dashboard", "核心指标", "运营报表", "渠道跟踪", "财务统计", "风控维护", "催收分析", "分析报告", "文件管理"};

    public SlideMenuAdapter() {
        super(R.layout.item_rv_left_slide_menu);
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        TextView tvItem = helper.getView(R.id.txt_content_index);
        // Items must lie from 0 to 8; any other value throws ArrayIndexOutOfBoundsException.
        tvItem.setText(menuItems[item]);
    }

}
