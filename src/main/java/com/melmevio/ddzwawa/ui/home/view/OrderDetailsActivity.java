/*
 * Shows one order: initViews reads the order id from the launching intent, builds an
 * OrderDetailsPresenter and asks it to load details, and the presenter answers through
 * showDetails, which fills the status, logistics, consignee, goods and fee views from the bean.
 * The sign button sends confirmReceipt for the same id, and onReceiptConfirmed reloads the details
 * and hides the confirm bar. presenter and orderId are set in initViews and then read by the click
 * handler, createPresenter and onReceiptConfirmed, so they hold values only after initViews has
 * run.
 */
package com.melmevio.ddzwawa.ui.home.view;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.melmevio.ddzwawa.R;
import com.melmevio.ddzwawa.base.BasePresenter;
import com.melmevio.ddzwawa.base.BaseActivity;
import com.melmevio.ddzwawa.bean.OrderDetailsBean;
import com.melmevio.ddzwawa.ui.home.contract.OrderDetailsContract;
import com.melmevio.ddzwawa.ui.home.presenter.OrderDetailsPresenter;
import com.melmevio.ddzwawa.util.ClickUtils;
import com.melmevio.ddzwawa.util.LoginChecker;
import com.melmevio.ddzwawa.view.CommonToolbar;
import com.melmevio.ddzwawa.view.StateButton;
import com.melmevio.ddzwawa.view.SuperTextView;
import com.yyjr.commonlib.util.AppManager;
import com.yyjr.commonlib.image.ImageLoader;

public class OrderDetailsActivity extends BaseActivity implements OrderDetailsContract.OrderDetailsView {

    /**
     * Intent extra key for the order id; initViews reads it with getStringExtra, so a launch
     * without this extra leaves orderId null and that null goes to loadDetails.
     */
    public final static String ORDER_ID_KEY = "order_id";
    /**
     * Each view field is assigned by OrderDetailsActivity_ViewBinding from the id in its
     * annotation and set back to null on unbind.
     */
    @BindView(R.id.m_order_detail_title)
    CommonToolbar mOrderDetailTitle;
    @BindView(R.id.txt_logistics_company)
    TextView txtLogisticsCompany;
    @BindView(R.id.txt_logistics_id)
    TextView txtLogisticsId;
    @BindView(R.id.m_txt_name_and_phone)
    TextView mTxtNameAndPhone;
    @BindView(R.id.m_txt_address)
    TextView mTxtAddress;
    @BindView(R.id.m_stv_goods_info)
    SuperTextView mStvGoodsInfo;
    @BindView(R.id.m_stv_deliver_fee)
    SuperTextView mStvDeliverFee;
    @BindView(R.id.m_txt_order_number)
    TextView mTxtOrderNumber;
    @BindView(R.id.m_txt_order_time)
    TextView mTxtOrderTime;
    @BindView(R.id.m_sign_goods)
    StateButton mSignGoods;
    @BindView(R.id.m_rl_delivery_confirm)
    RelativeLayout mRlDeliveryConfirm;
    @BindView(R.id.container)
    LinearLayout container;
    @BindView(R.id.txt_transport_fee)
    TextView txtTransportFee;
    @BindView(R.id.iv_order_status)
    ImageView ivOrderStatus;
    @BindView(R.id.tv_order_status)
    TextView tvOrderStatus;
    @BindView(R.id.m_txt_order_note)
    TextView mTxtOrderNote;

