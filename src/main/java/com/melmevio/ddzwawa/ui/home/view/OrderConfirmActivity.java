/*
 * Shows an order confirmation screen for the dolls passed in the starting intent, lets the user
 * pick a delivery address and a note, and submits payment. initViews reads the list, collects its
 * ids and asks the presenter for an order preview. The presenter answers through showDeliveryInfo,
 * which fills the address, balance and delivery-fee views and stores addressId, and through
 * showPayOrder, which leaves for the order list. The address and note screens are followed by
 * EventBus events: an AddressBackEvent reloads the preview and an OrderNoteEvent sets the note
 * text.
 */
package com.melmevio.ddzwawa.ui.home.view;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.melmevio.ddzwawa.R;
import com.melmevio.ddzwawa.adapter.OrderDollsAdapter;
import com.melmevio.ddzwawa.base.BaseActivity;
import com.melmevio.ddzwawa.base.BasePresenter;
import com.melmevio.ddzwawa.bean.DeliveryInfoBean;
import com.melmevio.ddzwawa.bean.DollsBagBean;
import com.melmevio.ddzwawa.bean.PayOrderBean;
import com.melmevio.ddzwawa.bean.UMengEnum;
import com.melmevio.ddzwawa.event.AddressBackEvent;
import com.melmevio.ddzwawa.event.OrderNoteEvent;
import com.melmevio.ddzwawa.util.Analytics;
import com.melmevio.ddzwawa.util.LoginChecker;
import com.melmevio.ddzwawa.ui.home.contract.DeliveryContract;
import com.melmevio.ddzwawa.ui.home.presenter.OrderConfirmPresenter;
import com.melmevio.ddzwawa.ui.webview.CommonWebActivity;
import com.melmevio.ddzwawa.view.CommonToolbar;
import com.melmevio.ddzwawa.view.RichTextView;
import com.melmevio.ddzwawa.view.SuperTextView;
import com.melmevio.ddzwawa.widget.decoration.DividerDecoration;
import com.melmevio.ddzwawa.widget.listener.SafeClickListener;
import com.yyjr.commonlib.util.AppManager;
import com.yyjr.commonlib.util.PreferenceHelper;
import com.yyjr.commonlib.util.ScreenUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @ Description：确认订单
 */
public class OrderConfirmActivity extends BaseActivity implements DeliveryContract.DeliveryView {
    /**
     * Intent extra key for a serializable ArrayList of DollsBagBean.DataBean, read once in
     * initViews.
     */
    public static final String DOLLS_LIST = "dolls_list";
    /**
     * Boolean extra, set to true on the intent that opens UserAddressListActivity from this
     * screen.
     */
    public static final String IS_FROM_ORDER_CONFIRM = "isFromOrderConfirm";
    @BindView(R.id.m_title)
    CommonToolbar mTitle;
    @BindView(R.id.m_txt_fee_desc)
    TextView mTxtFeeDesc;
    @BindView(R.id.m_rv_order_list)
    RecyclerView mRvOrderList;
    @BindView(R.id.m_txt_order_note)
    TextView mTxtOrderNote;
    @BindView(R.id.rl_order_note)
    RelativeLayout rlOrderNote;
    @BindView(R.id.m_txt_name_and_phone)
    TextView mTxtNameAndPhone;
    @BindView(R.id.m_txt_address)
    TextView mTxtAddress;
    @BindView(R.id.m_txt_money)
    RichTextView mTxtMoney;
    @BindView(R.id.m_txt_num)
    TextView mTxtNum;
    @BindView(R.id.m_txt_transport_fee)
    RichTextView mTxtTransportFee;
    @BindView(R.id.txt_transport_fee_num)
    TextView txtTransportFeeNum;
    @BindView(R.id.btn_pay)
    SuperTextView mBtnPay;
    @BindView(R.id.m_rl_add_address)
    RelativeLayout mRlAddAddress;
    @BindView(R.id.iv_tran_fee)
    ImageView ivTranFee;
    private OrderConfirmPresenter presenter;
    private LinearLayoutManager layoutManager;
    private OrderDollsAdapter adapter;
    /**
     * URL string read from preferences under "postage"; tapping the fee description opens it in
     * CommonWebActivity, and does nothing when it is null or empty.
     */
    private String postageFee;
    private ArrayList<DollsBagBean.DataBean> dollsBags;
    private String[] dollIds;
    /**
     * Delivery address id from the latest preview; while it is null or empty the pay button only
     * logs its analytics event.
     */
    private String addressId;

