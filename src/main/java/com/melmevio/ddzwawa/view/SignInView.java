/*
 * A sign-in reward cell inflated from view_sign_in, holding a gray overlay with a draw image, a
 * prize image, a reward caption and a day caption. Callers set the captions, the prize image and
 * the gray state through setters. Each setter checks its view for null first, so the cell keeps
 * working when the layout lacks one of these ids. The prize image loads from a URL through Glide
 * as a Bitmap, or falls back to a bundled drawable when the URL is empty.
 */
package com.melmevio.ddzwawa.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.melmevio.ddzwawa.R;

public class SignInView extends LinearLayout {
    /**
     * Kept so that setPrizeImage can pass it to Glide.with.
     */
    Context context;

    public SignInView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public SignInView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SignInView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    ImageView drawImage;
    ImageView diamondImage;
    TextView rewardText;
    TextView dayText;
    View grayBackground;

    /**
     * Inflation must happen before the findViewById calls, because those views only exist once
     * view_sign_in is attached to this layout.
     */
    private void init(Context context) {
        this.context = context;
        inflate(context, R.layout.view_sign_in, this);
        drawImage = findViewById(R.id.iv_draw);
        diamondImage = findViewById(R.id.iv_diamond);
        rewardText = findViewById(R.id.tv_reward);
        dayText = findViewById(R.id.tv_day);
        grayBackground = findViewById(R.id.gray_bg);
    }

    /**
     * 设置背景变灰
     *
     * @param gray 是否变灰
     */
    public void setBackgroundGray(boolean gray) {
        // Both views are needed: the overlay and the draw image are always shown or hidden
        // together, using GONE so they take no space when hidden.
        if (grayBackground != null && drawImage != null) {
            if (gray) {
                grayBackground.setVisibility(VISIBLE);
                drawImage.setVisibility(VISIBLE);
            } else {
                grayBackground.setVisibility(GONE);
                drawImage.setVisibility(GONE);
            }
        }
    }

    public void setPrizeImage(String url) {
        if (diamondImage != null) {
            // TextUtils.isEmpty treats null and "" alike, so either shows the bundled drawable
            // below.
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
                                // Runs when Glide delivers the bitmap, so a slow load can replace
                                // an image set later through the empty-URL branch.
                                diamondImage.setImageBitmap(resource);
                            }
                        });
            } else {
                diamondImage.setImageResource(R.drawable.comm_signin_gif_diamo);
            }
        }
    }


    public void setDayTxt(String text) {
        if (dayText != null)
            dayText.setText(text);
    }

    public void setRewardTxt(String text) {
        if (rewardText != null)
            rewardText.setText(text);
    }
}
