/*
 * Runs the live game-room screen: it builds a GameRoomPresenter, gives it two TextureViews for the
 * streams, enters the room, and renders what the presenter reports through the GameRoomView and
 * BannerView callbacks. RoomStateManager's current state decides what back, the title bar, the
 * banner and the support button do. Two main-thread Handlers run timed loops: one recolors a ring
 * of small icons every 500 ms, and the other plays a ready-go sequence and then asks the presenter
 * to start the session. Audio follows resume and pause, and the loops and room are released when a
 * finishing activity is destroyed.
 */
package com.melmevio.ddzwawa.ui.home.view;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.melmevio.ddzwawa.R;
import com.melmevio.ddzwawa.base.BasePresenter;
import com.melmevio.ddzwawa.base.BaseActivity;
import com.melmevio.ddzwawa.bean.BannerBean;
import com.melmevio.ddzwawa.bean.CurrPlayerBean;
import com.melmevio.ddzwawa.bean.RoomPlayerBean;
import com.melmevio.ddzwawa.bean.UMengEnum;
import com.melmevio.ddzwawa.event.PaySuccessEvent;
import com.melmevio.ddzwawa.event.ShareSuccessEvent;
import com.melmevio.ddzwawa.ui.home.contract.BannerContract;
import com.melmevio.ddzwawa.ui.home.presenter.GameRoomPresenter;
import com.melmevio.ddzwawa.util.Analytics;
import com.melmevio.ddzwawa.util.CornerRounder;
import com.melmevio.ddzwawa.util.LoginChecker;
import com.melmevio.ddzwawa.util.PageRouter;
import com.melmevio.ddzwawa.util.ServiceHelper;
import com.melmevio.ddzwawa.util.StatisticsHelper;
import com.melmevio.ddzwawa.view.BoldTextView;
import com.melmevio.ddzwawa.view.CircleImageView;
import com.melmevio.ddzwawa.view.CommonToolbar;
import com.melmevio.ddzwawa.view.CycleLayout;
import com.melmevio.ddzwawa.view.GameStateView;
import com.melmevio.ddzwawa.view.RoundCornerTransformation;
import com.melmevio.ddzwawa.widget.subscaleview.ImageSources;
import com.melmevio.ddzwawa.widget.subscaleview.SubScaleImageView;
import com.melmevio.ddzwawa.zego.RoomStateManager;
import com.melmevio.ddzwawa.zego.audio.AudioPlayer;
import com.melmevio.ddzwawa.zego.dialog.GameNormalDialog;
import com.melmevio.ddzwawa.zego.keys.GameState;
import com.yyjr.commonlib.util.AccountUtil;
import com.yyjr.commonlib.util.PreferenceHelper;
import com.yyjr.commonlib.util.ScreenUtils;
import com.yyjr.commonlib.image.ImageLoader;
import com.yyjr.commonlib.widget.banner.BGABanner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 直播界面
 */
public class PlayGameActivity extends BaseActivity implements BannerContract.BannerView {
    @BindView(R.id.activity_play)
    RelativeLayout activity_play;

    @BindView(R.id.m_status_bar_holder)
    FrameLayout mStatusBarHolder;

    @BindView(R.id.play_title)
    CommonToolbar play_title;

    @BindView(R.id.scrollView)
    ScrollView scrollView;

    //轮播图
    @BindView(R.id.adPic)
    CycleLayout adPic;
    @BindView(R.id.ad_banner)
    BGABanner ad_banner;

    // 跑马灯布局
    @BindView(R.id.lay_pmd_above)
    LinearLayout lay_pmd_above;
    @BindView(R.id.lay_pmd_down)
    RelativeLayout lay_pmd_down;
    @BindView(R.id.lay_pmd_down_1)
    RelativeLayout lay_pmd_down_1;
    @BindView(R.id.lay_pmd_down_2)
    RelativeLayout lay_pmd_down_2;
    @BindView(R.id.lay_pmd_down_3)
    RelativeLayout lay_pmd_down_3;
    @BindView(R.id.lay_pmd_left)
    RelativeLayout lay_pmd_left;
    @BindView(R.id.lay_pmd_right)
    LinearLayout lay_pmd_right;
    @BindView(R.id.img_tl)
    ImageView img_tl;
    @BindView(R.id.img_tr)
    ImageView img_tr;
    @BindView(R.id.img_dr)
    ImageView img_dr;
    @BindView(R.id.img_dl)
    ImageView img_dl;
    @BindView(R.id.img_dd)
    ImageView img_dd;

    //准备开始动画布局
    @BindView(R.id.beginningLay)
    RelativeLayout beginningLay;
    @BindView(R.id.beginningImg)
    ImageView beginningImg;

    //进场布局动画
    @BindView(R.id.loadingLay)
    RelativeLayout loadingLay;
    @BindView(R.id.loadingImg)
    ImageView loadingImg;
    @BindView(R.id.loadingBg)
    ImageView loadingBg;

    // 详情图片列表
    @BindView(R.id.picsLay)
    LinearLayout picsLay;

    /**
     * Holds the cost, queue and begin displays and the game controls; the presenter callbacks
     * below switch its controls on and off.
     */
    @BindView(R.id.playLay)
    GameStateView playLay;

    //当前玩家头像
    @BindView(R.id.headImg)
    CircleImageView headImg;
    @BindView(R.id.headImg_f)
    ImageView headImg_f;

    //当前玩家昵称
    @BindView(R.id.nameTxt)
    TextView nameTxt;

    //倒计时
    @BindView(R.id.timeLay)
    LinearLayout timeLay;
    @BindView(R.id.timeTxt)
    BoldTextView timeTxt;

    //当前信号
    @BindView(R.id.img_net)
    ImageView img_net;

    @BindView(R.id.videoLay)
    RelativeLayout videoLay;

