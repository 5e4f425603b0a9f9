/*
 * Phone login screen: the user enters a phone number, requests an SMS code, types the code, ticks
 * the agreement box, and logs in through LoginPresenter, which answers via the LoginContract
 * callbacks. Two text watchers mirror the inputs into phone and code and switch the login and
 * get-code buttons between styles. mCounting is shared by the watchers, the callbacks and the
 * timer, and keeps the get-code button locked for 60 seconds after a send. Error code 1005 opens a
 * picture-code dialog, and a successful login stores user fields in PreferenceHelper before
 * opening MainActivity.
 */
package com.melmevio.ddzwawa.ui.home.view;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melmevio.ddzwawa.R;
import com.melmevio.ddzwawa.base.BaseActivity;
import com.melmevio.ddzwawa.base.BasePresenter;
import com.melmevio.ddzwawa.bean.GetMobileCodeBean;
import com.melmevio.ddzwawa.bean.LoginBean;
import com.melmevio.ddzwawa.bean.TestBean;
import com.melmevio.ddzwawa.bean.UserInfoBean;
import com.melmevio.ddzwawa.ui.home.contract.LoginContract;
import com.melmevio.ddzwawa.ui.home.presenter.LoginPresenter;
import com.melmevio.ddzwawa.ui.webview.CommonWebActivity;
import com.melmevio.ddzwawa.util.ClickUtils;
import com.melmevio.ddzwawa.util.RegexUtils;
import com.melmevio.ddzwawa.view.ClearEditText;
import com.melmevio.ddzwawa.view.StateButton;
import com.melmevio.ddzwawa.view.SuperTextView;
import com.melmevio.ddzwawa.widget.listener.SafeClickListener;
import com.yyjr.commonlib.util.AppManager;
import com.yyjr.commonlib.util.PreferenceHelper;
import com.yyjr.commonlib.util.ScreenUtils;
import com.yyjr.commonlib.util.ToastUtils;

public class LoginActivity extends BaseActivity implements LoginContract.LoginView {

    @BindView(R.id.m_et_phone)
    ClearEditText mEtPhone;
    @BindView(R.id.m_et_code)
    ClearEditText mEtCode;
    @BindView(R.id.m_get_code)
    StateButton mGetCode;
    @BindView(R.id.m_cb_scheme)
    CheckBox mCbScheme;
    @BindView(R.id.m_txt_scheme)
    TextView mTxtScheme;
    @BindView(R.id.btn_login)
    SuperTextView btnLogin;
    /**
     * Created in initViews. createPresenter returns this field, so it returns null if called
     * before initViews has run.
     */
    private LoginPresenter loginPresenter;
    /**
     * phone and code mirror the inputs. The watchers store them raw, and each click overwrites
     * them with trimmed values.
     */
    private String phone;
    private String code;
    private CodeCountDownTimer countDownTimer;

    @Override
    public void initViews() {
        loginPresenter = new LoginPresenter(this);
        mTxtScheme.setText("《哆哆抓娃娃用户协议》");
        // A 60000 ms lockout with a tick every 1000 ms. One instance serves every send and is
        // cancelled in onDestroy.
        countDownTimer = new CodeCountDownTimer(60000, 1000);
        // Both buttons start locked. Login stays locked until phone and code are both non-empty;
        // get-code stays locked until a phone is entered.
        disableLoginButton();
        resetCodeButton();
        ScreenUtils.expandTouchArea(mCbScheme, 25, 25, 25, 25);
    }