    @Override
    public void initViews() {
        // The presenter must exist before loadOrderPreview is called a few lines below.
        presenter = new OrderConfirmPresenter(this);
        postageFee = PreferenceHelper.getInstance().getString("postage");
        // Precondition: the starting intent must carry the list under DOLLS_LIST, because its size
        // is read right after.
        dollsBags = (ArrayList<DollsBagBean.DataBean>) getIntent().getSerializableExtra(DOLLS_LIST);
        // dollIds keeps the order of dollsBags and is never rebuilt. The pay button and every
        // AddressBackEvent refresh reuse this same array.
        dollIds = new String[dollsBags.size()];
        for (int i = 0; i < dollsBags.size(); i++) {
            dollIds[i] = dollsBags.get(i).id;
        }
        presenter.loadOrderPreview(dollIds);
        initToolbar();
        initTransportFee();
        initOrderList();
    }

    /**
     * Both labels are cleared before segments are added, so a repeated call does not append
     * duplicates; dp sizes 15 and 13 are converted to pixels for the main and suffix text.
     */
    private void initTransportFee() {
        mTxtTransportFee.clear();
        mTxtTransportFee.addSegment(new RichTextView.Segment.Builder("配送费用")
                .setForegroundColor(Color.parseColor("#666666"))
                .setTextSize(ScreenUtils.dpToPx(this, 15))
                .build());
        mTxtTransportFee.addSegment(new RichTextView.Segment.Builder("(抓取两只包邮~港澳台除外)")
                .setForegroundColor(Color.parseColor("#999999"))
                .setTextSize(ScreenUtils.dpToPx(this, 13))
                .build());
        mTxtTransportFee.refresh();
        mTxtMoney.clear();
        mTxtMoney.addSegment(new RichTextView.Segment.Builder("当前我的钻石")
                .setForegroundColor(Color.parseColor("#666666"))
                .setTextSize(ScreenUtils.dpToPx(this, 15))
                .build());
        mTxtMoney.refresh();
    }

