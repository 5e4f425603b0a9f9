/*
 * A sign-task card inflated from view_sign_task, showing a background image, a title, a reward
 * caption and a prize image. Setters update each part after checking its view for null, so ids
 * missing from the layout are tolerated. The prize image loads from a URL with Glide as a Bitmap,
 * or falls back to a bundled drawable when the URL is null or empty.
 */
package com.melmevio.ddzwawa.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.AttrRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.melmevio.ddzwawa.R;

public class SignTaskView extends LinearLayout {

    Context context;

    public SignTaskView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public SignTaskView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SignTaskView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    ImageView prizeImage;
    ImageView diamondImage;
    TextView rewardText;
    TextView titleText;
    ImageView backgroundImage;

    private void init(Context context) {
        // Inflated before the lookups below so that the ids resolve inside this layout.
        inflate(context, R.layout.view_sign_task, this);
        this.context = context;
        diamondImage = findViewById(R.id.iv_diamond);
        rewardText = findViewById(R.id.tv_reward);
        prizeImage = findViewById(R.id.iv_diamond);
        titleText = findViewById(R.id.tv_title);
        backgroundImage = findViewById(R.id.iv_sign_bg);
    }


    /**
     * Takes a drawable resource id, so it is an overload rather than an override of
     * View.setBackground(Drawable). It changes the image in iv_sign_bg, not this layout's own
     * background.
     */
    public void setBackground(@DrawableRes int resid) {
        if (backgroundImage != null)
            backgroundImage.setImageResource(resid);
    }


    public void setRewardTxt(String text) {
        if (rewardText != null)
            rewardText.setText(text);
    }

    public void setTitleTxt(String text) {
        if (titleText != null)
            titleText.setText(text);
    }

    /**
     * Glide decodes the URL as a Bitmap and sets it on prizeImage once ready; a null or empty URL
     * shows the bundled drawable at once.
     */
    public void setPrizeImage(String url) {
        if (prizeImage != null) {
            if (!TextUtils.isEmpty(url)) {
                Glide.with(context)
                        .load(url)
                        .asBitmap()
                        .into(new SimpleTarget() {
                            @Override
                            public void onResourceReady(Object resource, GlideAnimation glideAnimation) {
                                showBitmap((Bitmap) resource, glideAnimation);
                            }

                            public void showBitmap(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                prizeImage.setImageBitmap(resource);
                            }
                        });
            } else {
                prizeImage.setImageResource(R.drawable.comm_signin_gif_diamo);
            }
        }
    }
}
