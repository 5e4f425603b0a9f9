/*
 * Binds each notice to a chat-style row showing its creation time, its remark as the message and a
 * fixed avatar drawable; the stored user picture preference is only written to the log.
 */
package com.melmevio.ddzwawa.adapter;

import android.content.Context;
import android.util.Log;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melmevio.ddzwawa.R;
import com.melmevio.ddzwawa.bean.NoticeInfoBean;
import com.melmevio.ddzwawa.view.CircleImageView;
import com.yyjr.commonlib.util.PreferenceHelper;

public class NoticeAdapter extends BaseQuickAdapter<NoticeInfoBean.NoticeBean, BaseViewHolder> {
    private Context context;

    public NoticeAdapter(Context context) {
        super(R.layout.adapter_notice_item);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, NoticeInfoBean.NoticeBean item) {

        //客服时间显示
        TextView tv_show_time = helper.getView(R.id.tv_show_time);
        // 头像
        CircleImageView iv_head_img = helper.getView(R.id.iv_head_img);
        TextView txtMsgContent = helper.getView(R.id.tv_msg_content);

        // Concatenating with an empty string turns whatever getCreated_at returns, including null,
        // into text.
        tv_show_time.setText(item.getCreated_at() + "");

        txtMsgContent.setText(item.getRemark());
        Log.e("====msg_head_img", "url: " + PreferenceHelper.getInstance().getString("user_picture"));
        iv_head_img.setImageResource(R.drawable.ic_icon_kf);
    }
}
