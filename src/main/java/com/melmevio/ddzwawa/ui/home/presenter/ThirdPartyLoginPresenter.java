/*
 * Handles sign-in with WeChat parameters and the app-update check. submitWechatParams posts the
 * parameters and passes the returned user info to the view. checkAppVersion asks the server about
 * the given version and, when update info comes back, calls checkUpdate to show an update dialog.
 * The dialog and two click listeners share the updateDialog and apkUrl fields. bindViewHolder
 * stores the download URL and wires the listeners, and the listeners later dismiss updateDialog
 * and start the download service with that URL.
 */
package com.melmevio.ddzwawa.ui.home.presenter;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melmevio.ddzwawa.R;
import com.melmevio.ddzwawa.bean.UpdateBean;
import com.melmevio.ddzwawa.bean.WechatInfoBean;
import com.melmevio.ddzwawa.download.UpdataManagerService;
import com.melmevio.ddzwawa.net.BaseObserver;
import com.melmevio.ddzwawa.net.RxTransformers;
import com.melmevio.ddzwawa.ui.home.contract.WechatContract;
import com.melmevio.ddzwawa.ui.home.view.ThirdPartyLoginActivity;
import com.melmevio.ddzwawa.widget.dialog.BaseDialog;
import com.melmevio.ddzwawa.widget.dialog.ViewHolder;
import com.yyjr.commonlib.util.ScreenUtils;
import com.yyjr.commonlib.util.ToastUtils;

import java.util.Map;

public class ThirdPartyLoginPresenter extends WechatContract.WechatPresenter {
    public ThirdPartyLoginPresenter(ThirdPartyLoginActivity activity) {
        setData(activity);
        this.activity = activity;
    }
    @Override
    public void submitWechatParams(Map<String, String> params) {
        api.loginWithWeixin(params)
                .compose(RxTransformers.<WechatInfoBean>retryTransformer())
                .compose(activity.<WechatInfoBean>bindToLifecycle())
                .subscribe(new BaseObserver<WechatInfoBean>(activity.context, true) {
                    @Override
                    protected void onSuccess(WechatInfoBean wechatInfoBean) {
                        data.showWechatInfo(wechatInfoBean);
                    }

                    @Override
                    protected void onFailure(int code, String msg) {
                        if (!TextUtils.isEmpty(msg)) {
                            ToastUtils.show(msg);
                        }
                    }
                });
    }

    @Override
    public void checkAppVersion(String version) {
        api.checkAppVersion(version, "andriod")
                .compose(RxTransformers.<UpdateBean>retryTransformer())
                .compose(activity.<UpdateBean>bindToLifecycle())
                .subscribe(new BaseObserver<UpdateBean>(activity.context, false) {
                    @Override
                    protected void onSuccess(UpdateBean updateBean) {
                        // Only a response with non-null update info leads to the dialog.
                        // checkUpdate shows it for any non-null info, so whether an update is
                        // offered depends entirely on what the server returns.
                        if (updateBean != null && updateBean.getData() != null) {
                            UpdateBean.UpdateInfo updateInfo = updateBean.getData();
                            checkUpdate(updateInfo);
                        }

                    }

                    // A failed version check is ignored, so the user sees no dialog and no
                    // message.
                    @Override
                    protected void onFailure(int code, String msg) {
                    }
                });
    }

    @Override
    public void checkUpdate(UpdateBean.UpdateInfo updateInfo) {
        // With no activity, a finishing one, or no update info, nothing is shown and updateDialog
        // keeps its earlier value.
        if (activity == null || activity.isFinishing() || updateInfo == null) {
            return;
        }
        updateDialog = new BaseDialog(activity, R.layout.dialog_main_update) {
            @Override
            public void bindViewHolder(ViewHolder holder) {
                TextView mTvCurrentVersion = holder.findView(R.id.tv_current_version);
                ListView mlvUpdateList = holder.findView(R.id.lv_update_list);
                TextView mTvUpdateBtn = holder.findView(R.id.tv_update_btn);
                ImageView mIvClose = holder.findView(R.id.iv_close);
                // An is_update of 0 shows a close button so the user can skip. Any other value
                // hides it, and with outside taps ignored the update button is the remaining way
                // to close the dialog.
                if (updateInfo.getIs_update() == 0) {
                    mIvClose.setOnClickListener(cancelClickListener);
                    mIvClose.setVisibility(View.VISIBLE);
                } else {
                    mIvClose.setVisibility(View.GONE);
                }
                // apkUrl is set while the dialog builds its view, so downloadClickListener uses
                // the URL from the most recently bound dialog.
                apkUrl = updateInfo.getUrl();
                mTvCurrentVersion.setText(updateInfo.getLast_version());
                mTvUpdateBtn.setOnClickListener(downloadClickListener);
                //解析msg数据
                String[] msgUpdateList = updateInfo.getWords().split("\r\n");
                for (int i = 0; i < msgUpdateList.length; i++) {
                    Log.e("===msg_update: ", " msg : " + i + ",  消息：" + msgUpdateList[i]);
                }
                mlvUpdateList.setAdapter(new ArrayAdapter<String>(activity, R.layout.item_update_desc, msgUpdateList));
                // The list height comes from the first row's height, measured with no size limit
                // by measure(0, 0). More than 3 rows caps the list at 3 rows and the rest scroll.
                // Fewer than 2 rows still reserve 2 rows, and 2 or 3 rows fit exactly. With 40px
                // rows, 5 rows give 120px and 1 row gives 80px.
                int itemHeight = 0;
                ListAdapter listAdapter = mlvUpdateList.getAdapter();
                if (listAdapter != null) {
                    View listItem = listAdapter.getView(0, null, mlvUpdateList);
                    listItem.measure(0, 0);
                    itemHeight = listItem.getMeasuredHeight();
                }
                ViewGroup.LayoutParams params = mlvUpdateList.getLayoutParams();
                if (mlvUpdateList.getCount() > 3) {
                    params.height = 3 * itemHeight;
                    mlvUpdateList.setLayoutParams(params);
                } else if (mlvUpdateList.getCount() < 2) {
                    params.height = 2 * itemHeight;
                    mlvUpdateList.setLayoutParams(params);
                } else {
                    params.height = mlvUpdateList.getCount() * itemHeight;
                    mlvUpdateList.setLayoutParams(params);
                }
            }
        };
        // The width is 260dp converted to pixels. Taps outside do not close it, and
        // setCancelable(false) is applied before show.
        updateDialog.setDimAmount(0.7)
                .setCanceledOnTouchOutside(false)
                .setSize(ScreenUtils.dpToPx(activity, 260), ViewGroup.LayoutParams.WRAP_CONTENT)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                    }
                }).setCancelable(false).show();
    }

    /**
     * Holds the dialog from the most recent checkUpdate. Both listeners dismiss whatever it holds
     * at the moment of the click.
     */
    private BaseDialog updateDialog;
    /**
     * The download URL from the last bound update info, read by downloadClickListener when the
     * update button is tapped.
     */
    private String apkUrl;
    //下载监听
    private View.OnClickListener downloadClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The dialog is closed before the download service starts. The URL goes to
            // UpdataManagerService as the apkUrl extra, and the service is started even when that
            // URL is null.
            updateDialog.dismiss();
            Intent intent = new Intent(activity, UpdataManagerService.class);
            intent.putExtra("apkUrl", apkUrl);
            activity.startService(intent);
        }
    };
    //取消监听
    private View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Closing only dismisses the dialog. No download starts and the view gets no callback.
            updateDialog.dismiss();
        }
    };
}