    /**
     * Created in initViews and handed out by createPresenter; every load and receipt confirmation
     * goes through it.
     */
    OrderDetailsPresenter presenter;
    /**
     * Read once from the intent and reused for the first load, the receipt confirmation and the
     * reload after it.
     */
    String orderId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_details;
    }

    @Override
    public void initViews() {
        orderId = getIntent().getStringExtra(ORDER_ID_KEY);
        // The presenter gets this activity as its view, which is how showDetails and
        // onReceiptConfirmed are reached.
        presenter = new OrderDetailsPresenter(this);
        // Loading starts before the toolbar is set up; its result comes back through showDetails.
        presenter.loadDetails(orderId);
        setupToolbar();
        mStvGoodsInfo.getLeftIconIV();

    }

    private void setupToolbar() {
        mOrderDetailTitle.setTitle("订单详情");
        mOrderDetailTitle.setTitleLeftClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // The click is reported to VdsAgent before any handling, as in the sign button
                // listener.
                VdsAgent.onClick(this, v);
                // The back button finishes this screen.
                AppManager.getInstance().finishCurrentActivity();
            }
        });

        mOrderDetailTitle.setLeftImageButton(R.drawable.back);
        mOrderDetailTitle.setBackgroundColor(getResources().getColor(R.color.white));


    }

    @Override
    public void initData() {

    }

    @Override
    public void initListeners() {
        mSignGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Taps for which ClickUtils.isFastDoubleClick returns true are dropped, so a quick
                // repeat tap does not send confirmReceipt again.
                if (!ClickUtils.isFastDoubleClick()) {
                    presenter.confirmReceipt(orderId);
                }

            }
        });
    }

    @Override
    public BasePresenter createPresenter() {
        // Returns the field rather than a new instance, so the value depends on whether initViews
        // has already run.
        return presenter;
    }

    @Override
    public void showDetails(OrderDetailsBean detailsBean) {
        // A null bean or null data leaves every view unchanged; the status branches below match
        // only the exact strings "0", "1" and "2", and a null or other status skips the status and
        // logistics views while the later fields are still applied.
        if (detailsBean != null) {
            if (detailsBean.data != null) {
                if (detailsBean.data.status != null) {
                    if (TextUtils.equals("0", detailsBean.data.status)) {
                        //待发货
                        ivOrderStatus.setImageResource(R.drawable.acc_ddxq_img_dfh);
                        tvOrderStatus.setText("待发货");

                        // Labels are coloured #999999 and values #333333 through Html.fromHtml;
                        // the non-breaking space keeps a gap after the colon.
                        txtLogisticsCompany.setText(Html.fromHtml("<font color='#999999'>物流公司: &nbsp;</font><font color='#333333'>" + "暂无" + "</font>"));
                        txtLogisticsId.setVisibility(View.GONE);

                    } else if (TextUtils.equals("1", detailsBean.data.status)) {
                        //待收货
                        ivOrderStatus.setImageResource(R.drawable.acc_ddxq_img_yfh);
                        tvOrderStatus.setText("待收货");
                        // Only status "1" shows the confirm-receipt bar; the other branches do not
                        // touch it, so it keeps whatever visibility the layout or an earlier call
                        // gave it.
                        mRlDeliveryConfirm.setVisibility(View.VISIBLE);
                        // Company and number are only replaced when non-empty; an empty value
                        // keeps the previous text, and the number line keeps its previous
                        // visibility. The company line shows the value of logistics_id.
                        if (!TextUtils.isEmpty(detailsBean.data.logistics_id)) {
                            txtLogisticsCompany.setText(Html.fromHtml("<font color='#999999'>物流公司: &nbsp;</font><font color='#333333'>" + detailsBean.data.logistics_id + "</font>"));
                        }
                        if (!TextUtils.isEmpty(detailsBean.data.logistics_no)) {
                            txtLogisticsId.setVisibility(View.VISIBLE);
                            txtLogisticsId.setText(Html.fromHtml("<font color='#999999'>物流单号: &nbsp;</font><font color='#333333'>" + detailsBean.data.logistics_no + "</font>"));
                        }

                    } else if (TextUtils.equals("2", detailsBean.data.status)) {
                        //已完成
                        ivOrderStatus.setImageResource(R.drawable.acc_ddxq_img_ywc);
                        tvOrderStatus.setText("已完成");
                        if (!TextUtils.isEmpty(detailsBean.data.logistics_id)) {
                            txtLogisticsCompany.setText(Html.fromHtml("<font color='#999999'>物流公司: &nbsp;</font><font color='#333333'>" + detailsBean.data.logistics_id + "</font>"));
                        }
                        if (!TextUtils.isEmpty(detailsBean.data.logistics_no)) {
                            txtLogisticsId.setVisibility(View.VISIBLE);
                            txtLogisticsId.setText(Html.fromHtml("<font color='#999999'>物流单号: &nbsp;</font><font color='#333333'>" + detailsBean.data.logistics_no + "</font>"));
                        }

                    }
                }
                // An empty or null order number still writes the label with an empty value, so a
                // number from an earlier load is not left on screen; the order time below works
                // the same way.
                if (detailsBean.data.order_no != null && !TextUtils.isEmpty(detailsBean.data.order_no)) {
                    mTxtOrderNumber.setText(Html.fromHtml("<font color='#999999'>订单编号: &nbsp;</font><font color='#333333'>" + detailsBean.data.order_no + "</font>"));

                } else {
                    mTxtOrderNumber.setText(Html.fromHtml("<font color='#999999'>订单编号: &nbsp;</font><font color='#333333'>"  + "</font>"));
                }
                // An empty remark shows a fixed placeholder value instead of leaving the line
                // blank.
                if (!TextUtils.isEmpty(detailsBean.data.remark)) {
                    mTxtOrderNote.setText(Html.fromHtml("<font color='#999999'>备注: &nbsp;</font><font color='#333333'>" + detailsBean.data.remark + "</font>"));
                } else {
                    mTxtOrderNote.setText(Html.fromHtml("<font color='#999999'>备注: &nbsp;</font><font color='#333333'>" + "无" + "</font>"));
                }

                // The address is replaced only when non-empty, so an empty value keeps the
                // previous text.
                if (detailsBean.data.address != null && !TextUtils.isEmpty(detailsBean.data.address)) {
                    mTxtAddress.setText(detailsBean.data.address);
                }
                if (detailsBean.data.created_at != null && !TextUtils.isEmpty(detailsBean.data.created_at)) {
                    mTxtOrderTime.setText(Html.fromHtml("<font color='#999999'>下单时间: &nbsp;</font><font color='#333333'>" + detailsBean.data.created_at + "</font>"));
                } else {
                    mTxtOrderTime.setText(Html.fromHtml("<font color='#999999'>下单时间: &nbsp;</font><font color='#333333'>"  + "</font>"));
                }

                if (detailsBean.data.mobile != null && !TextUtils.isEmpty(detailsBean.data.mobile)) {
                    // The phone is passed through LoginChecker.maskPhone before display, with the
                    // consignee placed in front and separated by spaces; the line is only written
                    // when mobile is non-empty.
                    mTxtNameAndPhone.setText(detailsBean.data.consignee + "      " + LoginChecker.maskPhone(detailsBean.data.mobile));
                }
                // Only the first entry of details feeds the goods row: with three items, only item
                // 0's picture, name and quantity appear, and each of the three is set on its own
                // when that field is non-empty.
                if (detailsBean.data.details != null && detailsBean.data.details.size() > 0 && !TextUtils.isEmpty(detailsBean.data.details.get(0).product_pic)) {
                    ImageLoader.loadImage(this, detailsBean.data.details.get(0).product_pic, mStvGoodsInfo.getLeftIconIV());
                }
                if (detailsBean.data.details != null && detailsBean.data.details.size() > 0 && !TextUtils.isEmpty(detailsBean.data.details.get(0).product_name)) {
                    mStvGoodsInfo.getLeftTopTextView().setText("" + detailsBean.data.details.get(0).product_name);
                }
                if (detailsBean.data.details != null && detailsBean.data.details.size() > 0 && !TextUtils.isEmpty(detailsBean.data.details.get(0).num)) {

                    mStvGoodsInfo.getLeftBottomTextView().setText("数量：" + detailsBean.data.details.get(0).num);
                }

                // Only the exact string "0" hides the fee text and shows the fee row's right text;
                // any other value shows the raw string, e.g. "0.00" fails the match and is
                // displayed as "0.00".
                if (detailsBean.data.logistics_fee != null && TextUtils.equals(detailsBean.data.logistics_fee, "0")) {
                    txtTransportFee.setVisibility(View.GONE);
                    mStvDeliverFee.getRightTextView().setVisibility(View.VISIBLE);
                } else {
                    mStvDeliverFee.getRightTextView().setVisibility(View.GONE);
                    txtTransportFee.setVisibility(View.VISIBLE);
                    txtTransportFee.setText(detailsBean.data.logistics_fee);
                }


            }
        }
    }

    @Override
    public void onReceiptConfirmed() {
        // The reload refreshes status and logistics through showDetails, while the confirm bar is
        // hidden at once without waiting for the new data.
        presenter.loadDetails(orderId);
        mRlDeliveryConfirm.setVisibility(View.GONE);
    }
}
