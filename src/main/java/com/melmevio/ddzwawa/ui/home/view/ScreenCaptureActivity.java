/*
 * Builds two watermarked bitmaps from two drawables and shows the plain and the marked result in
 * two image views. It first stacks the second drawable onto the first and into each corner, then
 * writes a red text label in each corner and the centre. It also loads a remote picture through
 * Glide into a non-zooming SubScaleImageView, and sends the text field's trimmed contents through
 * SocketHelper when the button is tapped. onDestroy recycles the four bitmaps kept in fields.
 */
package com.melmevio.ddzwawa.ui.home.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.growingio.android.sdk.agent.VdsAgent;
import com.melmevio.ddzwawa.R;
import com.melmevio.ddzwawa.base.BaseActivity;
import com.melmevio.ddzwawa.base.BasePresenter;
import com.melmevio.ddzwawa.util.BitmapWatermark;
import com.melmevio.ddzwawa.util.SocketHelper;
import com.melmevio.ddzwawa.util.MessageCache;
import com.melmevio.ddzwawa.util.SafeHandler;
import com.melmevio.ddzwawa.widget.listener.SafeClickListener;
import com.melmevio.ddzwawa.widget.callback.SocketClient;
import com.melmevio.ddzwawa.widget.subscaleview.ImageSources;
import com.melmevio.ddzwawa.widget.subscaleview.SubScaleImageView;
import com.yyjr.commonlib.util.AccountUtil;
import com.yyjr.commonlib.util.PreferenceHelper;

import pl.droidsonroids.gif.GifImageView;

public class ScreenCaptureActivity extends BaseActivity {

    @BindView(R.id.sour_pic_title)
    TextView sourPicTitle;
    @BindView(R.id.watermark_pic_title)
    TextView watermarkPicTitle;
    @BindView(R.id.m_txt_to_recharge)
    TextView mTxtToRecharge;
    @BindView(R.id.ll_message)
    LinearLayout llMessage;
    @BindView(R.id.gv_anim)
    GifImageView gvAnim;
    @BindView(R.id.wartermark_pic)
    ImageView wartermarkPic;
    @BindView(R.id.iv_detail)
    SubScaleImageView ivDetail;
    @BindView(R.id.et_send_msg)
    EditText etSendMsg;
    @BindView(R.id.btn_send_msg)
    Button btnSendMsg;
    /**
     * Looked up with findViewById in initViews. watermarkImage uses the same id as the bound
     * wartermarkPic field.
     */
    private ImageView watermarkImage, sourPic;
    private Bitmap splashBitmap, wechatBitmap, composedBitmap, labeledBitmap;
    private MessageCache messageCache;
    private SocketClient messageSender;
    private int messageIndex;
    private boolean paused = false;

    @Override
    public void initViews() {
        messageCache = MessageCache.forUser(AccountUtil.getUserId());
        sourPic = findViewById(R.id.sour_pic);
        watermarkImage = findViewById(R.id.wartermark_pic);
        splashBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_splash);
        wechatBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_wechat_login);

        // Each call receives the previous call's result, so the marks build up on one bitmap and
        // the order decides which is drawn last.
        composedBitmap  = BitmapWatermark.overlay(splashBitmap, wechatBitmap);
        composedBitmap  = BitmapWatermark.watermarkBottomLeft(this, composedBitmap, wechatBitmap, 0 , 0);
        composedBitmap  = BitmapWatermark.watermarkBottomRight(this, composedBitmap, wechatBitmap, 0 , 0);
        composedBitmap  = BitmapWatermark.watermarkTopLeft(this, composedBitmap, wechatBitmap, 0 , 0);
        composedBitmap  = BitmapWatermark.watermarkTopRight(this, composedBitmap, wechatBitmap, 0 , 0);

        // The text pass starts from composedBitmap, so composedBitmap keeps only the image marks
        // and labeledBitmap adds the text. Every label uses the same size, colour and offsets.
        labeledBitmap = BitmapWatermark.textWatermarkTopLeft(this, composedBitmap, "左上角", 16, Color.RED, 20, 20);
        labeledBitmap = BitmapWatermark.textWatermarkBottomRight(this, labeledBitmap, "右下角", 16, Color.RED, 20, 20);
        labeledBitmap = BitmapWatermark.textWatermarkTopRight(this, labeledBitmap, "右上角", 16, Color.RED, 20, 20);
        labeledBitmap = BitmapWatermark.textWatermarkBottomLeft(this, labeledBitmap, "左下角", 16, Color.RED, 20, 20);

        labeledBitmap = BitmapWatermark.watermarkCenter(this, labeledBitmap, "中间", 16, Color.RED);

        // The source view shows the untouched splash image, and the other view shows the fully
        // labelled result.
        sourPic.setImageBitmap(splashBitmap);
        watermarkImage.setImageBitmap(labeledBitmap);
        // setFlags replaces every paint flag, which drops anti-aliasing, so the next line turns
        // anti-aliasing back on after enabling strike-through.
        sourPicTitle.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        sourPicTitle.getPaint().setAntiAlias(true);
        // Zoom is switched off, so the loaded picture is only displayed, not pinch-zoomed.
        ivDetail.setZoomEnabled(false);
        // asBitmap makes Glide deliver a Bitmap, which is why the raw SimpleTarget result can be
        // cast to Bitmap before it is handed to the image view.
        Glide.with(context).load("http://seopic.699pic.com/photo/40008/5738.jpg_wh1200.jpg").asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(new SimpleTarget() {
            @Override
            public void onResourceReady(Object resource, GlideAnimation glideAnimation) {
                showImage((Bitmap) resource, glideAnimation);
            }

            public void showImage(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                ivDetail.setImage(ImageSources.fromBitmap(resource));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        // The stored "message_index" is read again on every resume, falling back to 0 when none is
        // saved. paused tracks whether the activity is between onPause and onResume.
        messageIndex = PreferenceHelper.getInstance().getInt("message_index", 0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void initListeners() {
        btnSendMsg.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View view) {
                // Sent through the app's socket client, which sends only while it is connected.
                SocketHelper.send(VdsAgent.trackEditTextSilent(etSendMsg).toString().trim());
            }
        });

    }

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_test;
    }

    @Override
    public BasePresenter createPresenter() {
        // This screen runs without a presenter.
        return null;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // composedBitmap and labeledBitmap hold only the final result of each chain, so these four
        // are the only bitmaps recycled here.
        recycleBitmap(composedBitmap);
        recycleBitmap(labeledBitmap);
        recycleBitmap(splashBitmap);
        recycleBitmap(wechatBitmap);
    }

    private void recycleBitmap(Bitmap bitmap) {
        // Skipping null and already-recycled bitmaps keeps this call harmless if two fields refer
        // to the same bitmap or onDestroy repeats.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * No message id is handled. Returning false lets the Handler fall through to its own
     * handleMessage.
     */
    SafeHandler handler = new SafeHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                default:
                    return false;
            }
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields to views in the activity window once super.onCreate has run.
        ButterKnife.bind(this);
    }
}
