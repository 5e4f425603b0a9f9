/*
 * Shows a two-column grid of recharge options with the current coin balance, lets the user pick
 * one, and starts an Alipay or WeChat payment for it. initData creates the RechargePresenter,
 * requests the list and wires the two pay buttons. The RechargeView callbacks showRechargeList,
 * showMessage and showWeixinCode then receive the results. Each payment runs on a new thread, and
 * its outcome reaches the main thread as a handler message tagged alipayMsgWhat or wxPayMsgWhat.
 * The selection is kept in selectedExchange and selectedExchangeId and is restored on every list
 * reload.
 */
package com.melmevio.ddzwawa.ui.home.view;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.alipay.sdk.app.PayTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.melmevio.ddzwawa.R;
import com.melmevio.ddzwawa.adapter.RechargeListAdapter;
import com.melmevio.ddzwawa.base.BasePresenter;
import com.melmevio.ddzwawa.base.BaseActivity;
import com.melmevio.ddzwawa.bean.ReChargeListBean;
import com.melmevio.ddzwawa.bean.UMengEnum;
import com.melmevio.ddzwawa.bean.WeixinCodeBean;
import com.melmevio.ddzwawa.event.PaySuccessEvent;
import com.melmevio.ddzwawa.util.Analytics;
import com.melmevio.ddzwawa.ui.home.contract.RechargeContract;
import com.melmevio.ddzwawa.ui.home.presenter.RechargePresenter;
import com.melmevio.ddzwawa.view.CommonToolbar;
import com.yyjr.commonlib.util.AppManager;
import com.yyjr.commonlib.util.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RechargeActivity extends BaseActivity implements RechargeContract.RechargeView {

    @BindView(R.id.rechargeList) RecyclerView rechargeList;
    @BindView(R.id.recharge_title) CommonToolbar recharge_title;
    @BindView(R.id.coinTxt) TextView coinTxt;
    @BindView(R.id.ll_zfb) LinearLayout ll_zfb;
    @BindView(R.id.ll_wx) LinearLayout ll_wx;
    /**
     * Written on the main thread by showWeixinCode just before wxPayTask starts; the pay thread
     * then reads it.
     */
    private WeixinCodeBean wxCodeBean;
    private RechargePresenter rechargePresenter;
    private List<ReChargeListBean.ExchangeBean> exchangeList;
    RechargeListAdapter adapter;
    private IWXAPI wxApi;
    /**
     * These two what codes tell handleMessage which payment a message came from, so they must stay
     * distinct.
     */
    private int alipayMsgWhat = 1;//支付宝支付
    private int wxPayMsgWhat = 2;//微信支付
    /**
     * Empty until the user taps an item. Once set, showRechargeList uses it to reselect the same
     * option after every reload, and it takes priority over the server default.
     */
    private String selectedExchangeId = "";//保存兑换ID
    /**
     * The option both pay buttons act on. While it is null, each button shows a prompt to choose
     * an amount. A reload replaces it with the matching bean from the new list.
     */
    private ReChargeListBean.ExchangeBean selectedExchange;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same instance is used both to check WeChat support in the button handler and to send
        // the PayReq in wxPayTask.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
    }

    @Override
    public void initViews() {
        // Two columns, so the options are laid out in pairs.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        rechargeList.setLayoutManager(gridLayoutManager);
        recharge_title.setTitle("充值");
        recharge_title.setTitleLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppManager.getInstance().finishCurrentActivity();
            }
        });
        recharge_title.setLeftImageButton(R.drawable.back);
        recharge_title.setRightTextButton("账单明细");
        recharge_title.setRightTextColor(Color.parseColor("#fa698c"));
        recharge_title.setTitleRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigateTo(RecordListActivity.class);
            }
        });
        recharge_title.setBackground(null);
        recharge_title.setDividerLineVisible(false);
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {
        // createPresenter returns this same field, so the presenter exists only once initData has
        // run.
        rechargePresenter = new RechargePresenter(this);
        rechargePresenter.loadRechargeList();
        ll_zfb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a selection, a long toast asks the user to choose an amount and no
                // request is made. The WeChat button below uses the same check.
                if(selectedExchange==null){
                    Toast.makeText(RechargeActivity.this, "请选择充值金额", Toast.LENGTH_LONG).show();
                }else{
                    // Requests Alipay pay data by the chosen option's id; showMessage takes the
                    // resulting order string and starts alipayTask.
                    rechargePresenter.loadPayCode(selectedExchange.getId());
                    Analytics.onEvent(context, UMengEnum.BTN_ALIPAY);
                }
            }
        });
        ll_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(selectedExchange==null){
                    Toast.makeText(RechargeActivity.this, "请选择充值金额", Toast.LENGTH_LONG).show();
                }else{
                    // Compares the installed WeChat's supported API level with a fixed minimum. A
                    // lower value shows a toast and sends no request.
                    boolean isPaySupported = wxApi.getWXAppSupportAPI() >= 570425345;
                    if(!isPaySupported) {
                        ToastUtils.show("未安装该应用");
                    }else{
                        rechargePresenter.loadWeixinCode(selectedExchange.getId());
                        Analytics.onEvent(context, UMengEnum.BTN_WEiXIN_PAY);
                    }
                }
            }
        });

        // exchangeList may still be null here; showRechargeList supplies the data later through
        // setNewData.
        adapter = new RechargeListAdapter(R.layout.item_recharge, exchangeList);
        rechargeList.setAdapter(adapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_recharge;
    }

    @Override
    public BasePresenter createPresenter() {
        return rechargePresenter;
    }

    @Override
    public void showRechargeList(ReChargeListBean reChargeListBean) {
        // A null bean or a null exchange list is ignored, leaving the grid, the balance and the
        // selection as they were.
        if (reChargeListBean != null) {
            exchangeList = reChargeListBean.getData().getExchange();
            if (exchangeList!=null) {
                adapter.setNewData(exchangeList);
                coinTxt.setText(reChargeListBean.getData().getGame_currency());
                // The user's own earlier pick wins over the server default. If several items share
                // the id, each is flagged and selectedExchange ends on the last one. If none
                // matches, selectedExchange keeps pointing at the bean from the previous list.
                if (!"".equals(selectedExchangeId)) {
                    for (ReChargeListBean.ExchangeBean exBean : exchangeList) {
                        if (exBean.getId().equals(selectedExchangeId)) {
                            exBean.setIsSlect(1);
                            selectedExchange = exBean;
                        }
                    }
                }else{
                    // The server default applies only while the user has made no pick. Clearing
                    // default_pay_id on a match stops later items with that same id from also
                    // being selected.
                    if(!TextUtils.isEmpty(reChargeListBean.getData().getDefault_pay_id())){
                        for (ReChargeListBean.ExchangeBean exBean : exchangeList) {
                            if (exBean.getId().equals(reChargeListBean.getData().getDefault_pay_id())) {
                                exBean.setIsSlect(1);
                                selectedExchange = exBean;
                                reChargeListBean.getData().setDefault_pay_id("");
                            }
                        }
                    }
                }
                // Redraws the grid so the flags set above show; setNewData ran before they were
                // changed.
                adapter.notifyDataSetChanged();
                // The listener is set again on every reload. It reads the exchangeList field, so
                // the position always indexes the newest list.
                adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        if (exchangeList != null) {
                            selectedExchange = exchangeList.get(position);
                            selectedExchangeId = selectedExchange.getId();
                            // Clears every flag before setting the tapped one, so only one item is
                            // highlighted. For example, tapping position 3 after position 0
                            // unflags 0 and flags 3.
                            for (ReChargeListBean.ExchangeBean exBean : exchangeList) {
                                exBean.setIsSlect(0);
                            }

                            selectedExchange.setIsSlect(1);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        }
    }

    @Override
    public void showLoadFailed() {

    }

    @Override
    public void showWeixinCode(WeixinCodeBean weixinCodeBean) {
        // Kept in a field because wxPayTask reads it on its own thread; a new thread is started
        // for each request.
        wxCodeBean = weixinCodeBean;

        payThread = new Thread(wxPayTask);
        payThread.start();
    }

    @Override
    public void showMessage(String payInfo) {
        // The Alipay order string reaches alipayTask through this field.
        this.payInfo = payInfo;
        payThread = new Thread(alipayTask);
        payThread.start();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(Object event) {
        super.onDataSynEvent(event);
        if (event instanceof PaySuccessEvent) {
            // Reloads the list so the balance shown includes the completed payment.
            rechargePresenter.loadRechargeList();
        }

    }

    Thread payThread = null;
    String payInfo;
    /**
     * payV2 blocks until the Alipay flow ends, which is why it runs on payThread. Its result map
     * reaches the main thread as msg.obj.
     */
    Runnable alipayTask = new Runnable() {

        @Override
        public void run() {
            PayTask alipay = new PayTask(RechargeActivity.this);
            Map<String, String> result = alipay.payV2(payInfo, true);
            Message msg = new Message();
            msg.what = alipayMsgWhat;
            msg.obj = result;
            handler.sendMessage(msg);
        }
    };
    /**
     * Builds a PayReq from the server's fields and hands it to the WeChat API. A message is posted
     * only on failure: a missing bean, a missing str, or any exception. A successful sendReq posts
     * nothing here.
     */
    Runnable wxPayTask = new Runnable() {

        @Override
        public void run() {
            Message msg = new Message();
            msg.what = wxPayMsgWhat;
            try {
                if (wxCodeBean != null && wxCodeBean.str != null) {
                    PayReq req = new PayReq();
                    req.appId = wxCodeBean.str.appid;
                    req.partnerId = wxCodeBean.str.partnerid;
                    req.prepayId = wxCodeBean.str.prepayid;
                    req.nonceStr = wxCodeBean.str.noncestr;
                    req.timeStamp = wxCodeBean.str.timestamp;
                    req.packageValue = wxCodeBean.str.packageX;
                    req.sign = wxCodeBean.str.sign;
                    req.extData = "app data";

                    wxApi.sendReq(req);
                } else {
                    msg.obj = "支付失败";
                    handler.sendMessage(msg);
                }
            } catch (Exception ex) {
                msg.obj = "支付失败";
                handler.sendMessage(msg);
            }

        }
    };
    /**
     * Created by the no-argument Handler constructor while the activity's fields are set up, so it
     * runs on the main thread's Looper, where toasts and view updates are allowed.
     */
    private android.os.Handler handler = new android.os.Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Every message, whether it reports success or failure, reloads the list first so the
            // balance is refreshed.
            rechargePresenter.loadRechargeList();
            if (msg.what == alipayMsgWhat) {
                HashMap<String, String> result = (HashMap<String, String>) msg.obj;
                // A null map or an empty resultStatus gives no toast at all.
                if (result != null && !TextUtils.isEmpty(result.get("resultStatus"))) {
                    if ("9000".equals(result.get("resultStatus"))) {// 判断resultStatus 为9000则代表支付成功
                        ToastUtils.show("支付成功");
                        // Lets any PaySuccessEvent subscriber, including this activity's
                        // onDataSynEvent, react to the payment.
                        EventBus.getDefault().post(new PaySuccessEvent());
                    } else {
                        ToastUtils.show("支付失败");
                    }
                }
            } else if (msg.what == wxPayMsgWhat) {
                // For WeChat, msg.obj is always the failure text set in wxPayTask.
                ToastUtils.show((String) msg.obj);
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Runs whenever the activity returns to the foreground, for example when the payment app
        // hands control back, so the list and balance are current.
        rechargePresenter.loadRechargeList();//重新加载充值列表
    }

}