    @Override
    public void initListeners() {
        mEtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Stored untrimmed, so a phone of only spaces still enables both buttons. The
                // click handler trims and validates before anything is sent.
                phone = s.toString();
                if (TextUtils.isEmpty(code) || TextUtils.isEmpty(phone)) {
                    disableLoginButton();
                } else {
                    enableLoginButton();
                }
                // While a countdown runs, the watcher leaves the get-code button alone, so editing
                // the phone cannot unlock it early. After onFinish the button again follows
                // whether a phone is present.
                if (!mCounting) {
                    if (TextUtils.isEmpty(phone)) {
                        resetCodeButton();
                    } else {
                        enableCodeButton();
                    }
                }
            }
        });
        mEtCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The code watcher drives only the login button. The get-code button depends on
                // the phone alone.
                code = s.toString();
                if (TextUtils.isEmpty(code) || TextUtils.isEmpty(phone)) {
                    disableLoginButton();
                } else {
                    enableLoginButton();
                }
            }
        });
        // The agreement URL is read from the "login_agreement" preference at click time, so a
        // value stored after this screen opened is still used.
        mTxtScheme.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                String loginUrl = PreferenceHelper.getInstance().getString("login_agreement");
                openWebPage(loginUrl);
            }
        });
        ScreenUtils.expandTouchArea(mTxtScheme, 25, 25, 25, 25);
    }

    @Override
    public void initData() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public BasePresenter createPresenter() {
        return loginPresenter;
    }

    @Override
    public void showTest(TestBean result) {
    }

    @Override
    public void showMobileCode(GetMobileCodeBean result) {
        // Calling start() again restarts the countdown from 60 s; unlike startCodeCountdown, this
        // does not check mCounting first.
        if (result != null) {
            //获取验证码
            ToastUtils.show("验证码发送成功");
            countDownTimer.start();
            disableCodeButton();
            // Set after start(), so from here until onFinish the phone watcher stops restyling the
            // button.
            mCounting = true;
        }
    }

    @Override
    public void showError(int code, String msg) {
        // Code 1005 opens the picture-code dialog instead of showing an error. -1 shows a fixed SMS
        // failure text. Other codes show msg only when it is non-empty.
        if (code == 1005) {
            // The presenter shows the dialog, and the entered value returns to this screen through
            // savePictureCode.
            loginPresenter.showPictureCodeDialog();
        } else if (code == -1) {
            ToastUtils.show("短信验证码发送失败");
        } else {
            if (!TextUtils.isEmpty(msg)) {
                ToastUtils.show(msg);
            }
        }
    }

    /**
     * Set by savePictureCode. The code is sent with the next code request and then cleared.
     */
    private boolean mHasPictureCode;
    private String mPictureCode;

    @Override
    public void showLogin(LoginBean result) {
        // session_id and nickname are written only when non-empty, so previously stored values
        // survive a response that lacks them.
        if (result != null) {
            //注册/登陆成功
            if (!TextUtils.isEmpty(result.session_id)) {
                PreferenceHelper.getInstance().putString("session_id", result.session_id);
            }
            if (!TextUtils.isEmpty(result.user_id + "")) {
                PreferenceHelper.getInstance().putInt("user_id", result.user_id);
            }
            if (!TextUtils.isEmpty(result.nick_name)) {
                PreferenceHelper.getInstance().putString("nickname", result.nick_name);
            }
            // Register and login end the same way: a toast, MainActivity with the type in the
            // "type" extra, then this screen closes. Any other type, including null, stores the
            // fields but stays on this screen.
            if (TextUtils.equals(result.type, "register")) {
                ToastUtils.show(result.message);
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("type", result.type);
                startActivity(intent);
                AppManager.getInstance().finishCurrentActivity();

            }

            if (TextUtils.equals(result.type, "login")) {
                ToastUtils.show(result.message);
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("type", result.type);
                startActivity(intent);
                AppManager.getInstance().finishCurrentActivity();
            }
        }
    }

    @Override
    public void showFailure(int code, String msg) {
        // Shows msg as given, unlike showError, which handles special codes and skips empty
        // messages.
        ToastUtils.show(msg);

    }

    @Override
    public void savePictureCode(String pictureCode) {
        mHasPictureCode = true;
        mPictureCode = pictureCode;
    }

    @Override
    public void showUserInfo(UserInfoBean result) {
        // Mirrors user fields into PreferenceHelper. game_currency, user_picture and nickname are
        // written only when non-empty, so blanks never overwrite stored values.
        if (result != null) {
            if (result.data != null) {
                if (!TextUtils.isEmpty(result.data.user_id + "")) {
                    PreferenceHelper.getInstance().putInt("user_id", result.data.user_id);
                }
                if (result.data.game_currency != null && !TextUtils.isEmpty(result.data.game_currency)) {
                    PreferenceHelper.getInstance().putString("game_currency", result.data.game_currency);
                }
                if (result.data.user_picture != null && !TextUtils.isEmpty(result.data.user_picture)) {
                    PreferenceHelper.getInstance().putString("user_picture", result.data.user_picture);
                }
                if (result.data.nickname != null && !TextUtils.isEmpty(result.data.nickname)) {
                    PreferenceHelper.getInstance().putString("nickname", result.data.nickname);
                }
            }
        }
    }

    @Override
    public void startCodeCountdown() {
        // The guard makes a second call during a countdown a no-op, leaving the remaining seconds
        // unchanged.
        if (!mCounting) {
            //获取验证码
            countDownTimer.start();
            disableCodeButton();
            mCounting = true;
        }
    }

    @OnClick({R.id.m_get_code, R.id.btn_login})
    public void onViewClicked(View view) {
        // Both buttons arrive here through the binding's listeners, and the view id picks the
        // branch.
        switch (view.getId()) {
            case R.id.btn_login:
                // Rereads and trims both inputs, overwriting the watcher copies, so leading or
                // trailing spaces never reach the presenter.
                phone = mEtPhone.getText().toString().trim();
                code = mEtCode.getText().toString().trim();
                // The checks run in a fixed order and stop at the first failure, so only one toast
                // shows: empty phone, then phone format, then empty code, then the agreement box.
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.show("请输入手机号！");
                    return;
                }

                if (!RegexUtils.isMobile(phone)) {
                    ToastUtils.show("请填写正确的手机号！");
                    return;
                }

                if (TextUtils.isEmpty(code)) {
                    ToastUtils.show("请输入验证码！");
                    return;
                }


                // The agreement box is checked only for login, not when requesting a code.
                if (!mCbScheme.isChecked()) {
                    ToastUtils.show("请勾选已阅读并同意协议！");
                    return;
                }

                loginPresenter.login(phone, code);

                break;
            case R.id.m_get_code:
                // ClickUtils adds a time-based guard on top of the binding's per-frame debouncing.
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                phone = mEtPhone.getText().toString().trim();
                code = mEtCode.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.show("请输入手机号！");
                    return;
                }
                if (!RegexUtils.isMobile(phone)) {
                    ToastUtils.show("手机号格式有误，请重新输入！");
                    return;
                }
                // mHasPictureCode is never reset, so after the picture code is used once, later
                // requests send an empty one.
                if (mHasPictureCode) {
                    loginPresenter.requestMobileCode(phone, mPictureCode);
                    mPictureCode = "";
                } else {
                    loginPresenter.requestMobileCode(phone, "");
                }

                break;
        }

    }

    /**
     * 获取验证码按钮样式
     */
    private void disableCodeButton() {
        // Grey fill and stroke with white text in both press states mark the countdown look, and
        // setClickable(false) blocks taps.
        mGetCode.setClickable(false);
        mGetCode.setNormalBackgroundColor(getResources().getColor(R.color.color_cccccc));
        mGetCode.setPressedBackgroundColor(getResources().getColor(R.color.color_cccccc));
        mGetCode.setNormalTextColor(getResources().getColor(R.color.white));
        mGetCode.setPressedTextColor(getResources().getColor(R.color.white));
        mGetCode.setNormalStrokeColor(getResources().getColor(R.color.color_cccccc));
        mGetCode.setPressedStrokeColor(getResources().getColor(R.color.color_cccccc));
    }

    private void enableCodeButton() {
        // Blue text and stroke on white, used when a phone is entered and no countdown runs.
        mGetCode.setClickable(true);
        mGetCode.setNormalTextColor(getResources().getColor(R.color.color_50AAFF));
        mGetCode.setPressedTextColor(getResources().getColor(R.color.color_50AAFF));
        mGetCode.setPressedBackgroundColor(getResources().getColor(R.color.white));
        mGetCode.setNormalBackgroundColor(getResources().getColor(R.color.white));
        mGetCode.setNormalStrokeColor(getResources().getColor(R.color.color_50AAFF));
        mGetCode.setPressedStrokeColor(getResources().getColor(R.color.color_50AAFF));
    }

    private void resetCodeButton() {
        // Unclickable like disableCodeButton, but keeps the white outlined look in light blue.
        // Used when no phone is entered.
        mGetCode.setClickable(false);
        mGetCode.setNormalTextColor(getResources().getColor(R.color.btn_light_blue));
        mGetCode.setPressedTextColor(getResources().getColor(R.color.btn_light_blue));
        mGetCode.setPressedBackgroundColor(getResources().getColor(R.color.white));
        mGetCode.setNormalBackgroundColor(getResources().getColor(R.color.white));
        mGetCode.setNormalStrokeColor(getResources().getColor(R.color.btn_light_blue));
        mGetCode.setPressedStrokeColor(getResources().getColor(R.color.btn_light_blue));
    }

    /**
     * 登录按钮
     */
    private void disableLoginButton() {
        // Normal and pressed share one colour, so the locked button gives no press feedback.
        btnLogin.setClickable(false);
        btnLogin.setNormalColor(getResources().getColor(R.color.btn_light_blue));
        btnLogin.setPressedColor(getResources().getColor(R.color.btn_light_blue));
        btnLogin.setCornerRadius(4.0F);
        btnLogin.applyShape();
    }

    private void enableLoginButton() {
        // Distinct normal and pressed colours restore press feedback once phone and code are both
        // filled.
        btnLogin.setClickable(true);
        btnLogin.setNormalColor(getResources().getColor(R.color.btn_normal));
        btnLogin.setPressedColor(getResources().getColor(R.color.btn_pressed));
        btnLogin.setCornerRadius(4.0F);
        btnLogin.applyShape();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown ends with the screen.
        countDownTimer.cancel();
    }

    private void openWebPage(String loginUrl) {
        Intent intent = new Intent(this, CommonWebActivity.class);
        intent.putExtra("web_url", loginUrl);
        startActivity(intent);
    }

    /**
     * True from countdown start until onFinish; it gates the phone watcher and startCodeCountdown.
     */
    private boolean mCounting;

    /**
     * An inner class, so its callbacks can restyle mGetCode and clear mCounting on the enclosing
     * activity. CountDownTimer delivers them on the looper of the thread that created it.
     */
    class CodeCountDownTimer extends CountDownTimer {
        public CodeCountDownTimer(long millisInFuture, long
                countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds left, truncated by integer division. For example, 42700 ms left
            // gives 42.
            mGetCode.setText("重发" + millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            // Re-enabled only while a phone is entered, as the phone watcher does.
            mGetCode.setClickable(true);
            mGetCode.setText("获取验证码");
            if (TextUtils.isEmpty(phone)) {
                resetCodeButton();
            } else {
                enableCodeButton();
            }
            // Cleared so the next send can start a countdown and the phone watcher restyles the
            // button again.
            mCounting = false;
        }
    }
}
