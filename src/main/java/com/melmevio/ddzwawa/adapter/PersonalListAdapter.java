/*
 * Builds the personal menu from Integer items 0 to 3, which stand for recharge, bag, capture
 * records and notices. Each item chooses an icon, a label and a destination. convert sets the look
 * and attaches a click listener to the icon that logs an analytics event and then opens the
 * matching activity through the hosting BaseActivity. Both switches go by the item value and not
 * the row position, so the order of the data list decides the menu order.
 */
package com.melmevio.ddzwawa.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melmevio.ddzwawa.R;
import com.melmevio.ddzwawa.base.BaseActivity;
import com.melmevio.ddzwawa.bean.UMengEnum;
import com.melmevio.ddzwawa.ui.home.view.CaptureRecordsActivity;
import com.melmevio.ddzwawa.ui.home.view.DollsBagActivity;
import com.melmevio.ddzwawa.ui.home.view.NoticeActivity;
import com.melmevio.ddzwawa.ui.home.view.RechargeActivity;
import com.melmevio.ddzwawa.util.Analytics;
import com.melmevio.ddzwawa.widget.listener.OnViewClickListener;
import com.yyjr.commonlib.util.ScreenUtils;

public class PersonalListAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    BaseActivity activity;
    /**
     * Set only at construction, since no setter exists, so the dot follows the value given when
     * the adapter was created.
     */
    boolean showRedDot;

    public PersonalListAdapter(BaseActivity activity, boolean showRedDot) {
        super(R.layout.item_rv_personal_list);
        this.activity = activity;
        this.showRedDot = showRedDot;
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        // Copied into a final local so the anonymous click listener can capture it.
        final int position = item;
        ImageView ivPersonalItem = helper.getView(R.id.iv_personal_item);
        TextView tvPersonalItem = helper.getView(R.id.tv_personal_item);
        View mRedDot = helper.getView(R.id.m_red_dot);
        // Enlarges the icon's tap area by 25 on each side beyond its drawn bounds.
        ScreenUtils.expandTouchArea(ivPersonalItem, 25, 25, 25, 25);
        // Values outside 0 to 3 leave the icon and label as the layout or an earlier bind set
        // them, and a click on the icon then does nothing.
        switch (position) {
            case 0:
                ivPersonalItem.setImageResource(R.drawable.selector_ic_home_recharge);
                tvPersonalItem.setText("充值");
                break;
            case 1:
                ivPersonalItem.setImageResource(R.drawable.selector_ic_home_bag);
                tvPersonalItem.setText("背包");
                break;
            case 2:
                ivPersonalItem.setImageResource(R.drawable.selector_ic_home_record);
                tvPersonalItem.setText("抓取记录");
                break;
            case 3:
                ivPersonalItem.setImageResource(R.drawable.selector_ic_home_notice);
                tvPersonalItem.setText("通知");
                // The dot is only made visible here and never hidden, so its starting visibility
                // comes from the layout.
                if (showRedDot) {
                    mRedDot.setVisibility(View.VISIBLE);
                }
                break;
        }

        ivPersonalItem.setOnClickListener(new OnViewClickListener() {
            @Override
            protected void onViewClick(View v) {
                switch (position) {
                    case 0:
                        //友盟
                        Analytics.onEvent(activity, UMengEnum.BTN_MORE_RECHARGE);
                        activity.navigateTo(RechargeActivity.class);
                        break;
                    case 1:
                        //友盟
                        Analytics.onEvent(activity, UMengEnum.TAB_KNAPSACK);
                        activity.navigateTo(DollsBagActivity.class);
                        break;
                    case 2:
                        //友盟
                        Analytics.onEvent(activity, UMengEnum.BTN_MORE_CAPTURE_RECORD);
                        activity.navigateTo(CaptureRecordsActivity.class);
                        break;
                    case 3:
                        //友盟
                        Analytics.onEvent(activity, UMengEnum.BTN_MORE_NOTICE);
                        activity.navigateTo(NoticeActivity.class);
                        break;
                }
            }
        });
    }
}
