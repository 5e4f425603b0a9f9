/*
 * Feedback screen: the user types text, a counter shows its length against 200, and a confirm
 * click hands the trimmed text to FeedbackPresenter. The presenter answers through showResult or
 * showError. onCreate binds the views, initViews creates the presenter and sets up the toolbar,
 * and initListeners attaches the text watcher. createPresenter returns null, so this activity
 * reaches the presenter only through its own field. feedbackText is written by the watcher and
 * read when confirm is clicked.
 */
package com.melmevio.ddzwawa.ui.home.view;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.melmevio.ddzwawa.R;
import com.melmevio.ddzwawa.base.BaseActivity;
import com.melmevio.ddzwawa.base.BasePresenter;
import com.melmevio.ddzwawa.bean.EmptyBaseEntity;
import com.melmevio.ddzwawa.ui.home.contract.EmptyContract;
import com.melmevio.ddzwawa.ui.home.presenter.FeedbackPresenter;
import com.melmevio.ddzwawa.view.CommonToolbar;
import com.yyjr.commonlib.util.AppManager;
import com.yyjr.commonlib.util.ToastUtils;

public class FeedbackActivity extends BaseActivity implements EmptyContract.EmptyView {
    @BindView(R.id.et_input_msg)
    EditText etInputMsg;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.tv_input_desc)
    TextView tvInputDesc;
    private FeedbackPresenter feedbackPresenter;
    private TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Refreshed on every edit and trimmed, so input of only spaces leaves it empty and
            // confirm refuses it. For example, "  ok " is stored as "ok".
            feedbackText = VdsAgent.trackEditTextSilent(etInputMsg).toString().trim();
            // The counter uses the raw, untrimmed length, so "  ok " shows 5/200.
            tvInputDesc.setText(etInputMsg.length() + "/200");
        }
    };
    @BindView(R.id.m_feed_back_title)
    CommonToolbar mFeedBackTitle;
    String feedbackText;

    @Override
    public void initViews() {
        feedbackPresenter = new FeedbackPresenter(this);
        initToolbar();
    }

    private void initToolbar() {
        mFeedBackTitle.setTitle("意见反馈");
        mFeedBackTitle.setTitleLeftClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The back arrow closes the screen through AppManager's current-activity call
                // rather than through finish().
                AppManager.getInstance().finishCurrentActivity();
            }
        });
        mFeedBackTitle.setLeftImageButton(R.drawable.back);
        mFeedBackTitle.setBackgroundColor(getResources().getColor(R.color.white));
    }

    @Override
    public void initListeners() {
        etInputMsg.addTextChangedListener(inputWatcher);
    }

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_feed_back;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void showResult(EmptyBaseEntity result) {
        ToastUtils.show("提交成功");
        // Clearing the input fires the watcher again, which recomputes feedbackText and resets the
        // counter to 0/200.
        etInputMsg.setText("");
    }

    @Override
    public void showError(int code, String msg) {
        ToastUtils.show(msg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate must have set the content view by now, because bind looks each view up in
        // the window and throws if one is missing.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.tv_confirm)
    public void onViewClicked() {
        // Tests the cached feedbackText, not the field's live text. It is null until the first
        // edit, and TextUtils.isEmpty treats null as empty, so clicking before typing shows the
        // prompt.
        if (TextUtils.isEmpty(feedbackText)){
            ToastUtils.show("请输入反馈意见");
            return;
        }
        feedbackPresenter.submitFeedback(feedbackText);
    }
}