    // 观看人数、排队人数
    @BindView(R.id.waitTxt)
    TextView waitTxt;
    @BindView(R.id.lineupTxt)
    TextView lineupTxt;

    // 视频
    @BindView(R.id.textureview1)
    TextureView textureview1;
    @BindView(R.id.textureview2)
    TextureView textureview2;

    // 切换摄像头
    @BindView(R.id.ibtn_switch_camera)
    ImageView ibtn_switch_camera;

    //客服
    @BindView(R.id.ibtn_service)
    ImageView ibtn_service;

    /**
     * Created in initViews and used by every listener, callback and lifecycle method below;
     * createPresenter returns this same field.
     */
    private GameRoomPresenter gameRoomPresenter;

    /**
     * Detail picture URLs from the last showRoomInfo that had any. The multi-picture load
     * callbacks read this list's size when each bitmap arrives, to find the last picture.
     */
    private ArrayList<String> detailPics = new ArrayList<String>();

    /**
     * Marquee icons for each border side. They are created on the first layoutMarquee tick and
     * only recolored after that; downOneIcons is used while counting down and downIcons otherwise.
     */
    private ArrayList<ImageView> aboveIcons = new ArrayList<ImageView>();
    private ArrayList<ImageView> rightIcons = new ArrayList<ImageView>();
    private ArrayList<ImageView> downIcons = new ArrayList<ImageView>();
    private ArrayList<ImageView> leftIcons = new ArrayList<ImageView>();
    private ArrayList<ImageView> downOneIcons = new ArrayList<ImageView>();
    private ArrayList<ImageView> unusedIcons = new ArrayList<ImageView>();
    private ArrayList<ImageView> unusedIcons2 = new ArrayList<ImageView>();
    /**
     * True from showCountdown until showIdle. layoutMarquee reads it to choose between the
     * three-part bottom border and the single bottom row.
     */
    boolean isCountingDown;

    /**
     * Parallel lists indexed by banner position: the click delegate looks up skipBeans at the same
     * position the banner shows from imageUrls.
     */
    private List<String> imageUrls = new ArrayList<String>();
    private List<String> imageTitles = new ArrayList<String>();
    private List<BannerBean.SkipBean> skipBeans = new ArrayList<>();

    /**
     * Laid-out size of the first banner image. It is set when that bitmap arrives and copied into
     * adPic's layout params.
     */
    int adWidth;
    int adHeight;