    private void initToolbar() {
        mTitle.setTitle("确认订单");
        // The back button closes this screen through AppManager after passing the click to
        // VdsAgent.
        mTitle.setTitleLeftClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                AppManager.getInstance().finishCurrentActivity();
            }
        });
        mTitle.setLeftImageButton(R.drawable.back);
        mTitle.setBackgroundColor(getResources().getColor(R.color.white));
    }

    private void initOrderList() {
        layoutManager = new LinearLayoutManager(this);
        mRvOrderList.setLayoutManager(layoutManager);
        adapter = new OrderDollsAdapter(this);
        mRvOrderList.setAdapter(adapter);
        mRvOrderList.addItemDecoration(new DividerDecoration.Builder(this)
                .setColorResource(R.color.color_divider)
                .setThickness(1)
                .build());
        // The adapter is given the same list whose ids were collected into dollIds, so rows and
        // paid ids match in order.
        adapter.setNewData(dollsBags);
    }

    @Override
    public void initListeners() {
        mTxtFeeDesc.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                if (!TextUtils.isEmpty(postageFee)) {
                    openWebPage(postageFee);
                }
            }
        });
        mBtnPay.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                // The analytics event is logged on every tap, even when payment is then skipped.
                Analytics.onEvent(OrderConfirmActivity.this.context, UMengEnum.BTN_PAYANDSEND);
                // Payment needs both an address id and at least one doll id; otherwise the tap
                // does nothing more.
                if (!TextUtils.isEmpty(addressId) && dollIds.length != 0) {
                    String note = mTxtOrderNote.getText().toString();
                    // The prompt text counts as no note: if the view still shows "请填写您要备注的内容", ""
                    // is sent; a typed note such as "gift wrap" is sent as is, without trimming.
                    if (!TextUtils.equals("请填写您要备注的内容", note) && !TextUtils.isEmpty(note)) {
                        presenter.payOrder(dollIds, addressId, note);
                    } else {
                        presenter.payOrder(dollIds, addressId, "");
                    }
                }
            }
        });
        mRlAddAddress.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                // No result is awaited here; this screen refreshes its preview when an
                // AddressBackEvent arrives.
                Intent intent = new Intent(OrderConfirmActivity.this, UserAddressListActivity.class);
                intent.putExtra(IS_FROM_ORDER_CONFIRM, true);
                startActivity(intent);
            }
        });
        rlOrderNote.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                // The trimmed current text is passed on, including the prompt text if no note has
                // been set yet.
                String orderNote = mTxtOrderNote.getText().toString().trim();
                Intent intent = new Intent(OrderConfirmActivity.this, OrderNoteActivity.class);
                intent.putExtra("order_note", orderNote);
                startActivity(intent);
            }
        });
    }

    @Override
    public void initData() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_confirm;
    }

    @Override
    public BasePresenter createPresenter() {
        // Returns the field set in initViews, so it is null until initViews has run.
        return presenter;
    }

    @Override
    public void showPayOrder(PayOrderBean bean) {
        // The response bean is not read; success closes this screen and opens the order list.
        AppManager.getInstance().finishCurrentActivity();
        navigateTo(MyOrderListActivity.class);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showDeliveryInfo(DeliveryInfoBean deliveryInfoBean) {
        // A null response or data leaves every view and addressId as they were.
        if (deliveryInfoBean == null || deliveryInfoBean.data == null) return;
        // The address block is filled only when the address text is non-empty; otherwise a grey
        // prompt is shown and the address line goes INVISIBLE, which keeps its layout space.
        if (deliveryInfoBean.data.address != null && !TextUtils.isEmpty(deliveryInfoBean.data.address.address)) {
            String addressee = deliveryInfoBean.data.address.addressee;
            String phone = deliveryInfoBean.data.address.phone;
            mTxtNameAndPhone.setText(addressee + "     " + LoginChecker.maskPhone(phone));
            mTxtNameAndPhone.setTextColor(getResources().getColor(R.color.color_aww_black));
            mTxtAddress.setText(deliveryInfoBean.data.address.address);
            mTxtAddress.setVisibility(View.VISIBLE);
        } else {
            mTxtNameAndPhone.setText("去添加收货地址吧~");
            mTxtNameAndPhone.setTextColor(getResources().getColor(R.color.color_aww_gray));
            mTxtAddress.setVisibility(View.INVISIBLE);
        }
        // A response without address_id clears the id, so nothing is paid to an address the
        // "add address" prompt says is gone.
        if (deliveryInfoBean.data.address != null && !TextUtils.isEmpty(deliveryInfoBean.data.address.address_id)) {
            addressId = deliveryInfoBean.data.address.address_id;
        } else {
            addressId = null;
        }
        // The balance is replaced only by a non-empty value; otherwise the earlier text stays.
        if (deliveryInfoBean.data.currency != null && (deliveryInfoBean.data.currency.game_currency) != null && !TextUtils.isEmpty(deliveryInfoBean.data.currency.game_currency))
            mTxtNum.setText(deliveryInfoBean.data.currency.game_currency);
        // The fee string picks one of three displays: "0" shows "免费" in green with the icon
        // hidden, "-1" hides both text and icon, and any other value such as "20" is shown in
        // black with the icon. An empty value leaves the fee views unchanged.
        if (deliveryInfoBean.data.currency != null && (deliveryInfoBean.data.currency.order_currency) != null && !TextUtils.isEmpty(deliveryInfoBean.data.currency.order_currency)) {
            if (TextUtils.equals("0", deliveryInfoBean.data.currency.order_currency)) {
                txtTransportFeeNum.setText("免费");
                txtTransportFeeNum.setTextColor(getResources().getColor(R.color.color_aww_green));
                txtTransportFeeNum.setVisibility(View.VISIBLE);
                ivTranFee.setVisibility(View.GONE);
            } else if (TextUtils.equals("-1", deliveryInfoBean.data.currency.order_currency)) {
                txtTransportFeeNum.setVisibility(View.GONE);
                ivTranFee.setVisibility(View.GONE);
            } else {
                ivTranFee.setVisibility(View.VISIBLE);
                txtTransportFeeNum.setText(deliveryInfoBean.data.currency.order_currency);
                txtTransportFeeNum.setTextColor(getResources().getColor(R.color.color_aww_black));
                txtTransportFeeNum.setVisibility(View.VISIBLE);
            }
        }
    }

    private void openWebPage(String url) {
        Intent intent = new Intent(OrderConfirmActivity.this, CommonWebActivity.class);
        intent.putExtra("web_url", url);
        startActivity(intent);
    }

    /**
     * Delivered on the main thread, so the presenter call and the later view updates run on the UI
     * thread; the event's contents are not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMain(AddressBackEvent event) {
        if (event == null) return;
        presenter.loadOrderPreview(dollIds);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMain(OrderNoteEvent event) {
        if (event == null) return;
        // Replaces the prompt with the returned note and switches to the note colour; an empty
        // note leaves the view empty, which the pay button then sends as "".
        mTxtOrderNote.setText(event.note);
        mTxtOrderNote.setTextColor(getResources().getColor(R.color.color_666666));
    }

}
