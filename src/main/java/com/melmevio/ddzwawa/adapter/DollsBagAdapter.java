/*
 * Shows the user's bag of dolls, one row per doll with its name, count, picture and a select box.
 * Which boxes are ticked comes only from the shared selectedDolls list. The adapter reads that
 * list but never changes it, so the screen handling the check events must update it, or rows will
 * revert to their old state when rebound.
 */
package com.melmevio.ddzwawa.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.melmevio.ddzwawa.R;
import com.melmevio.ddzwawa.bean.DollsBagBean;
import com.melmevio.ddzwawa.event.DollCheckedEvent;
import com.melmevio.ddzwawa.event.DollUncheckedEvent;
import com.melmevio.ddzwawa.view.SuperTextView;
import com.yyjr.commonlib.image.ImageLoader;
import com.yyjr.commonlib.util.ScreenUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Checkbox changes are reported only through EventBus, so listeners must subscribe to
 * DollCheckedEvent for checks and DollUncheckedEvent for unchecks.
 */
public class DollsBagAdapter extends BaseQuickAdapter<DollsBagBean.DataBean, BaseViewHolder> {

    private Context context;

    /** The dolls picked on the screen; a row's box is bound ticked only when its doll is here. */
    private List<DollsBagBean.DataBean> selectedDolls;

    /**
     * The list is kept by reference, so changes the owner makes show up the next time a row is
     * bound.
     */
    public DollsBagAdapter(Context context, List<DollsBagBean.DataBean> selectedDolls) {
        super(R.layout.item_rv_dolls_bag_list);
        this.context = context;
        this.selectedDolls = selectedDolls;
    }

    @Override
    protected void convert(final BaseViewHolder helper, DollsBagBean.DataBean item) {
        SuperTextView superTextViewIcon = helper.getView(R.id.m_stv_dolls_info);
        if (superTextViewIcon != null) {
            TextView leftTopTextView = superTextViewIcon.getLeftTopTextView();
            TextView leftBottomTextView = superTextViewIcon.getLeftBottomTextView();
            ImageView leftIconIV = superTextViewIcon.getLeftIconIV();

            if (!TextUtils.isEmpty(item.product_name)) {
                leftTopTextView.setText(item.product_name);
            }
            if (!TextUtils.isEmpty(item.count)) {
                // For a count of "3" the text reads "数量：3"; an empty count leaves the recycled
                // text in place.
                leftBottomTextView.setText("数量：" + item.count);
            }
            if (!TextUtils.isEmpty(item.product_pic)) {
                ImageLoader.loadImage(context, item.product_pic, leftIconIV);
            }
        }
        CheckBox checkBox = helper.getView(R.id.m_cb_select_doll);
        // Widens the box's tap area by 25 on every side, so small boxes are easier to hit.
        ScreenUtils.expandTouchArea(checkBox, 25, 25, 25, 25);
        // A recycled view keeps its old box state: set this row's own without reporting it.
        checkBox.setOnCheckedChangeListener(null);
        // contains matches through DataBean.equals, so the selected list must hold items that
        // compare equal to the adapter's own data.
        checkBox.setChecked(selectedDolls.contains(item));
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Reports the change to the tracking SDK before the app's own event is posted.
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                if (isChecked) {
                    // The position is read at tap time, not bind time, so it stays current after
                    // rows shift. RecyclerView gives NO_POSITION (-1) if the row is pending
                    // layout.
                    EventBus.getDefault().post(new DollCheckedEvent(helper.getAdapterPosition()));
                } else {
                    EventBus.getDefault().post(new DollUncheckedEvent(helper.getAdapterPosition()));
                }
            }
        });
    }
}
