/*
 * Drives the home screen: it requests the room list, banners, winners, sign-in info and the app
 * version through `api`, and passes the results to the `data` callbacks or turns them into dialogs
 * and a timed toast view. Two call chains run through it. Closing the first-entry gift dialog
 * calls loadSignInInfo, which leads to handleSignIn, then the sign-in request, then
 * showSignInSuccessDialog, which stores userLogId for submitActivityReward. checkAppVersion leads
 * to handleUpdate, which calls onUpdateCheckDone when the info is missing, when the user cancelled
 * recently, when the request fails, or when the update dialog closes.
 */
package com.melmevio.ddzwawa.ui.home.presenter;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.melmevio.ddzwawa.R;
import com.melmevio.ddzwawa.RealApplication;
import com.melmevio.ddzwawa.api.LogApi;
import com.melmevio.ddzwawa.base.BaseResponse;
import com.melmevio.ddzwawa.bean.BannerBean;
import com.melmevio.ddzwawa.bean.GrabMessageBean;
import com.melmevio.ddzwawa.bean.HomeListBean;
import com.melmevio.ddzwawa.bean.SignInBean;
import com.melmevio.ddzwawa.bean.SignInDataBean;
import com.melmevio.ddzwawa.bean.UpdateBean;
import com.melmevio.ddzwawa.download.UpdataManagerService;
import com.melmevio.ddzwawa.net.BaseObserver;
import com.melmevio.ddzwawa.net.RxTransformers;
import com.melmevio.ddzwawa.ui.home.contract.HomeContract;
import com.melmevio.ddzwawa.ui.home.view.CaptureRecordsActivity;
import com.melmevio.ddzwawa.ui.home.view.MainActivity;
import com.melmevio.ddzwawa.ui.home.view.RechargeActivity;
import com.melmevio.ddzwawa.ui.home.view.UserAddressListActivity;
import com.melmevio.ddzwawa.ui.webview.CommonWebActivity;
import com.melmevio.ddzwawa.view.CircleImageView;
import com.melmevio.ddzwawa.view.FocusedTextView;
import com.melmevio.ddzwawa.view.MarqueeImageView;
import com.melmevio.ddzwawa.view.SignInView;
import com.melmevio.ddzwawa.view.SignTaskView;
import com.melmevio.ddzwawa.widget.listener.SafeClickListener;
import com.melmevio.ddzwawa.widget.animator.RadianceAnimator;
import com.melmevio.ddzwawa.widget.dialog.BaseDialog;
import com.melmevio.ddzwawa.widget.dialog.ViewHolder;
import com.melmevio.ddzwawa.util.PageRouter;
import com.yyjr.commonlib.network.ApiManager;
import com.yyjr.commonlib.util.PreferenceHelper;
import com.yyjr.commonlib.util.ScreenUtils;
import com.yyjr.commonlib.util.ToastUtils;
import com.yyjr.commonlib.image.ImageLoader;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The fields hold state shared between a request and the dialog or toast it opens later. Each show
 * method rebuilds its dialog and keeps it in a field so the dialog's own listeners can dismiss it.
 */
public class HomePresenter extends HomeContract.HomePresenter {
    /**
     * Delay in milliseconds before the toast is removed. Zero or a negative value falls back to
     * 3000 ms when the timer is scheduled.
     */
    private int toastDuration;

    private RelativeLayout.LayoutParams toastLayoutParams;
    private View toastView;
    private Context context;
    /**
     * Cleared at the start of showToast and by the timer thread, and set just before the view is
     * added.
     */
    private boolean toastShowing;
    private RelativeLayout toastContainer;
    /**
     * showToast creates a new Timer for each toast. Its task cancels the timer after one run, so
     * that thread ends after it removes its toast.
     */
    private Timer dismissTimer;
    /**
     * Picks the toast's top margin: 2 gives 58 dp, and any other value gives 45 dp.
     */
    public int layoutMode = 1;

