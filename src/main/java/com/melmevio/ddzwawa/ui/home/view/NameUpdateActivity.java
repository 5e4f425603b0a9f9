/*
 * Lets the user edit their nickname and submit it to the server. initViews sets up the toolbar and
 * pre-fills the text field from an intent extra, and initListeners wires the submit button. A
 * submit sends the updateNickname request through the API service with retry, tied to the
 * activity's lifecycle. On success the new name is stored in preferences, a NicknameChangedEvent
 * is posted, a toast is shown and the screen closes. On failure only the server's description is
 * shown as a toast, and the screen stays open.
 */
package com.melmevio.ddzwawa.ui.home.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.melmevio.ddzwawa.R;
import com.melmevio.ddzwawa.api.ApiService;
import com.melmevio.ddzwawa.base.BasePresenter;
import com.melmevio.ddzwawa.base.BaseActivity;
import com.melmevio.ddzwawa.base.BaseResponse;
import com.melmevio.ddzwawa.net.BaseObserver;
import com.melmevio.ddzwawa.net.RxTransformers;
import com.melmevio.ddzwawa.event.NicknameChangedEvent;
import com.melmevio.ddzwawa.view.CommonToolbar;
import com.yyjr.commonlib.util.AppManager;
import com.yyjr.commonlib.util.PreferenceHelper;
import com.yyjr.commonlib.network.ApiManager;

import org.greenrobot.eventbus.EventBus;

public class NameUpdateActivity extends BaseActivity {

    /**
     * Intent extra key under which callers pass the current nickname to pre-fill the field.
     */
    public static final String EXTRA_USER_NAME = "user_name";

    ApiService userApi;

    @BindView(R.id.nameupdate_title)
    CommonToolbar nameupdate_title;
    @BindView(R.id.nameEdt)
    EditText nameEdt;
    @BindView(R.id.submitBtn)
    Button submitBtn;

    public NameUpdateActivity() {
        // The API service is resolved when the activity object is constructed, so it is ready
        // before any view callback can fire.
        userApi = ApiManager.getInstance().getService(ApiService.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViews() {
        nameupdate_title.setTitle("修改昵称");
        nameupdate_title.setTitleLeftClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The toolbar's left button closes this screen through AppManager rather than by
                // calling finish() directly.
                AppManager.getInstance().finishCurrentActivity();
            }
        });
        nameupdate_title.setLeftImageButton(R.drawable.back);
        nameupdate_title.setBackgroundColor(getResources().getColor(R.color.white));

        String userName = getIntent().getStringExtra(EXTRA_USER_NAME);
        // A null or empty extra leaves the field as laid out.
        if (!TextUtils.isEmpty(userName) && userName.length() > 0) {
            nameEdt.setText(userName);
            // Places the cursor after the last character, for example at offset 3 for the name
            // "abc".
            nameEdt.setSelection(userName.length());
        }
    }

    @Override
    public void initListeners() {
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The text is used as typed, without trimming. An empty field sends nothing and
                // gives no feedback, while a field holding only spaces has a length above zero and
                // is sent.
                String name = VdsAgent.trackEditTextSilent(nameEdt).toString();
                if (name.length() > 0) {
                    // The retry transformer is applied first and lifecycle binding second, so the
                    // retried request as a whole is dropped when the activity's lifecycle ends.
                    userApi.updateNickname(name)
                            .compose(RxTransformers.<BaseResponse>retryTransformer())
                            .compose(NameUpdateActivity.this.<BaseResponse>bindToLifecycle())
                            .subscribe(new BaseObserver<BaseResponse>(NameUpdateActivity.this, false) {
                                @Override
                                protected void onSuccess(BaseResponse response) {
                                    // The name is stored before the event is posted, so
                                    // subscribers that read the "nickname" preference in response
                                    // already see the new value.
                                    PreferenceHelper.getInstance().putString("nickname", name);
                                    EventBus.getDefault().post(new NicknameChangedEvent());
                                    Toast toast = Toast.makeText(NameUpdateActivity.this, "修改昵称成功", Toast.LENGTH_LONG);
                                    if (!(toast instanceof Toast)) {
                                        toast.show();
                                    } else {
                                        VdsAgent.showToast(toast);
                                    }
                                    // The screen closes only after a successful update. A failure
                                    // leaves it open, so the user can correct the name and submit
                                    // again.
                                    NameUpdateActivity.this.finish();
                                }

                                @Override
                                protected void onFailure(int code, String desc) {
                                    Toast toast = Toast.makeText(NameUpdateActivity.this, desc, Toast.LENGTH_LONG);
                                    if (!(toast instanceof Toast)) {
                                        toast.show();
                                    } else {
                                        VdsAgent.showToast(toast);
                                    }
                                }
                            });
                }
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_name_update;
    }

    @Override
    public BasePresenter createPresenter() {
        // No presenter is used. The network call is made directly from the click listener.
        return null;
    }
}