    @Override
    public void initViews() {
        // Immersive flags are applied first; the global-layout listener in initListeners applies
        // them again after each layout pass.
        applyStatusBar();
        // 获得页面跳转传递的位置信息
        String position_id = getIntent().getStringExtra("position_id");

        gameRoomPresenter = new GameRoomPresenter(this);

        // 传递了POSITION_ID才设置
        if (!TextUtils.isEmpty(position_id)) {
            // Set before enterRoom is called below, so the position id is already in place when
            // the room is entered.
            gameRoomPresenter.setPositionId(position_id);
        }

        // 重置游戏房间状态
        RoomStateManager.getInstance().setCurrentState(GameState.Ended);

        // 多媒体流,准备好视频播放器
        gameRoomPresenter.primaryView = textureview1;
        // Both stream views are assigned before enterRoom. The shared room state was reset to
        // Ended just above, so until the presenter changes it, back and the title's left button
        // take the plain exit path rather than the leave-queue prompt.
        gameRoomPresenter.secondaryView = textureview2;

        // 进入房间，开始直播
        gameRoomPresenter.enterRoom();

        // 视频标题栏
        play_title.showTitleImage();
        // Same rule as onKeyDown: while queued (WaitingBoard), leaving goes through the
        // presenter's leave-queue dialog with ACTION_EXIT. In any other state the room is exited
        // at once and all sounds stop.
        play_title.setTitleLeftClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (RoomStateManager.getInstance().getCurrentState() == GameState.WaitingBoard) {
                    gameRoomPresenter.showLeaveQueueDialog(GameRoomPresenter.ACTION_EXIT);
                } else {
                    gameRoomPresenter.exitRoom();
                    AudioPlayer.getInstance().stopAll();
                }
            }
        });
        play_title.setRightImageButton(R.drawable.ic_share_icon);
        play_title.setTitleRightClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Opens the stored invite URL with ?activity_type=4 appended to it.
                String invite_friend_url = PreferenceHelper.getInstance().getString("invite_friend_url");
                PageRouter.openUrl(PlayGameActivity.this, invite_friend_url + "?activity_type=4");
            }
        });

        play_title.setLeftImageButton(R.drawable.ic_back_white);
        play_title.setBackgroundColor(Color.parseColor("#ffffb4c8"));

        play_title.setTitleImageResource(R.drawable.ic_title_white);

        play_title.setDividerLineVisible(false);

        // 设置statusbar占位的高度
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) mStatusBarHolder.getLayoutParams();
        param.height = ScreenUtils.getStatusBarHeight(this);
        mStatusBarHolder.setLayoutParams(param);

        // 视频加载gif
        Glide.with(this).load(R.drawable.gif_welcome).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(loadingImg);

        //视频加载背景
        String backgroundUrl = getIntent().getStringExtra("product_pic");
        // Blurred copy of the product picture passed in the intent. It sits behind the loading
        // animation until showPlayingState hides loadingLay.
        Glide.with(this).load(backgroundUrl)
                .bitmapTransform(new jp.wasabeef.glide.transformations.BlurTransformation(this, 8, 3))
                .into(loadingBg);

        //信号
        img_net.setImageResource(R.drawable.ic_icon_wifiw);

        //跑马灯
        marqueeHandler.sendEmptyMessage(1);

        // The first marquee message was sent just above, and from then on the loop keeps itself
        // running. Controls stay disabled until showCountdown or showPlayingState enables them.
        playLay.disableControls();

    }

    @Override
    public void applyStatusBar() {
        if (AccountUtil.isImmersiveMode(this)) {
            // API 12 to 18 get View.GONE passed as the flag value. API 19 and up get sticky
            // immersive mode, which hides the navigation and status bars and lets a swipe show
            // them for a short time.
            if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
                View v = this.getWindow().getDecorView();
                v.setSystemUiVisibility(View.GONE);
            } else if (Build.VERSION.SDK_INT >= 19) {
                //for new api versions.
                View decorView = getWindow().getDecorView();
                int uiOptions =
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

                decorView.setSystemUiVisibility(uiOptions);
            }
        }
    }

    @Override
    public void showBanner(BannerBean bannerBean) {
        // A null or empty list does nothing, so the banner keeps its previous content; showEmpty
        // is the call that hides it.
        if (!(bannerBean.list == null || bannerBean.list.size() <= 0)) {

            //显示轮播图
            adPic.setVisibility(View.VISIBLE);
            ad_banner.setVisibility(View.VISIBLE);

            // The three lists are rebuilt together so they keep the same length. Titles are blank
            // strings, one per image, because setData takes a title for each URL.
            imageUrls.clear();
            imageTitles.clear();
            skipBeans.clear();
            for (int i = 0; i < bannerBean.list.size(); i++) {
                imageUrls.add(bannerBean.list.get(i).image_url);
                imageTitles.add("");
                skipBeans.add(bannerBean.list.get(i).skip);
            }
            // 只有一张时不自动轮播
            if (bannerBean.list.size() == 1) {
                ad_banner.setAutoPlayAble(false);
            }
            ad_banner.setData(imageUrls, imageTitles);
        }
    }

    /**
     * BannerView's loading state: the banner keeps what it shows until showBanner or showEmpty
     * (the presenter never calls this).
     */
    @Override
    public void showLoading() {
    }

    /**
     * Hides only adPic. ad_banner's own visibility and data stay as they were.
     */
    @Override
    public void showEmpty() {
        //隐藏轮播图
        adPic.setVisibility(View.GONE);
    }

    @Override
    public void initListeners() {

        // Read once here and captured by the banner delegate for the analytics label.
        String productName = getIntent().getStringExtra("product_name");

        //轮播图监听
        ad_banner.setDelegate(new BGABanner.Delegate() {

            @Override
            public void onBannerItemClick(BGABanner banner, View itemView, Object model, int position) {

                // Clicks do nothing until showBanner has filled skipBeans. A user who is not
                // logged in goes to the login screen. A queued user gets the leave-queue dialog
                // with -1 as the action. Otherwise the click is logged, routed by the entry's type
                // and data, and audio stops.
                if (skipBeans != null && skipBeans.size() > 0) {
                    if (LoginChecker.isLoggedIn()) {

                        if (RoomStateManager.getInstance().getCurrentState() == GameState.WaitingBoard) {
                            gameRoomPresenter.showLeaveQueueDialog(-1);
                        } else {

                            //友盟统计 轮播图
                            if (!TextUtils.isEmpty(skipBeans.get(position).advisement_name)) {
                                HashMap<String, String> param = new HashMap<>();
                                // Label example: advisement_name "sale" in a room opened with
                                // product_name "bear" is logged as "sale_bear".
                                param.put("advisement_name", skipBeans.get(position).advisement_name + "_" + productName);
                                Analytics.onEvent(PlayGameActivity.this, UMengEnum.BTN_ROOM_DETAIL_BANNER, param);
                            }

                            PageRouter.open(PlayGameActivity.this, skipBeans.get(position).type, skipBeans.get(position).data);
                            AudioPlayer.getInstance().stopAll();
                        }
                    } else {
                        navigateTo(ThirdPartyLoginActivity.class);
                    }
                }
            }
        });

        // Re-applies the immersive flags after every layout pass of the play area, so they come
        // back if a layout change or the system cleared them.
        playLay.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                applyStatusBar();
            }
        });

        // The presenter drives the screen through these callbacks; each one touches only views and
        // this activity's fields.
        gameRoomPresenter.setGameView(new GameRoomPresenter.GameRoomView() {
            @Override
            public void showPrice(String price) {
                playLay.setCostText(price);
            }

            @Override
            public void showIdle() {
                // Idle: hide the countdown, show the begin button, restore scrolling, and clear
                // isCountingDown so the next marquee tick draws the single bottom row again.
                timeLay.setVisibility(View.INVISIBLE);
                playLay.showBeginButton();
                enableScroll();
                isCountingDown = false;
            }

            @Override
            public void showQueuePosition(int position) {
                playLay.showQueuePosition(position);
                // The queue position is also stored as a string for the statistics helper.
                StatisticsHelper.getInstance().setNowQueueNum(position + "");
            }

            @Override
            public void showMessage(String message) {

            }

            @Override
            public void showCountdown(String sec) {
                // Each countdown tick enables the controls again and sets isCountingDown, so the
                // next marquee tick draws the three-part bottom border.
                playLay.enableControls();

                isCountingDown = true;

                playLay.showGoState(sec);
                timeLay.setVisibility(View.VISIBLE);
                timeTxt.setText(sec.length() > 1 ? sec : sec);
            }

            @Override
            public void showTimeout() {

            }

            @Override
            public void showWaitingResult() {

            }

            @Override
            public void showTotalPlayers(String totalPlayersCount) {
                // Both counts arrive as strings. They are shown with a suffix and stored as given
                // for statistics.
                waitTxt.setText(totalPlayersCount + " 人观看");
                StatisticsHelper.getInstance().setWatchNum(totalPlayersCount);
            }

            @Override
            public void showQueueSize(String size) {
                lineupTxt.setText(size + " 人排队");
                StatisticsHelper.getInstance().setQueueNum(size);
            }

            @Override
            public void showRoomInfo(RoomPlayerBean roomPlayerBean, boolean isRandom) {
                // With no detail pictures, the current ones stay in place, including the
                // placeholder from initData. Otherwise they are replaced: a single picture goes
                // into a non-zooming SubScaleImageView that shows the placeholder until the
                // center-cropped, rounded bitmap arrives, and several pictures go into plain
                // ImageViews stacked in order.
                if (roomPlayerBean.getData().getDetail_pic() == null || roomPlayerBean.getData().getDetail_pic().size() <= 0) {
                    //不设置
                } else {
                    detailPics = roomPlayerBean.getData().getDetail_pic();
                    picsLay.removeAllViews();
                    if (detailPics == null || detailPics.size() == 0) {
                        //不设置
                    } else if (detailPics.size() == 1) {
                        String picUrl = detailPics.get(0);
                        final SubScaleImageView view = new SubScaleImageView(context);
                        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        view.setImage(ImageSources.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_detail_bg)));
                        view.setZoomEnabled(false);
                        picsLay.addView(view);
                        Glide.with(context).load(picUrl).asBitmap().transform(new CenterCrop(context), new RoundCornerTransformation(context, 4)).into(new SimpleTarget() {
                            @Override
                            public void onResourceReady(Object resource, GlideAnimation glideAnimation) {
                                Bitmap bm = (Bitmap) resource;
                                showBitmap(bm, glideAnimation);
                            }

                            public void showBitmap(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                view.setImage(ImageSources.fromBitmap(resource));
                            }

                        });

                    } else {
                        for (int i = 0; i < detailPics.size(); i++) {
                            final String picUrl = detailPics.get(i);
                            final int position = i;
                            final ImageView pic = new ImageView(context);
                            pic.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                            pic.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            pic.setAdjustViewBounds(true);//如果子ImageView的适当调整边界以保持其内宽高比的ImageView的adjustViewBounds属性设置为true
                            // Width is capped at the screen width and height at five screen
                            // widths, so with adjustViewBounds a very tall picture fits a 1:5 box.
                            // For example, a 1080 px wide screen allows at most 5400 px of height.
                            pic.setMaxWidth(ScreenUtils.getScreenWidth(context));
                            pic.setMaxHeight(ScreenUtils.getScreenWidth(context) * 5);
                            picsLay.addView(pic);

                            // Each picture gets its own rounder with a 4 dp radius, which is
                            // applied only at the outer edges of the stack.
                            final CornerRounder cornerRounder = new CornerRounder();
                            cornerRounder.setRadius(ScreenUtils.dpToPx(context, 4));
                            Glide.with(context).load(picUrl).asBitmap().into(new SimpleTarget() {

                                @Override
                                public void onResourceReady(Object resource, GlideAnimation glideAnimation) {
                                    Bitmap bm = (Bitmap) resource;
                                    showBitmap(bm, glideAnimation);
                                }

                                public void showBitmap(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                    // Only the stack's outer corners are rounded: the first
                                    // picture gets rounded top corners and the last gets rounded
                                    // bottom corners, so three pictures come out top, none,
                                    // bottom. position is fixed for each loop pass, while
                                    // detailPics.size() is read when the bitmap arrives.
                                    if (position == 0) {
                                        cornerRounder.setEdge(CornerRounder.Edge.TOP);
                                        resource = cornerRounder.cropBitmap(resource, resource.getWidth(), resource.getHeight());
                                    } else if (position == detailPics.size() - 1) {
                                        cornerRounder.setEdge(CornerRounder.Edge.BOTTOM);
                                        resource = cornerRounder.cropBitmap(resource, resource.getWidth(), resource.getHeight());
                                    }
                                    pic.setImageBitmap(resource);
                                }

                            });
                        }
                    }
                }
                // Player details are applied even when there were no pictures. If the room was not
                // entered at random, only the currency is shown. A random entry also fills in the
                // name and avatar, then the currency.
                RoomPlayerBean.PlayerBean.Player player = roomPlayerBean.getData().getPlayer();
                if (player != null) {
                    if (!isRandom) { // 不是随机进入的房间
                        playLay.setZsText(roomPlayerBean.getData().getCurrency() + "");
                    } else {
                        // The idle label appears only when both nickname and picture are empty; a
                        // picture with no nickname gives a blank name. For example, an empty
                        // nickname with a picture set gives "", and both empty gives 空闲中.
                        if ((!TextUtils.isEmpty(player.getNick_name())) || (!TextUtils.isEmpty(player.getUser_pic()))) {
                            nameTxt.setText(TextUtils.isEmpty(player.getNick_name()) ? "" : player.getNick_name());
                        } else {
                            nameTxt.setText(TextUtils.isEmpty(player.getNick_name()) ? "空闲中" : player.getNick_name());
                        }

                        // An empty picture uses the circular headImg with the default drawable,
                        // and a URL uses headImg_f. Only the chosen view is visible.
                        if (TextUtils.isEmpty(player.getUser_pic())) {
                            headImg.setVisibility(View.VISIBLE);
                            headImg_f.setVisibility(View.INVISIBLE);
                        } else {
                            headImg.setVisibility(View.INVISIBLE);
                            headImg_f.setVisibility(View.VISIBLE);
                        }

                        ImageLoader.loadImageWithBorder(PlayGameActivity.this,
                                player.getUser_pic(),
                                TextUtils.isEmpty(player.getUser_pic()) ? headImg : headImg_f,
                                R.drawable.comm_acc_img_mrtx, false);

                        playLay.setZsText(roomPlayerBean.getData().getCurrency() + "");
                    }
                }
            }

            @Override
            public void showCurrentPlayer(CurrPlayerBean currPlayerBean) {

                // A null player means nobody is playing. The idle label is shown and the default
                // avatar is loaded into headImg by passing an empty URL.
                if (currPlayerBean == null) {
                    headImg.setVisibility(View.VISIBLE);
                    headImg_f.setVisibility(View.INVISIBLE);
                    nameTxt.setText("空闲中");
                    ImageLoader.loadImageWithBorder(PlayGameActivity.this, "", headImg, R.drawable.comm_acc_img_mrtx, false);
                } else {
                    // Uses the same avatar and name rules as the random-entry branch of
                    // showRoomInfo.
                    CurrPlayerBean.PlayerBean playerBean = currPlayerBean.getData();

                    if (TextUtils.isEmpty(playerBean.getUser_pic())) {
                        headImg.setVisibility(View.VISIBLE);
                        headImg_f.setVisibility(View.INVISIBLE);
                    } else {
                        headImg.setVisibility(View.INVISIBLE);
                        headImg_f.setVisibility(View.VISIBLE);
                    }

                    ImageLoader.loadImageWithBorder(PlayGameActivity.this,
                            playerBean.getUser_pic(),
                            TextUtils.isEmpty(playerBean.getUser_pic()) ? headImg : headImg_f,
                            R.drawable.comm_acc_img_mrtx, false);
                    if ((!TextUtils.isEmpty(playerBean.getNick_name())) || (!TextUtils.isEmpty(playerBean.getUser_pic()))) {
                        nameTxt.setText(TextUtils.isEmpty(playerBean.getNick_name()) ? "" : playerBean.getNick_name());
                    } else {
                        nameTxt.setText(TextUtils.isEmpty(playerBean.getNick_name()) ? "空闲中" : playerBean.getNick_name());
                    }
                }
            }

            @Override
            public void showPlayingState() {
                // Video is playing: the controls are enabled and the loading overlay is removed.
                // showLoading reverses both.
                playLay.enableControls();
                loadingLay.setVisibility(View.GONE);
            }

            @Override
            public void showLoading() {
                playLay.disableControls();
                loadingLay.setVisibility(View.VISIBLE);
            }

            @Override
            public void prepareDisplay() {
                // Only the start buttons are disabled here; the other controls keep their current
                // state.
                playLay.disableStartButtons();
            }

            @Override
            public void showBoarding() {
                playLay.disableControls();
            }

            @Override
            public void showGameReady() {
                // The order matters. Scrolling to the top comes before the touch lock, so a tall
                // screen is locked at the top. Message 3 then starts the ready-go sequence, which
                // ends in startGameSession.
                playLay.disableControls();
                scrollView.scrollTo(0, 0);
                disableScrollOnTallScreen();

                //加载动画
                beginningHandler.sendEmptyMessage(3);
            }

            @Override
            public void showSignal(int level) {
                // Levels 0 to 4 each pick an icon; any other level leaves the current icon
                // unchanged. initViews starts with the level-0 icon.
                switch (level) {
                    case 0:
                        img_net.setImageResource(R.drawable.ic_icon_wifiw);
                        break;
                    case 1:
                        img_net.setImageResource(R.drawable.ic_icon_wific);
                        break;
                    case 2:
                        img_net.setImageResource(R.drawable.ic_icon_wifibh);
                        break;
                    case 3:
                        img_net.setImageResource(R.drawable.ic_icon_wifiyb);
                        break;
                    case 4:
                        img_net.setImageResource(R.drawable.ic_icon_wifih);
                        break;
                }
            }
        });
        // Clicks on the game-state view and the camera-switch button go straight to listeners
        // owned by the presenter.
        playLay.setGameStateViewClickCallBack(gameRoomPresenter.stateListener);

        ibtn_switch_camera.setOnClickListener(gameRoomPresenter.switchStreamListener);

        ibtn_service.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Each exit path asks in its own way: a queued player gets the leave-queue prompt
                // for customer service, and a player in a game must confirm before support opens.
                // Anyone else goes straight to customer service.
                if (RoomStateManager.getInstance().getCurrentState() == GameState.WaitingBoard) {
                    gameRoomPresenter.showLeaveQueueDialog(GameRoomPresenter.ACTION_CUSTOMER_SERVICE);
                } else if (RoomStateManager.getInstance().getCurrentState() == GameState.Boarding) {
                    final GameNormalDialog dialog = new GameNormalDialog();
                    dialog.setBackgroundRes(R.drawable.comm_tk_img_phone);
                    dialog.setContent("正在游戏中,是否离开房间?");
                    dialog.setListener(new GameNormalDialog.NormalListener() {
                        @Override
                        public void onCancel() {
                            dialog.dismiss();
                        }

                        @Override
                        public void onSure() {
                            dialog.dismiss();
                            ServiceHelper.getInstance().start(context);
                        }
                    });
                    FragmentManager fragmentManager = getFragmentManager();
                    if (!(dialog instanceof DialogFragment)) {
                        dialog.show(fragmentManager, "GameDialog");
                    } else {
                        VdsAgent.showDialogFragment((DialogFragment) dialog, fragmentManager, "GameDialog");
                    }
                } else {
                    ServiceHelper.getInstance().start(context);
                }
            }
        });

        // Tapping the avatar only records an analytics event; it changes no room state.
        headImg.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                //友盟统计 直播大厅 -- 点击准备开始
                Analytics.onEvent(PlayGameActivity.this.context, UMengEnum.BTN_ROOM_DETAIL_RETAIL_READY_START);
            }
        });

    }

    @Override
    public void initData() {
        // 添加默认照片
        final SubScaleImageView view = new SubScaleImageView(context);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        view.setImage(ImageSources.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_detail_bg)));
        view.setZoomEnabled(false);
        // This placeholder stays until showRoomInfo receives at least one detail picture and
        // clears picsLay.
        picsLay.addView(view);

        //设置按钮不可用
        playLay.disableControls();

        // Only the first banner item is loaded as a raw bitmap, so that its size can set adPic's
        // height. Later items load through ImageLoader and fit the height the first one set.
        ad_banner.setAdapter(new BGABanner.Adapter<ImageView, String>() {
            @Override
            public void fillBannerItem(BGABanner banner, final ImageView imageView, final String path, final int position) {
                if (position == 0) {
                    Glide.with(PlayGameActivity.this.context).load(path).asBitmap().into(new SimpleTarget() {
                        @Override
                        public void onResourceReady(Object resource, GlideAnimation glideAnimation) {
                            Bitmap bm = (Bitmap) resource;
                            showBitmap(bm, glideAnimation);
                        }

                        public void showBitmap(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            imageView.setImageBitmap(resource);
                            adWidth = imageView.getWidth();
                            // Height keeps the bitmap's aspect ratio at the view's laid-out width,
                            // rounded up. A 1000 px wide view and a 750x300 bitmap give
                            // ceil(1000*300/750) = 400. A view that has not been laid out yet has
                            // width 0, which gives a height of 0.
                            adHeight = (int) Math.ceil((float) imageView.getWidth() * resource.getHeight() / resource.getWidth());

                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) adPic.getLayoutParams();
                            layoutParams.height = adHeight;
                            layoutParams.width = adWidth;

                            adPic.setLayoutParams(layoutParams);

                        }
                    });
                } else {
                    //加载网络图片
                    ImageLoader.loadImage(PlayGameActivity.this, path, imageView);
                }
            }
        });
        // The room's banner, for the position_id the room was opened with.
        gameRoomPresenter.loadBannerList();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_play;
    }

    @Override
    public BasePresenter createPresenter() {
        // Returns the field set in initViews, so it is null if called before initViews.
        return gameRoomPresenter;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The loops stop and the room is released when the screen is finishing.
        if (isFinishing()) {
            beginningHandler.removeCallbacksAndMessages(null);
            marqueeHandler.removeCallbacksAndMessages(null);

            gameRoomPresenter.releaseRoom();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed by the room logic below: it asks (queued or playing) or exits the room.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (RoomStateManager.getInstance().getCurrentState() == GameState.WaitingBoard) {
                gameRoomPresenter.showLeaveQueueDialog(GameRoomPresenter.ACTION_EXIT);
            } else {
                gameRoomPresenter.exitRoom();
                AudioPlayer.getInstance().stopAll();
            }
            // Returning true stops the default back handling, so the activity is not finished
            // here.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Background music starts on each resume and all audio stops on each pause, so sound
        // follows the screen being in the foreground.
        AudioPlayer.getInstance().playBgm();
    }

    @Override
    protected void onPause() {
        super.onPause();

        AudioPlayer.getInstance().stopAll();

    }

    //--滑动布局START-----------------------------------------------------------------------------------------------------------
    private void disableScrollOnTallScreen() {
        // Only screens at least 1280 px tall are locked. The listener returns true and so consumes
        // every touch, and the ScrollView never sees a drag; shorter screens keep scrolling during
        // play.
        boolean canScroll = true;
        int screenHeight = ScreenUtils.getScreenHeight(this);
        if (screenHeight >= 1280) {
            canScroll = false;
        }

        if (!canScroll) {
            scrollView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        }
    }

    private void enableScroll() {
        // Replaces any blocking listener with one that consumes nothing, so touches reach the
        // ScrollView again.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
    }

    /**
     * Each call recolors the whole ring in a fixed order: top-left corner, top row, top-right
     * corner, right column, bottom-right corner, bottom, bottom-left corner, left column. Each
     * icon takes the next color from nextMarqueeIcon, and each side's icons are created the first
     * time that side is drawn.
     */
    private void layoutMarquee() {
        //重置
        lay_pmd_down_1.setVisibility(View.GONE);
        lay_pmd_down_2.setVisibility(View.GONE);
        lay_pmd_down_3.setVisibility(View.GONE);
        lay_pmd_down.setVisibility(View.GONE);

        // Gaps between 14 dp icons. Rows share the width left after 36 dp and 182 dp, split 14
        // ways, and columns share 409 dp minus 224 dp, split 17 ways. At 3 px per dp on a 1080 px
        // wide screen, rowIconGap = (1080-108-546)/14 = 30 and columnIconGap = (1227-672)/17 = 32
        // after integer division.
        int rowIconGap = (ScreenUtils.getScreenWidth(this) - ScreenUtils.dpToPx(this, 36) - ScreenUtils.dpToPx(this, 182)) / 14;
        int columnIconGap = (ScreenUtils.dpToPx(this, 409) - ScreenUtils.dpToPx(this, 224)) / 17;
        int sizeX = ScreenUtils.getScreenWidth(this) - ScreenUtils.dpToPx(this, 36);
        img_tl.setImageResource(nextMarqueeIcon());

        if (aboveIcons.size() > 0) {
            for (ImageView icon : aboveIcons) {
                icon.setImageResource(nextMarqueeIcon());
            }
        } else {
            // An icon is placed while a full icon plus gap still fits. With sizeX = 972 and a step
            // of 42 + 30 = 72, x runs 0, 72 … 864 and the row gets 13 icons; at x = 936 only 36 px
            // remain.
            for (int x = 0; sizeX - x >= ScreenUtils.dpToPx(this, 14) + rowIconGap; x = x + ScreenUtils.dpToPx(this, 14) + rowIconGap) {
                ImageView icon = new ImageView(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtils.dpToPx(this, 14), ScreenUtils.dpToPx(this, 14));
                params.setMargins(rowIconGap, 0, 0, 0);
                icon.setLayoutParams(params);
                lay_pmd_above.addView(icon);
                aboveIcons.add(icon);
                icon.setImageResource(nextMarqueeIcon());
            }
        }
        img_tr.setImageResource(nextMarqueeIcon());

        sizeX = ScreenUtils.dpToPx(this, 409);
        if (rightIcons.size() > 0) {
            for (ImageView icon : rightIcons) {
                icon.setImageResource(nextMarqueeIcon());
            }
        } else {
            // With sizeX = 1227 and a step of 42 + 32 = 74, x runs 0 to 1110 and the right column
            // gets 16 icons.
            for (int x = 0; sizeX - x >= ScreenUtils.dpToPx(this, 14) + columnIconGap; x = x + ScreenUtils.dpToPx(this, 14) + columnIconGap) {
                ImageView icon = new ImageView(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtils.dpToPx(this, 14), ScreenUtils.dpToPx(this, 14));
                params.setMargins(0, columnIconGap, 0, 0);
                icon.setLayoutParams(params);
                lay_pmd_right.addView(icon);
                rightIcons.add(icon);
                icon.setImageResource(nextMarqueeIcon());
            }
        }
        img_dr.setImageResource(nextMarqueeIcon());

        // Counting down shows the three bottom parts, and otherwise the single bottom row shows.
        // The other mode's parts stay GONE from the reset at the top.
        if (isCountingDown) {
            lay_pmd_down_1.setVisibility(View.VISIBLE);
            lay_pmd_down_2.setVisibility(View.VISIBLE);
            lay_pmd_down_3.setVisibility(View.VISIBLE);
        } else {
            lay_pmd_down.setVisibility(View.VISIBLE);
        }

        if (isCountingDown) {
            // The first bottom part is narrower than the single row by 140 dp plus 18 dp.
            sizeX = ScreenUtils.getScreenWidth(this) - ScreenUtils.dpToPx(this, 140) - ScreenUtils.dpToPx(this, 18);
        } else {
            sizeX = ScreenUtils.getScreenWidth(this) - ScreenUtils.dpToPx(this, 36);
        }

        if (isCountingDown) {
            if (downOneIcons.size() > 0) {
                for (ImageView icon : downOneIcons) {
                    icon.setImageResource(nextMarqueeIcon());
                }
            } else {
                for (int x = 0; sizeX - x >= ScreenUtils.dpToPx(this, 14) + rowIconGap; x = x + ScreenUtils.dpToPx(this, 14) + rowIconGap) {
                    ImageView icon = new ImageView(this);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ScreenUtils.dpToPx(this, 14), ScreenUtils.dpToPx(this, 14));
                    // Left margins count back from the right end of the part, so the icon for x =
                    // 0 sits rightmost and the colors along the bottom run right to left.
                    params.setMargins(sizeX - ScreenUtils.dpToPx(this, 14) - x - rowIconGap, ScreenUtils.dpToPx(this, 2), 0, 0);
                    icon.setLayoutParams(params);
                    lay_pmd_down_1.addView(icon);
                    downOneIcons.add(icon);
                    icon.setImageResource(nextMarqueeIcon());
                }
            }

            // Fixed width of the middle bottom part. Its three icons are placed by hand rather
            // than by the loop, and each tick's three replace the last tick's.
            sizeX = ScreenUtils.dpToPx(this, 76);
            lay_pmd_down_2.removeAllViews();
            for (int i = 0; i < 3; i++) {
                if (i == 0) {
                    ImageView icon = new ImageView(this);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ScreenUtils.dpToPx(this, 14), ScreenUtils.dpToPx(this, 14));
                    params.setMargins(sizeX - ScreenUtils.dpToPx(this, 14) - ScreenUtils.dpToPx(this, 2), ScreenUtils.dpToPx(this, 17), ScreenUtils.dpToPx(this, 2), 0);
                    icon.setLayoutParams(params);
                    lay_pmd_down_2.addView(icon);
                    icon.setImageResource(nextMarqueeIcon());
                } else if (i == 1) {
                    ImageView icon = new ImageView(this);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ScreenUtils.dpToPx(this, 14), ScreenUtils.dpToPx(this, 14));
                    params.setMargins(sizeX - ScreenUtils.dpToPx(this, 38) - ScreenUtils.dpToPx(this, 9), ScreenUtils.dpToPx(this, 3), ScreenUtils.dpToPx(this, 5), 0);
                    icon.setLayoutParams(params);
                    lay_pmd_down_2.addView(icon);
                    icon.setImageResource(nextMarqueeIcon());
                } else if (i == 2) {
                    ImageView icon = new ImageView(this);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ScreenUtils.dpToPx(this, 14), ScreenUtils.dpToPx(this, 14));
                    params.setMargins(ScreenUtils.dpToPx(this, 2), ScreenUtils.dpToPx(this, 16), ScreenUtils.dpToPx(this, 5), 0);
                    icon.setLayoutParams(params);
                    lay_pmd_down_2.addView(icon);
                    icon.setImageResource(nextMarqueeIcon());
                }
            }
            // img_dd is recolored only in countdown mode, after the middle part and before img_dl.
            img_dd.setImageResource(nextMarqueeIcon());

        } else {
            //一行
            if (downIcons.size() > 0) {
                for (ImageView icon : downIcons) {
                    icon.setImageResource(nextMarqueeIcon());
                }
            } else {
                for (int x = 0; sizeX - x >= ScreenUtils.dpToPx(this, 14) + rowIconGap; x = x + ScreenUtils.dpToPx(this, 14) + rowIconGap) {
                    ImageView icon = new ImageView(this);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ScreenUtils.dpToPx(this, 14), ScreenUtils.dpToPx(this, 14));
                    // With sizeX = 972 and a step of 72, x = 0 gets a left margin of 972 - 42 - 0
                    // - 30 = 900, and x = 864 gets 36.
                    params.setMargins(sizeX - ScreenUtils.dpToPx(this, 14) - x - rowIconGap, ScreenUtils.dpToPx(this, 2), 0, 0);
                    icon.setLayoutParams(params);
                    lay_pmd_down.addView(icon);
                    downIcons.add(icon);
                    icon.setImageResource(nextMarqueeIcon());
                }
            }
        }
        img_dl.setImageResource(nextMarqueeIcon());
        sizeX = ScreenUtils.dpToPx(this, 409);
        if (leftIcons.size() > 0) {
            for (ImageView icon : leftIcons) {
                icon.setImageResource(nextMarqueeIcon());
            }
        } else {
            for (int x = 0; sizeX - x >= ScreenUtils.dpToPx(this, 14) + columnIconGap; x = x + ScreenUtils.dpToPx(this, 14) + columnIconGap) {
                ImageView icon = new ImageView(this);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ScreenUtils.dpToPx(this, 14), ScreenUtils.dpToPx(this, 14));
                // Top margins count up from the bottom of the 409 dp column, so the left side's
                // colors run bottom to top and close the ring. With the numbers above, x = 0 gets
                // 1227 - 0 - 42 - 32 = 1153 and x = 1110 gets 43.
                params.setMargins(ScreenUtils.dpToPx(this, 1), sizeX - x - ScreenUtils.dpToPx(this, 14) - columnIconGap, 0, 0);
                icon.setLayoutParams(params);
                lay_pmd_left.addView(icon);
                leftIcons.add(icon);
                icon.setImageResource(nextMarqueeIcon());
            }
        }
    }

    //--滑动布局END-----------------------------------------------------------------------------------------------------------

    // ------------------跑马灯 START-----------------------------------------------------------------------------------------
    int marqueeState = 0;

    /**
     * Four messages chain in a loop, each 500 ms after the last: 1, 2, 3, 4, then 1 again. They
     * set marqueeState to 1, 2, 3 and then 0 before redrawing, so every tick starts the ring one
     * color further on and the colors appear to move. The loop runs until onDestroy clears the
     * handler while finishing.
     */
    Handler marqueeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    marqueeState = 1;
                    layoutMarquee();
                    marqueeHandler.sendEmptyMessageDelayed(2, 500);
                    break;
                case 2:
                    marqueeState = 2;
                    layoutMarquee();
                    marqueeHandler.sendEmptyMessageDelayed(3, 500);
                    break;
                case 3:
                    marqueeState = 3;
                    layoutMarquee();
                    marqueeHandler.sendEmptyMessageDelayed(4, 500);
                    break;
                case 4:
                    marqueeState = 0;
                    layoutMarquee();
                    marqueeHandler.sendEmptyMessageDelayed(1, 500);
                    break;
            }
        }
    };

    /**
     * Returns the color for marqueeState and advances the state, wrapping from 3 to 0; states 0,
     * 1, 2 and 3 give ic_img_huang, ic_img_fen, ic_img_lv and ic_img_lan. A tick that starts at
     * state 1 colors img_tl fen, the next icon lv, then lan, then huang, and so on.
     */
    @DrawableRes
    private int nextMarqueeIcon() {
        int resId = R.drawable.ic_img_huang;
        switch (marqueeState) {
            case 0:
                marqueeState++;
                break;
            case 1:
                marqueeState++;
                resId = R.drawable.ic_img_fen;
                break;
            case 2:
                marqueeState++;
                resId = R.drawable.ic_img_lv;
                break;
            case 3:
                marqueeState = 0;
                resId = R.drawable.ic_img_lan;
                break;
        }
        return resId;
    }

    // ------------------跑马灯 END-----------------------------------------------------------------------------------------

    //准备开始动画
    Handler beginningHandler = new Handler() {
        // Runs from message 3 down to 0, one second apart. Message 3 shows the ready image with
        // its animation, 2 plays the go sound, 1 shows the go image, and 0 hides the layout and
        // calls startGameSession. startGameSession therefore runs about three seconds after
        // showGameReady.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //加载动画
            Animation beginning_load = AnimationUtils.loadAnimation(PlayGameActivity.this, R.anim.playgame_time);

            // The animation is loaded on every message but started only for message 3.
            switch (msg.what) {
                case 0:
                    beginningLay.setVisibility(View.INVISIBLE);
                    gameRoomPresenter.startGameSession();
                    break;
                case 1:
                    beginningImg.setBackgroundResource(R.drawable.game_go);
                    beginningHandler.sendEmptyMessageDelayed(0, 1000);
                    break;
                case 2:
                    AudioPlayer.getInstance().playGo();
                    beginningHandler.sendEmptyMessageDelayed(1, 1000);
                    break;
                case 3:
                    beginningImg.setBackgroundResource(R.drawable.game_ready);
                    beginningLay.setVisibility(View.VISIBLE);
                    beginningImg.startAnimation(beginning_load);
                    beginningHandler.sendEmptyMessageDelayed(2, 1000);
                    break;

            }
        }
    };

    /**
     * Receives events on the main thread. PaySuccessEvent reloads the room info.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(Object event) {
        super.onDataSynEvent(event);
        if (event instanceof PaySuccessEvent) {
            gameRoomPresenter.loadRoomInfo();
        } else if (event instanceof ShareSuccessEvent) {
            ShareSuccessEvent shareEvent = (ShareSuccessEvent) event;
            // Only activity type 2 or 3 requests a reward. Other types are ignored.
            if (shareEvent.activityType == 2 || shareEvent.activityType == 3) {
                gameRoomPresenter.requestActivityReward(shareEvent.activityType);
            }
        }
    }

}