    /**
     * True from the start of loadHomeList until its observer reports success or failure. Callers
     * can read it to see whether a page request is in flight.
     */
    public boolean loading;
    /**
     * Set from the update info when the update dialog binds its views, and read by
     * updateConfirmListener when it starts the download service.
     */
    private String apkUrl;
    private BaseDialog signInDialog, signInSuccessDialog, firstInGiftDialog, updateDialog;
    /**
     * Taken from the last sign-in success response and sent by submitActivityReward. It stays null
     * until a success dialog has been bound.
     */
    private String userLogId;

    /**
     * The same activity is attached as the view, passed to setData and kept in `activity`. The
     * dialogs use it for context and sizing, and the requests use it for lifecycle binding.
     */
    public HomePresenter(MainActivity activity) {
        attachView(activity);
        setData(activity);
        this.activity = activity;
    }

    @Override
    public void showToast(RelativeLayout container, String message, String avatar, int duration) {
        // The application context is used for inflating and image loading, while the layout sizes
        // below are measured against the activity.
        context = RealApplication.getAppContext();
        toastDuration = duration;

        // Because the flag is reset here, the check below passes on every call. Each call
        // therefore adds a fresh view and schedules its own removal.
        toastShowing = false;
        toastContainer = container;
        // The view is inflated without a parent. Its layout params are supplied when it is added
        // to the container.
        toastView = LayoutInflater.from(context)
                .inflate(R.layout.layout_view_message, null);
        CircleImageView avatarImage = toastView.findViewById(R.id.m_iv_message);
        // An empty avatar URL shows the bundled default image instead of loading one.
        if (TextUtils.isEmpty(avatar)) {
            avatarImage.setImageResource(R.drawable.comm_acc_img_mrtx);
        } else {
            ImageLoader.loadImage(context, avatar,avatarImage);
        }
        FocusedTextView infoTxt = toastView.findViewById(R.id.m_txt_message);
        // An empty message leaves the text the layout already has.
        if (!TextUtils.isEmpty(message)) {
            infoTxt.setText(message);
        }
        MarqueeImageView toastBg = toastView.findViewById(R.id.miv_toast_bg);

        toastBg.playFrameAnimation(R.drawable.anim_home_toast_msg);

        dismissTimer = new Timer();

        // The toast is 70% of the screen width and as tall as its content, for example 756 px wide
        // on a 1080 px screen. It is centred horizontally.
        toastLayoutParams = new RelativeLayout.LayoutParams((int) (0.7 * ScreenUtils.getScreenWidth(
                activity)), RelativeLayout.LayoutParams.WRAP_CONTENT);
        toastLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        if (layoutMode == 2)
            toastLayoutParams.setMargins(0, ScreenUtils.dpToPx(activity, 58), 0, 0);
        else
            toastLayoutParams.setMargins(0, ScreenUtils.dpToPx(activity, 45), 0, 0);
        if (!toastShowing) {
            toastShowing = true;
            toastContainer.addView(toastView, toastLayoutParams);
            // Each timer removes its own toast, even when a newer one is showing, then ends its thread.
            final View shownToast = toastView;
            final Timer shownTimer = dismissTimer;
            // The delay is toastDuration, or 3000 ms when that is zero or negative. For example, a
            // duration of 0 removes the toast after 3 s, and 5000 removes it after 5 s.
            dismissTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // TimerTask runs on the timer's background thread, so the removal is posted to
                    // the container to run on the UI thread.
                    toastContainer.post(new Runnable() {

                        @Override
                        public void run() {
                            toastContainer.removeView(shownToast);
                        }
                    });
                    // The flag is cleared on the timer thread itself, not in the posted runnable.
                    toastShowing = false;
                    shownTimer.cancel();
                }
            }, toastDuration <= 0 ? 3000 : toastDuration);
        }
    }

    /**
     * Removes only the view from the latest showToast call. Older toasts still on screen wait for
     * their own timers. The removal is posted so it runs on the UI thread.
     */
    public void dismissToast() {
        if (toastContainer != null && toastView != null) {
            toastContainer.post(new Runnable() {

                @Override
                public void run() {
                    toastContainer.removeView(toastView);
                }
            });
        }
    }

    /**
     * 获取首页台机列表数据
     */
    @Override
    public void loadHomeList(int pageIndex,int pageSize) {
        // Set before the request is built, so the flag is already true while the request is in
        // flight.
        loading = true;
        Map<String, String> option = new HashMap<>();
        // The page numbers are sent as decimal strings, for example pageIndex 2 becomes "2".
        option.put("page", pageIndex+"");
        option.put("pageSize", pageSize+"");
        // Like every request here except submitActivityReward, this applies the shared retry
        // transformer and the activity's lifecycle binding before subscribing.
        api.getHomeRoomList(option)
                .compose(RxTransformers.retryTransformer())
                .compose(activity.bindToLifecycle())
                .subscribe(new BaseObserver(activity.context, false) {

                    @Override
                    protected void onSuccess(BaseResponse response) {
                        loading = false;
                        // The response is cast straight to HomeListBean, so this endpoint must
                        // produce that type.
                        HomeListBean homeListBean = (HomeListBean) response;
                        HomePresenter.this.data.showHomeList(homeListBean);
                    }

                    @Override
                    protected void onFailure(int code, String msg) {
                        loading=false;
                        if (!TextUtils.isEmpty(msg)) {
                            ToastUtils.show(msg);
                        }
                        // A failed page load is reported to the view, after a non-empty message is
                        // toasted.
                        HomePresenter.this.data.showHomeListFailed();
                    }
                });
    }

    /**
     * 获取首页 banner
     */
    @Override
    public void requestBanner(String type) {
        Map<String, String> option = new HashMap<>();
        // The banner position is sent unchanged as position_id.
        option.put("position_id", type);
        api.getBanners(option)
                .compose(RxTransformers.retryTransformer())
                .compose(activity.bindToLifecycle())
                .subscribe(new BaseObserver(activity.context, false) {

                    @Override
                    protected void onSuccess(BaseResponse response) {
                        // The result is cast to BannerBean and handed to the view.
                        BannerBean bannerBean = (BannerBean) response;
                        HomePresenter.this.data.showBanners(bannerBean);
                    }

                    @Override
                    protected void onFailure(int code, String msg) {
                        // Both banners are hidden on failure.
                        HomePresenter.this.data.hideBanners();
                        if (!TextUtils.isEmpty(msg)) {
                            ToastUtils.show(msg);
                        }
                    }
                });
    }

    /**
     * 获取抓取消息
     */
    @Override
    public void loadWinners() {
        // The winners request sends an empty parameter map.
        HashMap<String, String> option = new HashMap<>();
        api.getWinners(option)
                .compose(RxTransformers.retryTransformer())
                .compose(activity.bindToLifecycle())
                .subscribe(new BaseObserver(activity.context, false) {

                    @Override
                    protected void onSuccess(BaseResponse response) {
                        GrabMessageBean grabMessageBean = (GrabMessageBean) response;
                        HomePresenter.this.data.showGrabMessage(grabMessageBean);
                    }

                    @Override
                    protected void onFailure(int code, String msg) {
                        if (!TextUtils.isEmpty(msg)) {
                            ToastUtils.show(msg);
                        }
                    }
                });
    }

    /**
     * 获取签到信息
     */
    @Override
    public void loadSignInInfo() {
        HashMap<String, String> option = new HashMap<>();
        // Fetches the sign-in layer. A successful result goes to handleSignIn, which may show
        // nothing if the reward list is empty.
        api.getSignLayer(option)
                .compose(RxTransformers.retryTransformer())
                .compose(activity.bindToLifecycle())
                .subscribe(new BaseObserver(activity.context, false) {

                    @Override
                    protected void onSuccess(BaseResponse response) {
                        SignInBean signInBean = (SignInBean) response;
                        handleSignIn(signInBean);
                    }

                    // Failures are ignored here: no toast and no dialog, so the sign-in flow
                    // simply stops.
                    @Override
                    protected void onFailure(int code, String msg) {

                    }
                });
    }

    /**
     * 请求 更新
     *
     * @param version
     */
    @Override
    public void checkAppVersion(String version) {
        // The platform value is sent exactly as the string shown.
        api.checkAppVersion(version, "andriod")
                .compose(RxTransformers.retryTransformer())
                .compose(activity.bindToLifecycle())
                .subscribe(new BaseObserver(activity.context, false) {

                    @Override
                    protected void onSuccess(BaseResponse response) {
                        UpdateBean updateBean = (UpdateBean) response;
                        // getData may return null, and handleUpdate treats that as no update
                        // available.
                        handleUpdate(updateBean.getData());
                    }

                    @Override
                    protected void onFailure(int code, String msg) {
                        // A failed check is shown as an error and then still reported as done, so
                        // the caller's flow goes on.
                        data.showError(code, msg);
                        data.onUpdateCheckDone();
                    }
                });
    }

    /**
     * 显示更多菜单弹窗
     */
    @Override
    public void showMoreMenuDialog() {
        // Nothing is shown when there is no activity or it is finishing, since the dialog needs a
        // live window.
        if (activity == null || activity.isFinishing())
            return;
        // promptDialog is assigned before bindViewHolder runs, so the click listeners inside can
        // dismiss it.
        promptDialog = new BaseDialog(activity, R.layout.dialog_home_more) {
            @Override
            public void bindViewHolder(ViewHolder holder) {
                holder.findView(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        // Each click is first forwarded to the GrowingIO agent, then handled.
                        VdsAgent.onClick(this, v);
                        promptDialog.dismiss();
                    }
                });
                holder.findView(R.id.ll_address).setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // Each menu entry opens its screen first and then closes the menu.
                        activity.navigateTo(UserAddressListActivity.class);
                        promptDialog.dismiss();
                    }
                });

                holder.findView(R.id.ll_records).setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        activity.navigateTo(CaptureRecordsActivity.class);
                        promptDialog.dismiss();
                    }
                });
                holder.findView(R.id.ll_recharge).setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        activity.navigateTo(RechargeActivity.class);
                        promptDialog.dismiss();
                    }
                });
            }
        };
        // Shown with a 0.7 dim at 260 dp wide. A touch outside closes it.
        promptDialog.setDimAmount(0.7)
                .setCanceledOnTouchOutside(true)
                .setSize(ScreenUtils.dpToPx(activity, 260), ViewGroup.LayoutParams.WRAP_CONTENT)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                    }
                })
                .show();
    }

    /**
     * 显示签到弹窗
     */
    @Override
    public void handleSignIn(SignInBean signInBean) {
        // No dialog is shown for a null bean, null data, or a null or empty reward_list.
        if (signInBean == null || signInBean.data == null||signInBean.data.reward_list==null||signInBean.data.reward_list.size()==0)
            return;
        // The dialog is rebuilt on each call. Its bindViewHolder fills the shared signInViews and
        // signTaskViews arrays from the new layout.
        signInDialog = new BaseDialog(activity, R.layout.dialog_sign_in) {
            @Override
            public void bindViewHolder(ViewHolder holder) {
                RelativeLayout signEmptyLayout = holder.findView(R.id.ll_sign_task_empty);

                TextView signInButton = holder.findView(R.id.btn_sign_in);
                ImageView dismissView = holder.findView(R.id.iv_close);
                // Seven day slots, indexed 0 to 6.
                signInViews[0] = holder.findView(R.id.siv_1);
                signInViews[1] = holder.findView(R.id.siv_2);
                signInViews[2] = holder.findView(R.id.siv_3);
                signInViews[3] = holder.findView(R.id.siv_4);
                signInViews[4] = holder.findView(R.id.siv_5);
                signInViews[5] = holder.findView(R.id.siv_6);
                signInViews[6] = holder.findView(R.id.siv_7);

                // Three task slots, indexed 0 to 2.
                signTaskViews[0] = holder.findView(R.id.stv_1);
                signTaskViews[1] = holder.findView(R.id.stv_2);
                signTaskViews[2] = holder.findView(R.id.stv_3);

                // num must be a decimal integer string, or Integer.valueOf throws
                // NumberFormatException. For example, "3" means three days already signed.
                int signedDays = Integer.valueOf(signInBean.data.num);
                // One slot is filled per reward, so reward_list may hold at most seven entries to
                // fit signInViews.
                for (int i = 0; i < signInBean.data.reward_list.size(); i++) {
                    // This is the same as i < signedDays. With signedDays 3, slots 0, 1 and 2 are
                    // greyed and slots 3 to 6 are not.
                    if (i <= signedDays - 1) {
                            signInViews[i].setBackgroundGray(true);
                    } else {
                        signInViews[i].setBackgroundGray(false);
                    }
                    // An empty image URL keeps the slot's default prize image.
                    if (!TextUtils.isEmpty(signInBean.data.reward_list.get(i).image_url))
                        signInViews[i].setPrizeImage(signInBean.data.reward_list.get(i).image_url);
                    signInViews[i].setDayTxt(signInBean.data.reward_list.get(i).title);
                    // The reward count gets a "×" prefix, for example reward 10 shows "×10".
                    signInViews[i].setRewardTxt("×" + signInBean.data.reward_list.get(i).reward);
                }

                // With tasks present, the empty placeholder is hidden and up to three task slots
                // are filled. Slots beyond the task count keep their layout visibility. With no
                // tasks, the placeholder is shown.
                if(signInBean.data.task_list!=null&&signInBean.data.task_list.size()>0){
                    signEmptyLayout.setVisibility(View.GONE);
                    for(int i=0;i<signInBean.data.task_list.size();i++){
                        signTaskViews[i].setVisibility(View.VISIBLE);
                        // Type "1" gets one background, and any other type, including null, gets
                        // the other.
                        if(TextUtils.equals("1",signInBean.data.task_list.get(i).type))
                            signTaskViews[i].setBackground(R.drawable.comm_signin_img_zsredbg);
                        else
                            signTaskViews[i].setBackground(R.drawable.comm_signin_img_zsorbg);
                        signTaskViews[i].setRewardTxt("×"+signInBean.data.task_list.get(i).reward_num);
                        signTaskViews[i].setTitleTxt(signInBean.data.task_list.get(i).title);
                        signTaskViews[i].setPrizeImage(signInBean.data.task_list.get(i).image_url);
                    }
                }else {
                    signEmptyLayout.setVisibility(View.VISIBLE);
                }
                dismissView.setOnClickListener(new SafeClickListener() {
                    @Override
                    protected void onSafeClick(View v) {
                        signInDialog.dismiss();
                    }
                });

                // The sign-in request runs only on a button press. On success it closes this
                // dialog and opens the success dialog. On failure it toasts any message and leaves
                // this dialog open.
                signInButton.setOnClickListener(new SafeClickListener() {
                    @Override
                    protected void onSafeClick(View v) {
                        HashMap<String, String> option = new HashMap<>();
                        api.getSignIndex(option)
                                .compose(RxTransformers.retryTransformer())
                                .compose(activity.bindToLifecycle())
                                .subscribe(new BaseObserver(activity.context, false) {

                                    @Override
                                    protected void onSuccess(BaseResponse response) {
                                        SignInDataBean signInDataBean = (SignInDataBean) response;
                                        signInDialog.dismiss();
                                        showSignInSuccessDialog(signInDataBean);
                                    }

                                    @Override
                                    protected void onFailure(int code, String msg) {
                                        if (!TextUtils.isEmpty(msg)) {
                                            ToastUtils.show(msg);
                                        }
                                    }
                                });
                    }
                });
            }
        };
        // Sized from the screen width alone: 95% wide and 135% of the width tall. For example, a
        // 1080 px screen gives 1026 × 1458 px.
        signInDialog.setDimAmount(0.7)
                .setCanceledOnTouchOutside(true)
                .setSize((int) (ScreenUtils.getScreenWidth(activity)*0.95), (int) (ScreenUtils.getScreenWidth(activity)*1.35))
                .setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                    }
                })
                .show();
    }

    /**
     * 显示签到成功弹窗
     *
     * @param signInDataBean
     */
    public void showSignInSuccessDialog(SignInDataBean signInDataBean) {
        // A null result shows nothing.
        if (signInDataBean == null)
            return;
        signInSuccessDialog = new BaseDialog(activity, R.layout.dialog_sign_in_success) {
            @Override
            public void bindViewHolder(ViewHolder holder) {

                TextView signInCenterButton = holder.findView(R.id.tv_sign_center_btn);
                TextView shareButton = holder.findView(R.id.tv_share_btn);
                TextView getDiamondText = holder.findView(R.id.tv_get_diamond);
                TextView taskDescTv = holder.findView(R.id.tv_task_desc);
                TextView taskRewardTv = holder.findView(R.id.tv_task_reward);

                ImageView dismissView = holder.findView(R.id.iv_close);
                ImageView radianceView = holder.findView(R.id.iv_radiance);
                ImageView prizeView = holder.findView(R.id.iv_prize);

                // The same drawable serves as both the placeholder and the error image. An empty
                // URL keeps the layout's image.
                if (!TextUtils.isEmpty(signInDataBean.image_url)) {
                    ImageLoader.loadImageWithPlaceholder(activity,signInDataBean.image_url, prizeView, R.drawable.comm_signin_gif_diamo,
                            R.drawable.comm_signin_gif_diamo);
                }

                if (!TextUtils.isEmpty(signInDataBean.reward_msg)) {
                    getDiamondText.setText(signInDataBean.reward_msg);
                }

                // Only is_show equal to "1" shows the task description and reward rows. Any other
                // value, including null, hides both.
                if(TextUtils.equals("1",signInDataBean.is_show)){
                    taskDescTv.setVisibility(View.VISIBLE);
                    taskRewardTv.setVisibility(View.VISIBLE);
                }else {
                    taskDescTv.setVisibility(View.GONE);
                    taskRewardTv.setVisibility(View.GONE);
                }

                // Kept for submitActivityReward, which reports it alongside an activity type.
                userLogId = signInDataBean.user_log_id;

                // Closes this dialog, then opens the web screen with the sign-in centre URL and
                // rule text read from preferences, under the title "规则".
                signInCenterButton.setOnClickListener(new SafeClickListener() {
                    @Override
                    protected void onSafeClick(View v) {
                        signInSuccessDialog.dismiss();
                        Intent intent = new Intent(activity, CommonWebActivity.class);
                        intent.putExtra("web_url", PreferenceHelper.getInstance()
                                .getString("sign_in_center_url"));
                        intent.putExtra("title_key", "规则");
                        intent.putExtra("right_title_key",PreferenceHelper.getInstance()
                                .getString("sign_in_center_rule"));
                        activity.startActivity(intent);
                    }
                });

                shareButton.setOnClickListener(new SafeClickListener() {
                    @Override
                    protected void onSafeClick(View v) {
                        // Opens the stored invite URL with "?activity_type=5" appended, then
                        // closes the dialog.
                        PageRouter.openUrl(activity,PreferenceHelper.getInstance()
                                .getString("invite_friend_url")+"?activity_type=5");
                        signInSuccessDialog.dismiss();
                    }
                });

                //  dismissed
                dismissView.setOnClickListener(new SafeClickListener() {
                    @Override
                    protected void onSafeClick(View v) {
                        signInSuccessDialog.dismiss();
                    }
                });

                // Spins the radiance image a full 360° every 5000 ms at constant speed, forever.
                // The animator is kept in a field so the dismiss listener can stop it.
                radianceAnimator = RadianceAnimator.animate(new View[]{radianceView}).setDegrees(360).duration(5000).setInterpolator(new LinearInterpolator()).repeatCount(ValueAnimator.INFINITE).start();
            }
        };
        // 85% of the screen width wide and 112% of it tall. For example, a 1080 px screen gives
        // 918 × 1209 px after the int cast.
        signInSuccessDialog.setDimAmount(0.7)
                .setCanceledOnTouchOutside(true)
                .setSize((int) (ScreenUtils.getScreenWidth(activity)*0.85), (int) (ScreenUtils.getScreenWidth(activity)*1.12))
                .setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Without this cancel, the infinite animation would keep running after the
                        // dialog closes.
                        if (radianceAnimator != null) {
                            radianceAnimator.cancel();
                        }
                    }
                })
                .show();
    }

    /**
     * Shared between the success dialog's bind step, which starts it, and its dismiss listener,
     * which cancels it.
     */
    public RadianceAnimator radianceAnimator;

    /**
     * 显示首次进入礼包弹窗，关闭后获取签到信息
     */
    @Override
    public void showFirstInGiftDialog(String url, String loginCard) {
        // Nothing is shown when there is no activity or it is finishing.
        if (activity == null || activity.isFinishing())
            return;
        firstInGiftDialog = new BaseDialog(activity, R.layout.dialog_main_first_in_gift) {
            @Override
            public void bindViewHolder(ViewHolder holder) {
                ((TextView) holder.findView(R.id.tv_gift_btn)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        firstInGiftDialog.dismiss();
                    }
                });
            }
        };
        // A touch outside does not close it, but back does, because it is cancelable. The button,
        // back and cancel all dismiss it and so reach loadSignInInfo.
        firstInGiftDialog.setDimAmount(0.7)
                .setCanceledOnTouchOutside(false)
                .setSize(ScreenUtils.dpToPx(activity, 260), ViewGroup.LayoutParams.WRAP_CONTENT)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Closing the first-entry gift dialog leads to the sign-in flow.
                        // loadSignInInfo fetches sign-in info, and handleSignIn shows its dialog
                        // when rewards exist.
                        loadSignInInfo();
                    }
                })
                .setCancelable(true)
                .show();
    }

    /**
     * 版本更新
     *
     * @param updateInfo
     */
    @Override
    public void handleUpdate(final UpdateBean.UpdateInfo updateInfo) {
        // A missing update is treated like a skipped update, and the flow moves on to
        // onUpdateCheckDone.
        if (updateInfo == null) {
            data.onUpdateCheckDone();
            return;
        }
        // 取消更新后三天内不再提示
        final long lastTime = PreferenceHelper.getInstance().getLong("cancelUpdateTime");
        // The window is 3 * 24 * 60 * 60 * 1000 = 259,200,000 ms, which still fits in an int. A
        // stored value of -1 counts as never cancelled, so the dialog is shown. A cancel less than
        // three days ago skips the dialog and goes straight to onUpdateCheckDone.
        if (lastTime != -1 && (System.currentTimeMillis() - lastTime) <= 3 * 24 * 60 * 60 * 1000) {
            data.onUpdateCheckDone();
            return;
        }
        // The dialog is built only when there is update info and no cancel within the last three
        // days.
        updateDialog = new BaseDialog(activity, R.layout.dialog_main_update) {
            @Override
            public void bindViewHolder(ViewHolder holder) {
                TextView versionTv = holder.findView(R.id.tv_current_version);
                ListView updateListView = holder.findView(R.id.lv_update_list);
                TextView updateBtn = holder.findView(R.id.tv_update_btn);
                ImageView closeIv = holder.findView(R.id.iv_close);

                // is_update 0 means optional, so the close icon is shown and records a cancel. Any
                // other value hides it. Because the dialog is also not cancelable, the update
                // button is then the only way out.
                if (updateInfo.getIs_update() == 0) {
                    closeIv.setOnClickListener(updateCancelListener);
                    closeIv.setVisibility(View.VISIBLE);
                } else {
                    closeIv.setVisibility(View.GONE);
                }
                // Stored now so the confirm listener can read it after this bind step.
                apkUrl = updateInfo.getUrl();
                versionTv.setText(updateInfo.getLast_version());
                updateBtn.setOnClickListener(updateConfirmListener);
                // The release notes become one list row per CRLF-separated line. getWords must be
                // non-null.
                String[] arr = updateInfo.getWords().split("\r\n");
                for (int i = 0; i < arr.length; i++) {
                    // Each line is logged with its index.
                    Log.e("===msg_update: ", " msg : " + i + ",  消息：" + arr[i]);
                }
                ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, R.layout.item_update_desc, arr);
                updateListView.setAdapter(adapter);

                // 根据条目数调整列表高度，显示两到三条
                int itemHeight = 0;
                // split always returns at least one element, so row 0 exists. It is measured with
                // unspecified specs (0, 0) to get one row's natural height.
                ListAdapter listAdapter = updateListView.getAdapter();
                if (listAdapter != null) {
                    View listItem = listAdapter.getView(0, null, updateListView);
                    listItem.measure(0, 0);
                    itemHeight = listItem.getMeasuredHeight();
                }
                ViewGroup.LayoutParams params = updateListView.getLayoutParams();
                // Shows between two and three rows. For example, 5 lines gives 3 × row height, 1
                // line gives 2 × row height (leaving a blank row), and 2 or 3 lines give exactly
                // that many rows.
                if (updateListView.getCount() > 3) {
                    params.height = itemHeight * 3;
                    updateListView.setLayoutParams(params);
                } else if (updateListView.getCount() < 2) {
                    params.height = itemHeight * 2;
                    updateListView.setLayoutParams(params);
                } else {
                    params.height = itemHeight * (updateListView.getCount());
                    updateListView.setLayoutParams(params);
                }
            }
        };
        // Neither back nor an outside touch closes it. Only the button or the close icon dismisses
        // it.
        updateDialog.setDimAmount(0.7)
                .setCanceledOnTouchOutside(false)
                .setSize(ScreenUtils.dpToPx(activity, 260), ViewGroup.LayoutParams.WRAP_CONTENT)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Every way this dialog closes, whether by confirm or cancel, ends in
                        // onUpdateCheckDone.
                        data.onUpdateCheckDone();
                    }
                })
                .setCancelable(false)
                .show();
    }

    @Override
    public void updatePushToken(String userId, String registrationId) {
        // Sends the user id and push registration id. Both outcomes are only logged.
        api.updatePushToken(userId, registrationId)
                .compose(RxTransformers.retryTransformer())
                .compose(activity.bindToLifecycle())
                .subscribe(new BaseObserver(activity.context, false) {

                    @Override
                    protected void onSuccess(BaseResponse response) {
                        Log.e("===jpush_succ", "------" + response.message);
                    }

                    @Override
                    protected void onFailure(int code, String msg) {
                        Log.e("===jpush_error", "------==" + msg);
                    }
                });
    }

    /**
     * Dismisses the dialog first, which calls onUpdateCheckDone, then starts the download service
     * with the URL stored in handleUpdate.
     */
    private View.OnClickListener updateConfirmListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            updateDialog.dismiss();
            Intent intent = new Intent(activity, UpdataManagerService.class);
            intent.putExtra("apkUrl", apkUrl);
            activity.startService(intent);
        }
    };

    private View.OnClickListener updateCancelListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            // The timestamp saved here is what handleUpdate compares against its three-day window.
            PreferenceHelper.getInstance().putLong("cancelUpdateTime", System.currentTimeMillis());
            updateDialog.dismiss();
        }
    };

    public static void doNothing() {

    }

    LogApi logApi;

    /**
     * Reports a reward activity with its type as a decimal string and the stored userLogId. It is
     * not bound to the activity's lifecycle and uses the application context, so it can finish
     * after the screen is gone.
     */
    public void submitActivityReward(int activity_type) {
        HashMap map = new HashMap();
        map.put("activity_type", activity_type + "");
        map.put("user_log_id", userLogId);
        // LogApi is looked up on first use and reused by later calls.
        if (logApi == null) {
            logApi = ApiManager.getInstance().getService(LogApi.class);
        }
        logApi.reportShareLog(map)
                .compose(RxTransformers.retryTransformer())
                .subscribe(new BaseObserver(RealApplication.getAppContext(), false) {

                    @Override
                    protected void onSuccess(BaseResponse response) {
                        // On success, the server's message is toasted. Failures are ignored.
                        if (response != null)
                            ToastUtils.show(response.message);
                    }

                    @Override
                    protected void onFailure(int code, String msg) {
                    }
                });
    }

    /**
     * Fixed at seven slots. handleSignIn refills them from each new dialog's views, so they always
     * point at the most recently bound dialog.
     */
    private SignInView[] signInViews = new SignInView[7];
    /**
     * Fixed at three slots, so task_list may hold at most three entries.
     */
    private SignTaskView[] signTaskViews=new SignTaskView[3];
}
