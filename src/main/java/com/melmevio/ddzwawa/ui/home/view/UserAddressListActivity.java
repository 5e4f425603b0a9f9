/*
 * Shows the user's delivery addresses in a ListView and lets the user add, edit, set a default for
 * or delete one. Adding and editing happen in UserAddressAddActivity. Setting a default and
 * deleting go through the presenter's loadAddresses with an address id and an operation code. The
 * list arrives in showAddresses, which fills the adapter or shows the empty text. Leaving for the
 * add or edit screen sets needRefresh so that onResume reloads on return. When opened with
 * isFromOrderConfirm, leaving by either back path posts an AddressBackEvent before the screen
 * closes.
 */
package com.melmevio.ddzwawa.ui.home.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.melmevio.ddzwawa.R;
import com.melmevio.ddzwawa.adapter.AddressAdapter;
import com.melmevio.ddzwawa.base.BasePresenter;
import com.melmevio.ddzwawa.base.BaseActivity;
import com.melmevio.ddzwawa.bean.UserAddressListBean;
import com.melmevio.ddzwawa.event.AddressBackEvent;
import com.melmevio.ddzwawa.util.LoginChecker;
import com.melmevio.ddzwawa.ui.home.contract.AddressListContract;
import com.melmevio.ddzwawa.ui.home.presenter.UserAddressListPresenter;
import com.melmevio.ddzwawa.view.CommonToolbar;
import com.melmevio.ddzwawa.widget.dialog.BaseDialog;
import com.melmevio.ddzwawa.widget.dialog.ViewHolder;
import com.yyjr.commonlib.util.AppManager;
import com.yyjr.commonlib.util.ScreenUtils;
import com.yyjr.commonlib.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class UserAddressListActivity extends BaseActivity implements AddressListContract.AddressListView {


    @BindView(R.id.m_user_address_list_title)
    CommonToolbar mUserAddressListTitle;
    @BindView(R.id.m_lv_address)
    ListView mLvAddress;
    @BindView(R.id.m_tv_nodata_text)
    TextView mTvNodataText;


    private UserAddressListPresenter presenter;

    private boolean fromOrderConfirm;
    private AddressAdapter.ItemClickListener itemClickListener;
    private AddressAdapter adapter;
    /**
     * Filled by refreshAdapter; item clicks index into it with the clicked view's tag, so it has
     * to hold the same rows the adapter shows.
     */
    private List<UserAddressListBean.UserAddressBean> addressList;
    /**
     * Set by the item clicks and read again when the delete dialog is confirmed, so the request
     * uses whatever value is here at that moment.
     */
    private String addressId;
    /**
     * Also decides in showAddresses whether the delete toast appears; onResume resets it to an
     * empty string.
     */
    private String operType;
    private BaseDialog deleteDialog;

    /**
     * Once true it stays true for the rest of this screen's life, so each later onResume reloads
     * while the user is logged in.
     */
    private boolean needRefresh = false;

    @Override
    public void initViews() {
        presenter = new UserAddressListPresenter(this);
        // When true, leaving by the toolbar back button or the back key posts an AddressBackEvent
        // first.
        fromOrderConfirm = getIntent().getBooleanExtra("isFromOrderConfirm", false);
        initTitleBar();
    }

    @Override
    public void initData() {
        // Calls loadAddresses with an empty id and an empty operation code, unlike the item
        // clicks, which pass an address id with "1" or "2"; onResume repeats this call.
        requestSetAddress("", "");
    }


    @Override
    public void initListeners() {

        // Built here but used only when refreshAdapter first creates the adapter, so it must exist
        // before the first showAddresses call or the adapter receives null.
        itemClickListener = new AddressAdapter.ItemClickListener() {

            @Override
            public void onItemClick(View v) {
                switch (v.getId()) {

                    // 编辑地址
                    case R.id.rl_layout:
                        Intent intent = new Intent(UserAddressListActivity.this, UserAddressAddActivity.class);
                        // The clicked view's tag is cast to int and used as an index into
                        // addressList; for example, tag 2 sends the third address to the edit
                        // screen.
                        intent.putExtra("userInfoDatas", addressList.get((int) v.getTag()));
                        intent.putExtra("address_title", "编辑地址");
                        intent.putExtra("isAddAddress", false);
                        startActivity(intent);
                        // Set after starting the editor so that coming back to this screen reloads
                        // the list in onResume.
                        needRefresh = true;
                        break;
                    case R.id.rl_isdefault_address:
                        addressId = addressList.get((int) v.getTag()).getId();
                        Log.e("====icy", "id:" + addressId);
                        // "1" is sent at once with no confirmation, and showAddresses shows no
                        // toast for it.
                        operType = "1";
                        requestSetAddress(addressId, operType);
                        break;
                    case R.id.iv_user_address_delete:
                        addressId = addressList.get((int) v.getTag()).getId();
                        Log.e("====icy", "id:" + addressId);
                        // "2" is only stored here; the request goes out when confirm is pressed,
                        // and cancelling leaves operType at "2" until the next onResume clears it.
                        operType = "2";
                        deleteDialog=new BaseDialog(context, R.layout.dialog_go_recharge) {
                            @Override
                            public void bindViewHolder(ViewHolder holder) {
                                TextView txt_recharge_tips = holder.findView(R.id.txt_recharge_tips);
                                TextView btn_cancel = holder.findView(R.id.btn_cancel);
                                TextView btn_confirm = holder.findView(R.id.btn_confirm);
                                btn_cancel.setText("取消");
                                btn_confirm.setText("确定");
                                txt_recharge_tips.setText("确认删除地址？");
                                btn_cancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        deleteDialog.dismiss();
                                    }
                                });

                                btn_confirm.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        deleteDialog.dismiss();
                                        // Reads the activity fields, not values captured at click
                                        // time.
                                        requestSetAddress(addressId,operType);
                                    }
                                });
                            }
                        };
                        // The dialog is 260dp wide, and its height wraps its content.
                        deleteDialog.setDimAmount(0.7)
                                .setCanceledOnTouchOutside(true)
                                .setSize(ScreenUtils.dpToPx(context, 260), ViewGroup.LayoutParams.WRAP_CONTENT)
                                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                    }
                                }).show();
                        break;
                }
            }
        };


    }


    /**
     * Every list load in this screen passes through here.
     */
    private void requestSetAddress(String addressId, String operType) {
        presenter.loadAddresses(addressId, operType);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_address_list;
    }

    @Override
    public BasePresenter createPresenter() {
        // The presenter this screen uses is built in initViews instead of here.
        return null;
    }


    private void initTitleBar() {
        mUserAddressListTitle.setTitle("收货地址");
        mUserAddressListTitle.setTitleLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event goes out before the activity is finished.
                if (fromOrderConfirm) {
                    EventBus.getDefault().post(new AddressBackEvent());
                }

                AppManager.getInstance().finishCurrentActivity();
            }
        });

        mUserAddressListTitle.setLeftImageButton(R.drawable.back);
        mUserAddressListTitle.setBackgroundColor(getResources().getColor(R.color.white));

        mUserAddressListTitle.setRightTextButton("添加地址");
        mUserAddressListTitle.setRightTextColor(Color.parseColor("#fa698c"));
        mUserAddressListTitle.setTitleRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateTo(UserAddressAddActivity.class);
                needRefresh = true;
            }
        });
    }

    @Override
    public void showAddresses(UserAddressListBean bean) {
        Log.e("===msg_address", " bean === " + bean);
        // Checked before the result is shown, so the delete toast appears even when the returned
        // list is empty, for example after removing the last address.
        if ("2".equals(operType)) {
            ToastUtils.show("删除成功");
        }
        // A null bean, a null list and an empty list all lead to the empty text.
        if (bean != null && bean.getAddress_list() != null && bean.getAddress_list().size() > 0) {
            showListView();
            refreshAdapter(bean);

        } else {
            showEmptyView();
        }
    }

    private void refreshAdapter(UserAddressListBean bean) {
        // The list is cleared and refilled in place, so the object passed to the adapter's
        // constructor on the first call is the one refilled later, and later calls only notify the
        // adapter.
        if (null == addressList) {
            addressList = new ArrayList<UserAddressListBean.UserAddressBean>();
        } else {
            addressList.clear();
        }

        for (int i = 0; i < bean.getAddress_list().size(); i++) {
            UserAddressListBean.UserAddressBean addressBean = bean.getAddress_list().get(i);
            addressList.add(addressBean);
        }

        if (null == adapter) {
            adapter = new AddressAdapter(context, R.layout.adapter_user_address_list, addressList, itemClickListener);
            mLvAddress.setAdapter(adapter);
            Log.e("====msg_address", "======  new adapter");
        } else {
            adapter.notifyDataSetChanged();
            Log.e("====msg_address", "======  notify adapter");
        }
    }

    private void showListView() {
        mTvNodataText.setVisibility(View.GONE);
        mLvAddress.setVisibility(View.VISIBLE);
    }

    private void showEmptyView() {
        mTvNodataText.setVisibility(View.VISIBLE);
        mTvNodataText.setText("您还没有收货地址呢！");
        mLvAddress.setVisibility(View.GONE);
    }

    @Override
    public void showError(int code, String msg) {
        // Code -2 leaves the views as they are and only marks a reload for the next onResume; any
        // other code puts msg in the empty-text view.
        if (code == -2) {
            needRefresh = true;
        } else {
            mTvNodataText.setText(msg);
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing this keeps a reload on return from repeating the delete toast; after a delete,
        // coming back from the editor reloads with operType "".
        operType = "";
        // Reloads only after a trip to add or edit, or after error -2, and only while logged in.
        if (needRefresh && LoginChecker.isLoggedIn()) {
            initData();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a held key posts the event, and the key is still passed to the
        // superclass afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            if (fromOrderConfirm) {
                EventBus.getDefault().post(new AddressBackEvent());
            }
        }
        return super.onKeyDown(keyCode, event);
    }


}
