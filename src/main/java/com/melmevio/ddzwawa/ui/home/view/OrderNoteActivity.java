/*
 * Edits the note for an order: initViews sets up the toolbar and pre-fills the edit box from the
 * "order_note" extra, initListeners keeps the save button and the counter in step with the text,
 * and the save click posts the text and closes the screen. The counter shows the trimmed length
 * out of 100.
 */
package com.melmevio.ddzwawa.ui.home.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.melmevio.ddzwawa.R;
import com.melmevio.ddzwawa.base.BasePresenter;
import com.melmevio.ddzwawa.base.BaseActivity;
import com.melmevio.ddzwawa.event.OrderNoteEvent;
import com.melmevio.ddzwawa.view.CommonToolbar;
import com.melmevio.ddzwawa.view.SuperTextView;
import com.melmevio.ddzwawa.widget.listener.OnViewClickListener;
import com.yyjr.commonlib.util.AppManager;

import org.greenrobot.eventbus.EventBus;

/**
 * Edits an order note and hands the trimmed text on as an OrderNoteEvent.
 */
public class OrderNoteActivity extends BaseActivity {

    @BindView(R.id.m_note_title)
    CommonToolbar mNoteTitle;
    @BindView(R.id.et_note)
    EditText etNote;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.btn_save)
    SuperTextView btnSave;

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_note;
    }

    @Override
    public void initViews() {
        // Read from the extra "order_note"; it may be null when the caller passes no note.
        String orderNote = getIntent().getStringExtra("order_note");
        mNoteTitle.setTitle("备注");
        mNoteTitle.setTitleLeftClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                AppManager.getInstance().finishCurrentActivity();
            }
        });

        mNoteTitle.setLeftImageButton(R.drawable.back);
        mNoteTitle.setBackgroundColor(getResources().getColor(R.color.white));

        // The box is left empty when the note is empty or equals the fixed prompt text, so that
        // prompt is never taken as a real note; otherwise the cursor is placed after the last
        // character.
        if (!TextUtils.equals("请填写您要备注的内容", orderNote) && !TextUtils.isEmpty(orderNote)) {
            etNote.setText(orderNote);
            etNote.setSelection(orderNote.length());
            tvNum.setText(orderNote.length() + "/100");
        }

    }

    @Override
    public void initData() {
    }

    @Override
    public void initListeners() {

        etNote.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text is trimmed first, so input made only of spaces counts as empty and disables
                // saving; "  hi  " shows "2/100".
                String msg = s.toString().trim();
                if (TextUtils.isEmpty(msg)) {
                    disableSaveButton();
                } else {
                    enableSaveButton();
                }
                tvNum.setText(msg.length()+"/100");
            }
        });

        btnSave.setOnClickListener(new OnViewClickListener() {
            @Override
            protected void onViewClick(View v) {
                //获取输入框的内容
                String msg = VdsAgent.trackEditTextSilent(etNote).toString().trim();
                // The trimmed text is wrapped in OrderNoteEvent before the screen closes.
                EventBus.getDefault().post(new OrderNoteEvent(msg));
                AppManager.getInstance().finishCurrentActivity();

            }
        });
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }


    /**
     * setClickable(false) stops taps, and the same light colour for normal and pressed states
     * gives no press feedback; applyShape comes last, after the colours and corner radius 4 are
     * set.
     */
    private void disableSaveButton() {
        btnSave.setClickable(false);
        btnSave.setNormalColor(getResources().getColor(R.color.btn_light_blue));
        btnSave.setPressedColor(getResources().getColor(R.color.btn_light_blue));
        btnSave.setCornerRadius(4);
        btnSave.applyShape();
    }

    /**
     * Undoes disableSaveButton with separate normal and pressed colours, again calling applyShape
     * after the setters.
     */
    private void enableSaveButton() {
        btnSave.setClickable(true);
        btnSave.setNormalColor(getResources().getColor(R.color.btn_normal));
        btnSave.setPressedColor(getResources().getColor(R.color.btn_pressed));
        btnSave.setCornerRadius(4);
        btnSave.applyShape();
    }
}
