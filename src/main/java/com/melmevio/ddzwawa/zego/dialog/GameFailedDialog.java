/*
 * Builds the failure dialog from a layout and forwards its three buttons to a FailedListener: sure
 * (relabelled for another round), cancel and share. The share label comes from the stored
 * "fail_share_config" preference: empty keeps the layout's text, "0" shows a plain share label,
 * and any other value is inserted as a diamond count, so "5" gives "分享 (送5枚钻石)". A FrameAnimation
 * is set up on the state image with frame ids read from the failed_anim array. The button fields
 * are assigned only inside onCreateView, so setters that touch them work only after the view
 * exists.
 */
package com.melmevio.ddzwawa.zego.dialog;

import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.melmevio.ddzwawa.R;
import com.melmevio.ddzwawa.util.FrameAnimation;
import com.melmevio.ddzwawa.widget.listener.SafeClickListener;
import com.yyjr.commonlib.util.PreferenceHelper;

public class GameFailedDialog extends BaseDialogFragment {

    private Button cancelButton, sureButton, shareButton;
    private FailedListener listener;
    private ImageView stateImage;
    private AnimationDrawable animation;
    public void setListener(FailedListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing before onCreateView has run, because cancelButton is still null then; the text
     * is not stored for later use.
     */
    public void setCancelText(String text) {
        if (cancelButton != null) {
            cancelButton.setText(text);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // A transparent window background means only what the layout itself draws is seen, without
        // the default dialog frame.
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View view = inflater.inflate(R.layout.dialog_game_failed, container);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // The sure listener is attached through a direct lookup; sureButton is bound to the same
        // gs_sure view a few lines below.
        view.findViewById(R.id.gs_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // With no listener set, a click is ignored.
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

        stateImage = view.findViewById(R.id.img_state);

        // Replaces whatever label the layout gives the sure button.
        sureButton.setText("再来一局");
        shareButton = view.findViewById(R.id.gs_share);

        // TextUtils.isEmpty covers both a null and an empty value, and in either case the layout's
        // share label stays as it is.
        String shareConfig = PreferenceHelper.getInstance().getString("fail_share_config");
        if(!TextUtils.isEmpty(shareConfig)) {
            if("0".equals(shareConfig)) {
                shareButton.setText("分享");
            } else {
                shareButton.setText("分享 (送" + shareConfig + "枚钻石)");
            }
        }

        // The three listener callbacks below are empty, so nothing reacts to the animation's
        // start, end or repeat.
        FrameAnimation frameAnimation = new FrameAnimation(stateImage, getAnimationFrames(), 80, false);
        frameAnimation.setAnimationListener(new FrameAnimation.AnimationListener() {
            @Override
            public void onAnimationStart() {

            }

            @Override
            public void onAnimationEnd() {

            }

            @Override
            public void onAnimationRepeat() {

            }
        });

        shareButton.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                if (listener != null) {
                    listener.onShare();
                }
            }
        });

        return view;
    }

    /**
     * Reads the failed_anim typed array into an array of resource ids in array order; an entry
     * that is not a resource becomes -1. The TypedArray is recycled before returning, so only the
     * copied ids outlive this call.
     */
    private int[] getAnimationFrames() {
        TypedArray ta = getResources().obtainTypedArray(R.array.failed_anim);
        int n = ta.length();
        int frames[] = new int[n];
        for (int i = 0; i < n; i++) {
            frames[i] = ta.getResourceId(i, -1);
        }
        ta.recycle();
        return frames;
    }

    /**
     * One callback per button, each called only when a listener has been set.
     */
    public interface FailedListener{
        void onSure();
        void onShare();
        void onCancel();
    }

}
