/*
 * Success dialog with sure, cancel and share buttons plus a one-time layout callback, all
 * forwarded to a SuccessListener. The share label follows the "share_config" preference: empty
 * keeps the layout's text, "0" gives a plain "分享", and any other value appears as a diamond count.
 * A FrameAnimation is set up on the state image from the success_anim array. After a global layout
 * pass of the view, onLayoutReady fires once, guarded by the firstLayout flag, which callers can
 * preset through setFirstLayout.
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
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.melmevio.ddzwawa.R;
import com.melmevio.ddzwawa.util.FrameAnimation;
import com.melmevio.ddzwawa.widget.listener.SafeClickListener;
import com.yyjr.commonlib.util.PreferenceHelper;

public class GameSuccessStateDialog extends BaseDialogFragment {
    private Button cancelButton, sureButton;
    private Button shareButton;
    private SuccessListener listener;

    private ImageView stateImage;

    private AnimationDrawable animation;
    /**
     * Starts true and is cleared once onLayoutReady fires. Setting it to false before the view is
     * laid out suppresses the callback, and setting it true again makes the next layout pass fire
     * it again, because the layout listener is never removed.
     */
    private boolean firstLayout = true;

    public void setListener(SuccessListener listener) {
        this.listener = listener;
    }

    /**
     * Has no effect before onCreateView, since cancelButton is assigned only there.
     */
    public void setCancelText(String text) {
        if (cancelButton != null) {
            cancelButton.setText(text);
        }
    }

    public void setFirstLayout(boolean firstLayout) {
        this.firstLayout = firstLayout;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View view = inflater.inflate(R.layout.dialog_game_success, container);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        view.findViewById(R.id.gs_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (listener != null) {
                    listener.onSure();
                }
            }
        });

        cancelButton = view.findViewById(R.id.gs_cancel);
        sureButton = view.findViewById(R.id.gs_sure);
        stateImage = view.findViewById(R.id.img_state);

        shareButton = view.findViewById(R.id.gs_share);
        // TextUtils.isEmpty treats null and "" alike, so an unset preference keeps the layout's
        // share label.
        String shareConfig = PreferenceHelper.getInstance().getString("share_config");
        if(!TextUtils.isEmpty(shareConfig)) {
            if("0".equals(shareConfig)) {
                shareButton.setText("分享");
            } else {
                shareButton.setText("分享 (送" + shareConfig + "枚钻石)");
            }
        }

        // The listener attached below has empty callbacks, so nothing reacts to the animation's
        // start, end or repeat.
        FrameAnimation frameAnimation = new FrameAnimation(stateImage, getAnimationFrames(), 100, false);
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

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });

        // 仅在第一次布局完成时回调
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // If no listener is set yet at this layout pass, firstLayout stays true, so the
                // callback still fires on a later layout after setListener is called.
                if (listener != null && firstLayout) {
                    listener.onLayoutReady();
                    firstLayout = false;
                }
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
     * Same conversion as in the failure dialog but over success_anim: ids in array order, -1 for a
     * non-resource entry, with the TypedArray recycled before the ids are returned.
     */
    private int[] getAnimationFrames() {
        TypedArray ta = getResources().obtainTypedArray(R.array.success_anim);
        int n = ta.length();
        int frames[] = new int[n];
        for (int i = 0; i < n; i++) {
            frames[i] = ta.getResourceId(i, -1);
        }
        ta.recycle();
        return frames;
    }

    /**
     * onLayoutReady is the only callback not tied to a button; it comes from the layout observer
     * above.
     */
    public interface SuccessListener {
        void onSure();
        void onLayoutReady();
        void onShare();
        void onCancel();
    }

}
