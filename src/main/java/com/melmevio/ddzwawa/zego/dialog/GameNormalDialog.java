/*
 * Two-button dialog whose content, button labels and background drawable are stored by setters and
 * applied once in onCreateView, so setter calls made after the view is built do not change what is
 * shown. Empty or null labels fall back to "取消" and "确定", empty content shows blank text, and a
 * background of 0 keeps the layout's own. Sure and cancel clicks go to a NormalListener when one
 * is set.
 */
package com.melmevio.ddzwawa.zego.dialog;

import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.melmevio.ddzwawa.R;

public class GameNormalDialog extends BaseDialogFragment {

    private Button cancelButton, sureButton;
    private TextView contentView;
    private ImageView backgroundImage;
    /**
     * Held as plain strings because the views they end up in do not exist until onCreateView.
     */
    private String sureText, cancelText, contentText;
    @DrawableRes
    private int backgroundRes = 0;
    private NormalListener listener;

    public void setListener(NormalListener listener) {
        this.listener = listener;
    }

    public void setCancelText(String cancelText) {
       this.cancelText = cancelText;
    }

    public void setSureText(String sureText){
        this.sureText = sureText;
    }

    public void setContent(String content){
        this.contentText = content;
    }

    public void setBackgroundRes(@DrawableRes int backgroundRes) {
        this.backgroundRes = backgroundRes;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View view = inflater.inflate(R.layout.dialog_game_normal, container);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        sureButton = view.findViewById(R.id.gs_sure);
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if(listener != null) {
                    listener.onSure();
                }
            }
        });

        cancelButton = view.findViewById(R.id.gs_cancel);
        sureButton = view.findViewById(R.id.gs_sure);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if(listener != null) {
                    listener.onCancel();
                }
            }
        });

        contentView = view.findViewById(R.id.txt_content);
        backgroundImage = view.findViewById(R.id.bg_img);

        // Only the content view is null-checked, so a layout without txt_content still builds; the
        // buttons and bg_img are expected to exist.
        if (contentView != null){
            contentView.setText(TextUtils.isEmpty(contentText) ? "" : contentText);
        }
        // For example, never calling setCancelText, or passing "", shows "取消".
        cancelButton.setText(TextUtils.isEmpty(cancelText) ? "取消" :cancelText);
        sureButton.setText(TextUtils.isEmpty(sureText) ? "确定" : sureText);
        // setBackgroundResource replaces the view's background, not its image content.
        if (backgroundRes != 0) {
            backgroundImage.setBackgroundResource(backgroundRes);
        }
        return view;
    }

    public interface NormalListener{
        void onSure();
        void onCancel();
    }

}
