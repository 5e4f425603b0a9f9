/*
 * Shows a list of user addresses, one row per entry, and sends every tap on a row's panel, its
 * default-address area or its delete button to one ItemClickListener. getView reuses row views
 * through a ViewHolder kept in the view's tag. bindClickListeners then stores the row position as
 * the tag of each clickable view, so the listener can read v.getTag() for the position and
 * v.getId() for which control was tapped. The list passed to the constructor is the one rendered,
 * so changes to it appear after notifyDataSetChanged.
 */
package com.melmevio.ddzwawa.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.melmevio.ddzwawa.R;
import com.melmevio.ddzwawa.bean.UserAddressListBean;
import com.melmevio.ddzwawa.util.LoginChecker;

import java.util.ArrayList;
import java.util.List;

public class AddressAdapter extends BaseAdapter implements View.OnClickListener {

    private LayoutInflater inflater = null;
    /**
     * The constructor replaces this empty list before any method reads it.
     */
    private List<UserAddressListBean.UserAddressBean> addresses = new ArrayList<>();
    //布局ID
    private int layoutRes;
    /**
     * Receives every click and must be non-null, because onClick calls it without a check.
     */
    private ItemClickListener listener;

    public interface ItemClickListener {
        void onItemClick(View v);
    }

    public AddressAdapter(Context context, int layoutResource, List<UserAddressListBean.UserAddressBean> addresses, ItemClickListener listener) {
        this.addresses = addresses;
        this.layoutRes = layoutResource;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return addresses.size();
    }

    @Override
    public Object getItem(int i) {
        return addresses.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        UserAddressListBean.UserAddressBean item = addresses.get(i);
        ViewHolder holder;

        // A new row is inflated and its views looked up once; a recycled row gets its holder back
        // from the tag, which skips the findViewById calls.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(layoutRes, null);

            holder.layout = view.findViewById(R.id.rl_layout);
            holder.nameView = view.findViewById(R.id.tv_user_name);
            holder.addressView = view.findViewById(R.id.tv_user_address);
            holder.numberView = view.findViewById(R.id.tv_user_number);
            holder.defaultLayout = view.findViewById(R.id.rl_isdefault_address);
            holder.defaultLabel = view.findViewById(R.id.tv_isdefault_address);
            holder.deleteButton = view.findViewById(R.id.iv_user_address_delete);
            holder.defaultCheckBox = view.findViewById(R.id.cb_isdefault_address);
            view.setTag(holder);
        } else holder = (ViewHolder) view.getTag();

        // Tags are reset on every bind because a recycled row may now stand for a different
        // position.
        bindClickListeners(holder, i);

        // Only the string "1" marks the default address. Both branches set the same label text and
        // differ only in color and checkbox state. Both must set the state, or a recycled row
        // would keep the previous address's look.
        if ("1".equals(item.getIs_default())) {
            holder.defaultLabel.setTextColor(Color.parseColor("#fa698c"));
            holder.defaultLabel.setText("默认地址");
            holder.defaultCheckBox.setChecked(true);
        } else {
            holder.defaultLabel.setTextColor(Color.parseColor("#cccccc"));
            holder.defaultLabel.setText("默认地址");
            holder.defaultCheckBox.setChecked(false);
        }
        holder.nameView.setText(item.getConsignee());
        holder.numberView.setText(LoginChecker.maskPhone(item.getMobile()));
        // The province, city, district and detail parts are joined with no separator.
        holder.addressView.setText(item.getProvince_id() + item.getCity_id() + item.getDistrict_id() + item.getAddress_detail());

        return view;
    }

    private void bindClickListeners(ViewHolder holder, int i) {
        holder.defaultLayout.setTag(i);
        holder.defaultLayout.setOnClickListener(this);

        holder.deleteButton.setTag(i);
        holder.deleteButton.setOnClickListener(this);

        holder.layout.setTag(i);
        holder.layout.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        listener.onItemClick(v);
    }

    private class ViewHolder {
        private RelativeLayout layout;//整个地址面板
        private TextView nameView;
        private TextView addressView;
        private TextView numberView;
        private RelativeLayout defaultLayout;//选择默认地址
        private CheckBox defaultCheckBox;
        private TextView defaultLabel;
        private TextView deleteButton;//删除按钮
    }
}
