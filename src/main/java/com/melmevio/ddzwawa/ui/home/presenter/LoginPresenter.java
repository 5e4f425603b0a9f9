/*
 * Drives phone login: it requests a mobile code, which may require a picture captcha entered in a
 * dialog, then logs in with phone and code and loads the user's details. Each request is retried,
 * bound to the activity's lifecycle and answered through callbacks on data. The dialog,
 * loadPictureCode and requestMobileCode share fields. requestMobileCode stores phone for the
 * dialog's confirm button, and bindViewHolder stores pictureView and loadingView, which
 * loadPictureCode then fills and hides. The captcha image can therefore appear only after
 * showPictureCodeDialog has bound those views.
 */
package com.melmevio.ddzwawa.ui.home.presenter;

import android.content.DialogInterface;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.melmevio.ddzwawa.R;
import com.melmevio.ddzwawa.base.BaseResponse;
import com.melmevio.ddzwawa.bean.GetMobileCodeBean;
import com.melmevio.ddzwawa.bean.GetPictureCodeBean;
import com.melmevio.ddzwawa.bean.LoginBean;
import com.melmevio.ddzwawa.bean.UserInfoBean;
import com.melmevio.ddzwawa.net.BaseObserver;
import com.melmevio.ddzwawa.net.RxTransformers;
import com.melmevio.ddzwawa.ui.home.contract.LoginContract;
import com.melmevio.ddzwawa.util.ClickUtils;
import com.melmevio.ddzwawa.ui.home.view.LoginActivity;
import com.melmevio.ddzwawa.view.ClearEditText;
import com.melmevio.ddzwawa.view.SuperTextView;
import com.melmevio.ddzwawa.widget.avloading.AVLoadingIndicatorView;
import com.melmevio.ddzwawa.widget.dialog.BaseDialog;
import com.melmevio.ddzwawa.widget.dialog.ViewHolder;
import com.yyjr.commonlib.util.PreferenceHelper;
import com.yyjr.commonlib.util.ScreenUtils;
import com.yyjr.commonlib.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class LoginPresenter extends LoginContract.LoginPresenter {

    /**
     * Captcha image view from the dialog; it is null until bindViewHolder runs, and
     * loadPictureCode skips the image load while it is null.
     */
    private ImageView pictureView;
    /**
     * Spinner in the captcha dialog, set in bindViewHolder and hidden by loadPictureCode once the
     * image is loaded or the request fails.
     */
    private AVLoadingIndicatorView loadingView;
    /**
     * Full captcha image URL: first the stored "captcha" preference, then the value that
     * loadPictureCode builds from base URL, returned url and session id.
     */
    private String pictureUrl;
    /**
     * Set by requestMobileCode and read by the captcha dialog's confirm button, so both requests
     * use the same number.
     */
    private String phone;

    /**
     * Attaches the activity as view and data target and keeps it as activity; every request and
     * the dialog use its context, lifecycle binding and resources.
     */
    public LoginPresenter(LoginActivity loginActivity) {
        this.attachView(loginActivity);
        this.setData(loginActivity);
        this.activity = loginActivity;
    }


    @Override
    public void login(String phone, String code) {
        // Phone and code go as form fields; on failure the description, if any, is toasted, and
        // the view gets the code and description in either case.
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("code", code);
        api.login(map).compose(RxTransformers.retryTransformer())
                .compose(activity.bindToLifecycle()).subscribe(new BaseObserver(activity.context, true) {

            @Override
            protected void onSuccess(BaseResponse response) {
                LoginBean loginBean = (LoginBean) response;
                data.showLogin(loginBean);
            }

            @Override
            protected void onFailure(int errorCode, String description) {
                if (!TextUtils.isEmpty(description)) {
                    ToastUtils.show(description);
                }
                data.showFailure(errorCode, description);
            }
        });
    }


    @Override
    public void requestMobileCode(String phone, String pictureCode) {

        // The number is stored in this.phone before the request starts, so the dialog's confirm
        // button can reuse it even if this request fails.
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        this.phone = phone;
        // imgcode is sent only when a captcha was entered; with an empty or null pictureCode the
        // request carries just the phone.
        if (!TextUtils.isEmpty(pictureCode)) {
            map.put("imgcode", pictureCode);
        }

        api.getMobileCode(map)
                .compose(RxTransformers.retryTransformer())
                .compose(activity.bindToLifecycle()).subscribe(new BaseObserver(activity.context, true) {

            @Override
            protected void onSuccess(BaseResponse response) {
                GetMobileCodeBean mobileCodeBean = (GetMobileCodeBean) response;
                data.showMobileCode(mobileCodeBean);
            }

            @Override
            protected void onFailure(int errorCode, String description) {
                // Failures reach the view without a toast, leaving any reaction to the error code
                // to the view.
                data.showError(errorCode, description);
            }
        });

    }

    @Override
    public void loadUserDetail() {

        HashMap<String, String> map = new HashMap<>();
        api.getUserDetail(map).compose(RxTransformers.retryTransformer())
                .compose(activity.bindToLifecycle()).subscribe(new BaseObserver(activity.context, true) {

            @Override
            protected void onSuccess(BaseResponse response) {
                UserInfoBean userInfoBean = (UserInfoBean) response;
                data.showUserInfo(userInfoBean);
            }

            @Override
            protected void onFailure(int errorCode, String description) {
                // A failure only shows a toast; the view gets no callback and keeps whatever it
                // was showing.
                if (!TextUtils.isEmpty(description)) {
                    ToastUtils.show(description);
                }
            }
        });
    }

    @Override
    public void loadPictureCode() {

        HashMap<String, String> map = new HashMap<>();
        api.getPictureCode(map).compose(RxTransformers.retryTransformer())
                .compose(activity.bindToLifecycle()).subscribe(new BaseObserver(activity.context, false) {

            @Override
            protected void onSuccess(BaseResponse response) {
                GetPictureCodeBean pictureCodeBean = (GetPictureCodeBean) response;
                // An empty url leaves pictureUrl and the image unchanged and the spinner still
                // visible.
                if (!TextUtils.isEmpty(pictureCodeBean.url)) {
                    String baseUrl = PreferenceHelper.getInstance().getString("base_url");
                    String sessionId = PreferenceHelper.getInstance().getString("session_id_code");
                    // The parts are joined as they are, for example base "B", url "/c?x=1" and
                    // session "S" give "B/c?x=1&S".
                    LoginPresenter.this.pictureUrl = baseUrl + pictureCodeBean.url + "&" + sessionId;
                    if (pictureView != null) {
                        // Waits 300 ms, then loads with both Glide caches off, so each refresh
                        // fetches the picture again rather than showing a cached one.
                        SystemClock.sleep(300);
                        Glide.with(activity).load(pictureUrl).fitCenter().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(pictureView);
                        loadingView.hide();
                    }
                }
            }

            @Override
            protected void onFailure(int errorCode, String description) {
                if (!TextUtils.isEmpty(description)) {
                    ToastUtils.show(description);
                }
                // The spinner is hidden on failure too, so a failed refresh does not leave it
                // spinning.
                loadingView.hide();
            }
        });
    }

    // Shows the picture captcha dialog; confirming requests the mobile code with the entered captcha.
    @Override
    public void showPictureCodeDialog() {
        // No dialog is built when the activity is missing or finishing, so a late call does
        // nothing.
        if (activity != null && !activity.isFinishing()) {
            // promptDialog is replaced on each call, and the listeners below dismiss whichever
            // dialog the field holds when they run.
            promptDialog = new BaseDialog(activity, R.layout.dialog_picture_code) {
                @Override
                public void bindViewHolder(ViewHolder holder) {
                    SuperTextView confirmView = holder.findView(R.id.btn_confirm);
                    ClearEditText codeEdit = holder.findView(R.id.m_et_code);
                    TextView hintText = holder.findView(R.id.txt_hint);
                    // loadingView and pictureView are kept in fields so that loadPictureCode can
                    // update this dialog's spinner and image.
                    loadingView = holder.findView(R.id.loading);
                    loadingView.setIndicator("LineSpinFadeLoaderIndicator");
                    holder.findView(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View view) {
                            VdsAgent.onClick(this, view);
                            String code = codeEdit.getText().toString().trim();
                            // Closing the dialog does not request a code; it passes the trimmed
                            // text, possibly empty, to the view through savePictureCode.
                            LoginPresenter.this.data.savePictureCode(code);
                            promptDialog.dismiss();
                        }
                    });
                    pictureView = holder.findView(R.id.iv_code);
                    // Rounds all four corners by 25; tapping the image area asks for a new captcha
                    // unless ClickUtils reports a fast double click.
                    ScreenUtils.setCornerRadius(holder.findView(R.id.rl_bg_pic_code), 25, 25, 25, 25);
                    holder.findView(R.id.rl_bg_pic_code).setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View view) {
                            VdsAgent.onClick(this, view);
                            if (!ClickUtils.isFastDoubleClick()) {
                                loadPictureCode();
                            }
                        }
                    });
                    codeEdit.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                            // The confirm button is clickable only while the field holds text; an
                            // empty field makes it unclickable and light blue in both states.
                            if (!TextUtils.isEmpty(editable.toString())) {
                                confirmView.setClickable(true);
                                confirmView.setNormalColor(activity.getResources().getColor(R.color.btn_normal));
                                confirmView.setPressedColor(activity.getResources().getColor(R.color.btn_pressed));
                                confirmView.setCornerRadius(4);
                                // applyShape() is needed for the new colours and radius to take effect.
                                confirmView.applyShape();
                            } else {
                                confirmView.setClickable(false);
                                confirmView.setNormalColor(activity.getResources().getColor(R.color.btn_light_blue));
                                confirmView.setPressedColor(activity.getResources().getColor(R.color.btn_light_blue));
                                confirmView.setCornerRadius(4);
                                confirmView.applyShape();
                            }
                        }
                    });
                    confirmView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            if (!ClickUtils.isFastDoubleClick()) {
                                // The code is trimmed, so surrounding spaces are not sent. The
                                // request goes straight to api rather than through
                                // requestMobileCode, so data.showMobileCode is not called on this
                                // path.
                                String code = codeEdit.getText().toString().trim();
                                Map<String, String> map = new HashMap<>();
                                // Uses the phone saved by requestMobileCode; if that never ran, the
                                // value is null.
                                map.put("phone", phone);
                                map.put("imgcode", code);
                                api.getMobileCode(map).compose(RxTransformers.retryTransformer())
                                        .compose(activity.bindToLifecycle()).subscribe(new BaseObserver(activity.context, false) {

                                    @Override
                                    protected void onSuccess(BaseResponse response) {
                                        // On success the dialog closes first, then the view starts
                                        // its code countdown and the keyboard is hidden.
                                        promptDialog.dismiss();
                                        LoginPresenter.this.data.startCodeCountdown();
                                        activity.hideKeyboard();
                                    }

                                    @Override
                                    protected void onFailure(int errorCode, String description) {
                                        // Only error code -1 reveals the hint text; for any other
                                        // failure this handler changes nothing and the dialog
                                        // stays open.
                                        if (errorCode == -1) {
                                            hintText.setVisibility(View.VISIBLE);
                                        }
                                    }
                                });
                            }
                        }
                    });

                    // The stored "captcha" value seeds pictureUrl until loadPictureCode returns a
                    // non-empty url and replaces it.
                    pictureUrl = PreferenceHelper.getInstance().getString("captcha");
                    // Each time the dialog is bound, a fresh captcha is fetched, and its success
                    // handler fills the pictureView set above.
                    loadPictureCode();
                }
            };
            // The dialog is 260 dp wide, wraps its height, dims the screen by 0.7 and cannot be
            // dismissed by touching outside; its dismiss listener does nothing.
            promptDialog.setDimAmount(0.7)
                    .setCanceledOnTouchOutside(false)
                    .setSize(ScreenUtils.dpToPx(activity, 260), ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                        }
                    }).show();
        }

    }

}
