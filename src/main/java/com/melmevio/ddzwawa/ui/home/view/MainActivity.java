/*
 * Home screen that shows a two-column grid of rooms with image banners, a periodic winner-message
 * toast and, in one skin, a floating-heart animation. HomePresenter does the network work and
 * calls back into this view through showHomeList, showBanners, showGrabMessage, onUpdateCheckDone
 * and showError. The page, pageSize and isLoadMore fields are shared between the request sites and
 * showHomeList, which uses isLoadMore to append or replace. onResume restarts the list reload and
 * the self-rescheduling SafeHandler loops, and onPause removes every loop. The index of the next
 * winner message is kept in the "message_index" preference so the carousel resumes across
 * restarts.
 */
package com.melmevio.ddzwawa.ui.home.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.growingio.android.sdk.utils.LogUtil;
import com.melmevio.ddzwawa.BuildConfig;
import com.melmevio.ddzwawa.R;
import com.melmevio.ddzwawa.adapter.HomeListAdapter;
import com.melmevio.ddzwawa.base.BasePresenter;
import com.melmevio.ddzwawa.base.BaseActivity;
import com.melmevio.ddzwawa.bean.BannerBean;
import com.melmevio.ddzwawa.bean.GrabMessageBean;
import com.melmevio.ddzwawa.bean.HomeListBean;
import com.melmevio.ddzwawa.bean.UMengEnum;
import com.melmevio.ddzwawa.event.ShareSuccessEvent;
import com.melmevio.ddzwawa.event.NameHolder;
import com.melmevio.ddzwawa.ui.home.contract.HomeContract;
import com.melmevio.ddzwawa.ui.home.presenter.HomePresenter;
import com.melmevio.ddzwawa.ui.webview.CommonWebActivity;
import com.melmevio.ddzwawa.util.Analytics;
import com.melmevio.ddzwawa.util.ClickUtils;
import com.melmevio.ddzwawa.util.LoginChecker;
import com.melmevio.ddzwawa.util.MessageCache;
import com.melmevio.ddzwawa.util.MoneyFormatter;
import com.melmevio.ddzwawa.util.PageRouter;
import com.melmevio.ddzwawa.util.SafeHandler;
import com.melmevio.ddzwawa.view.CircleImageView;
import com.melmevio.ddzwawa.view.CommonToolbar;
import com.melmevio.ddzwawa.view.MarqueeImageView;
import com.melmevio.ddzwawa.widget.listener.SafeClickListener;
import com.melmevio.ddzwawa.widget.neterror.NetErrorHolder;
import com.melmevio.ddzwawa.widget.floatview.HeartLayout;
import com.melmevio.ddzwawa.widget.statusbar.StatusBarHelper;
import com.melmevio.ddzwawa.zego.ZegoSdkManager;
import com.yyjr.commonlib.util.AccountUtil;
import com.yyjr.commonlib.util.PreferenceHelper;
import com.yyjr.commonlib.util.ScreenUtils;
import com.yyjr.commonlib.util.ToastUtils;
import com.yyjr.commonlib.image.ImageLoader;
import com.yyjr.commonlib.widget.banner.BGABanner;
import com.yyjr.commonlib.widget.refresh.SmartRefreshLayout;
import com.yyjr.commonlib.widget.refresh.api.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements HomeContract.HomeView {
    /**
     * Intent extra key read into pageType by initViews and onNewIntent; the value "register"
     * selects the gift dialog in onUpdateCheckDone.
     */
    public static final String
            EXTRA_TYPE = "type";

    @BindView(R.id.m_hl_happiness)
    HeartLayout mHlHappiness;
    @BindView(R.id.m_rl_parent)
    RelativeLayout mRlParent;
    @BindView(R.id.m_status_bar_holder)
    FrameLayout mStatusBarHolder;
    @BindView(R.id.m_rv_place_holder)
    FrameLayout mRvPlaceHolder;
    @BindView(R.id.m_rv_room_list)
    RecyclerView mRvRoomList;
    @BindView(R.id.m_refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.rl_skin_bg)
    RelativeLayout rlSkinBg;
    @BindView(R.id.m_rl_to_personal)
    RelativeLayout mRlToPersonal;
    @BindView(R.id.m_red_dot)
    View mRedDot;
    @BindView(R.id.m_txt_to_recharge)
    TextView mTxtToRecharge;
    @BindView(R.id.m_miv_lantern)
    MarqueeImageView mMivLantern;
    @BindView(R.id.m_iv_hat)
    ImageView mIvHat;
    @BindView(R.id.m_iv_head)
    ImageView mIvHead;
    /**
     * Set only by a non-empty replacing list response; room clicks read the room fields from it by
     * adapter position.
     */
    private List<HomeListBean.ModelBean> homeModels;
    private CommonToolbar toolbar;
    private GridLayoutManager gridLayoutManager;
    private HomeListAdapter roomAdapter;
    private BGABanner headerBanner;
    private BGABanner footerBanner;
    private View headerView;
    private View footerView;
    private String pageType;
    /**
     * Taken from notice_count on each replacing list response; it decides whether the personal
     * page is opened with isShowRedDot.
     */
    private boolean hasNotice;
    /**
     * bannerImages, bannerTitles and bannerSkips are parallel: index i of each comes from item i
     * of the last banner response. Both banners' click handlers index bannerSkips with the clicked
     * position.
     */
    private List<String> bannerImages = new ArrayList<>();
    private List<String> bannerTitles = new ArrayList<>();
    private List<BannerBean.SkipBean> bannerSkips = new ArrayList<>();
    private HomePresenter homePresenter;
    /**
     * Set false in onResume and true in onPause; messageTask will not show or reschedule while it
     * is true.
     */
    private boolean isPaused = false;
    /**
     * Comes from the "set_error" intent extra; when true, initNetErrorView shows the error page
     * with a retry action.
     */
    private boolean hasNetError = false;
    private Random random = new Random();
    /**
     * Period of refreshTask in seconds, from the "runloop_time" preference with 10 as default; 10
     * gives a delay of 10 * 1000 = 10000 ms.
     */
    private long refreshIntervalSeconds;
    /**
     * Per-user store created in initViews; showGrabMessage keeps the time of the last message
     * batch in it under "cached_time".
     */
    private MessageCache messageCache;
    View netErrorView;
    private NetErrorHolder netErrorHolder;
    private boolean isFirstLoad2 = true;

    private CircleImageView headerAvatar;
    private TextView headerMessageText;
    private RelativeLayout messageLayout;
    /**
     * messageIndex is the position in grabMessages of the next message to show and is mirrored to
     * the "message_index" preference.
     */
    private int
            reservedFirst,
            reservedSecond,
            reservedThird,
            reservedFourth,
            messageIndex;
    /**
     * Filled by showGrabMessage and read by messageTask; it stays null until the first non-empty
     * message response.
     */
    private List<GrabMessageBean.DataBean> grabMessages;
    /**
     * Time in milliseconds of the last back press that showed the exit toast; onKeyDown compares
     * against it.
     */
    private long lastBackPressTime;

    /**
     * Seventeen heart images; happinessTask picks one with random.nextInt(17), whose range 0..16
     * matches the array's indices.
     */
    private int[] happinessDrawables = {
            R.drawable.happiness_1,
            R.drawable.happiness_2,
            R.drawable.happiness_3,
            R.drawable.happiness_4,
            R.drawable.happiness_5,
            R.drawable.happiness_6,
            R.drawable.happiness_7,
            R.drawable.happiness_8,
            R.drawable.happiness_9,
            R.drawable.happiness_10,
            R.drawable.happiness_11,
            R.drawable.happiness_12,
            R.drawable.happiness_13,
            R.drawable.happiness_14,
            R.drawable.happiness_15,
            R.drawable.happiness_16,
            R.drawable.happiness_17
    };


    /**
     * One handler per loop, so onPause can remove refreshTask, messageTask and happinessTask
     * separately.
     */
    SafeHandler refreshHandler = new SafeHandler();
    SafeHandler messageHandler = new SafeHandler();
    SafeHandler happinessHandler = new SafeHandler();

    @Override
    public void initViews() {
        // Reading both extras before the requests below lets initNetErrorView and
        // onUpdateCheckDone act on them.
        pageType = getIntent().getStringExtra(EXTRA_TYPE);
        hasNetError = getIntent().getBooleanExtra("set_error", false);
        // Created before applySkin, which depends on it.
        homePresenter = new HomePresenter(this);
        // initToolbar assigns toolbar, which applySkin then changes, so this order is required.
        initToolbar();
        applySkin();
        refreshIntervalSeconds = PreferenceHelper.getInstance().getLong("runloop_time", 10L);
        // False so the first response replaces the list instead of being appended.
        isLoadMore = false;
        homePresenter.loadHomeList(page, pageSize);
        homePresenter.requestBanner("2");
        // Must run before initListeners, which sets delegates on headerBanner, footerBanner and
        // roomAdapter created here.
        initRoomList();
        initNetErrorView();
        // Created here so showGrabMessage can read "cached_time"; its key is the current user id.
        messageCache = MessageCache.forUser(AccountUtil.getUserId());
        mMivLantern.playFrameAnimation(R.drawable.anim_home_lantern);
    }

    /**
     * Reads the "skin" preference into the presenter's layoutMode. Value 2 hides the toolbar and
     * shows the lantern, hat and heart layout, sizes the status bar holder to the real status bar
     * height and colours it and the skin background. Any other value shows the toolbar, sets a
     * white status bar with dark icons, a 9 dp white holder, and hides the hearts and hat.
     */
    private void applySkin() {
        homePresenter.layoutMode = PreferenceHelper.getInstance().getInt("skin");
        if (homePresenter.layoutMode == 2) {
            toolbar.setVisibility(View.GONE);
            mMivLantern.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mStatusBarHolder.getLayoutParams();
            layoutParams.height = ScreenUtils.getStatusBarHeight(this);
            mStatusBarHolder.setLayoutParams(layoutParams);
            mStatusBarHolder.setBackgroundColor(getResources().getColor(R.color.color_cd3d3d));
            mRvPlaceHolder.setVisibility(View.GONE);
            mHlHappiness.setVisibility(View.VISIBLE);
            rlSkinBg.setBackgroundColor(getResources().getColor(R.color.color_cd3d3d));
            mIvHat.setVisibility(View.VISIBLE);
        } else {
            toolbar.setVisibility(View.VISIBLE);
            mMivLantern.setVisibility(View.GONE);
            mStatusBarHolder.setVisibility(View.VISIBLE);
            mRvPlaceHolder.setVisibility(View.VISIBLE);
            StatusBarHelper.with(this)
                    .statusBarColor(R.color.white)
                    .applyStatusBar().statusBarDarkFont(true)
                    .navigationBarColor(R.color.black)
                    .fitsSystemWindows(true)
                    .init();
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mStatusBarHolder.getLayoutParams();
            layoutParams.height = ScreenUtils.dpToPx(this, 9);
            mStatusBarHolder.setLayoutParams(layoutParams);
            mStatusBarHolder.setBackgroundColor(getResources().getColor(R.color.white));
            mHlHappiness.setVisibility(View.GONE);
            mIvHat.setVisibility(View.GONE);
        }
    }

    /**
     * With hasNetError set, the heart layout is hidden and the error view offers a retry that
     * calls requestHomeList; showHomeList hides the error view once a non-null response arrives.
     */
    private void initNetErrorView() {
        netErrorView = findViewById(R.id.net_error_view);
        netErrorHolder = new NetErrorHolder(netErrorView);
        if (hasNetError) {
            mHlHappiness.setVisibility(View.GONE);
            netErrorHolder.showError("唉呀~网络链接失败了哟~", new SafeClickListener() {
                @Override
                protected void onSafeClick(View v) {
                    requestHomeList();
                }
            });
        }
    }

    private void initToolbar() {
        toolbar = findViewById(R.id.home_title);
        toolbar.applyDefaultStyle();
        toolbar.setBackgroundColor(getResources().getColor(R.color.white));
        // Logged-in users go to the personal page, with isShowRedDot added while hasNotice is set;
        // others go to the login screen.
        mRlToPersonal.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                Analytics.onEvent(MainActivity.this, UMengEnum.TAB_ME);
                if (LoginChecker.isLoggedIn()) {
                    if (hasNotice) {
                        Intent personalIntent = new Intent(MainActivity.this, MyPersonalActivity.class);
                        personalIntent.putExtra("isShowRedDot", true);
                        startActivity(personalIntent);
                    } else {
                        navigateTo(MyPersonalActivity.class);
                    }
                } else {
                    navigateTo(ThirdPartyLoginActivity.class);
                }
            }
        });

        // Opens recharge for a logged-in user and the login screen otherwise.
        mTxtToRecharge.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                Analytics.onEvent(MainActivity.this, UMengEnum.TAB_RECHARGE);
                if (LoginChecker.isLoggedIn()) {
                    navigateTo(RechargeActivity.class);
                } else {
                    navigateTo(ThirdPartyLoginActivity.class);
                }
            }
        });
        ScreenUtils.expandTouchArea(mRlToPersonal, 25, 25, 25, 25);
        // Shows the balance cached by the last list response, so the button has a value before the
        // first response arrives.
        String game_currency = PreferenceHelper.getInstance().getString("game_currency");
        if (!TextUtils.isEmpty(game_currency)) {
            mTxtToRecharge.setText(MoneyFormatter.format(game_currency));
        }
    }

    @Override
    public void initListeners() {
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setOnRefreshListener(new com.yyjr.commonlib.widget.refresh.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                isLoadMore = false;
                if (!homePresenter.loading) {
                    // Reloads from page 1 with page * pageSize items, so every page loaded so far
                    // comes back in one response; with page 3 and pageSize 10 this asks for (1,
                    // 30). Skipped while the presenter is already loading.
                    homePresenter.loadHomeList(1, page * pageSize);
                    homePresenter.requestBanner("2");
                }
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new com.yyjr.commonlib.widget.refresh.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Marks the response as an append; page is raised first, and showHomeList lowers
                // it again if that page comes back empty.
                isLoadMore = true;
                page++;
                homePresenter.loadHomeList(page, pageSize);
            }
        });
        headerBanner.setDelegate(new BGABanner.Delegate() {
            @Override
            public void onBannerItemClick(BGABanner banner, View itemView, Object model, int position) {
                // The header banner needs a login. It logs the advert name when present and opens
                // the target through PageRouter unless the type, compared as a string, is "3".
                if (bannerSkips != null && bannerSkips.size() > 0) {
                    if (LoginChecker.isLoggedIn()) {
                        if (!TextUtils.isEmpty(bannerSkips.get(position).advisement_name)) {
                            HashMap<String, String> data = new HashMap<>();
                            data.put("advisement_name", bannerSkips.get(position).advisement_name);
                            Analytics.onEvent(MainActivity.this, UMengEnum.BTN_HOME_BANNER, data);
                        }
                        // The "" + type concatenation makes the comparison work whatever numeric
                        // or string type the skip type has.
                        if (!TextUtils.equals("3", "" + bannerSkips.get(position).type)) {
                            PageRouter.open(MainActivity.this, bannerSkips.get(position).type, bannerSkips.get(position).data);
                        }
                    } else {
                        navigateTo(ThirdPartyLoginActivity.class);
                    }
                }
            }
        });

        footerBanner.setDelegate(new BGABanner.Delegate() {
            @Override
            public void onBannerItemClick(BGABanner banner, View itemView, Object model, int position) {
                // The footer banner follows the header's steps but without the login check.
                if (bannerSkips != null && bannerSkips.size() > 0) {
                    if (!TextUtils.isEmpty(bannerSkips.get(position).advisement_name)) {
                        HashMap<String, String> data = new HashMap<>();
                        data.put("advisement_name", bannerSkips.get(position).advisement_name);
                        Analytics.onEvent(MainActivity.this, UMengEnum.BTN_HOME_BANNER, data);
                    }
                    if (!TextUtils.equals("3", "" + bannerSkips.get(position).type))
                        PageRouter.open(MainActivity.this, bannerSkips.get(position).type, bannerSkips.get(position).data);
                }
            }
        });


        roomAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The double-click guard stops two game screens from opening. A logged-in user
                // gets the Zego user set up before the room's number, ids, price, product name and
                // picture are passed to PlayGameActivity.
                if(!ClickUtils.isFastDoubleClick()){
                    if (LoginChecker.isLoggedIn()) {
                        ZegoSdkManager.getInstance().initUser();
                        Intent intent = new Intent(MainActivity.this, PlayGameActivity.class);
                        intent.putExtra("roomid", homeModels.get(position).room_no);
                        intent.putExtra("room_r_id", homeModels.get(position).room_r_id);
                        intent.putExtra("price", homeModels.get(position).price);
                        intent.putExtra("position_id", homeModels.get(position).position_id);
                        intent.putExtra("product_name", homeModels.get(position).product_name);
                        intent.putExtra("product_pic", homeModels.get(position).product_pic);
                        HashMap<String, String> data = new HashMap<>();
                        data.put("product_name", homeModels.get(position).product_name);
                        data.put("room_no", homeModels.get(position).room_no);
                        Analytics.onEvent(MainActivity.this, UMengEnum.BTN_ROOM, data);
                        startActivity(intent);
                    } else {
                        navigateTo(ThirdPartyLoginActivity.class);
                    }
                }
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        isLoadMore = false;
        // Replacing reload of all pages loaded so far, as in the pull-to-refresh handler.
        homePresenter.loadHomeList(1, pageSize * page);
        // post runs each task with no delay; both then reschedule themselves. messageTask is not
        // restarted here; only showGrabMessage posts it again.
        happinessHandler.post(happinessTask);
        refreshHandler.post(refreshTask);
        isPaused = false;
        homePresenter.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removing the callbacks ends the self-rescheduling chains, so no requests, toasts or
        // hearts run while paused.
        refreshHandler.removeCallbacks(refreshTask);
        messageHandler.removeCallbacks(messageTask);
        happinessHandler.removeCallbacks(happinessTask);
        isPaused = true;
        homePresenter.dismissToast();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later getIntent() calls read the new extras. pageType decides in onUpdateCheckDone
        // whether to show the first-entry gift dialog or load the winner messages.
        setIntent(intent);
        pageType = getIntent().getStringExtra(EXTRA_TYPE);
    }

    @Override
    public void initData() {
        // Sends the app version to the presenter, then reports the push registration id.
        checkAppVersion();
        reportPushId();
    }

    private void checkAppVersion() {
        homePresenter.checkAppVersion(BuildConfig.VERSION_NAME);
    }

    /**
     * Reports the current account id together with the JPush registration id for this device, so
     * the server can link the two.
     */
    private void reportPushId() {
        String accountId = AccountUtil.getUserId();
        String registrationId = JPushInterface.getRegistrationID(getApplicationContext());
        //将极光推送id和accountId传递给服务器
        LogUtil.e("====msg_push", " 上报id  registrationId:  ===  " + registrationId);
        homePresenter.updatePushToken(accountId, registrationId);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * Returns null if called before initViews, since homePresenter is created there.
     */
    @Override
    public BasePresenter createPresenter() {
        return homePresenter;
    }

    /**
     * Builds a two-column grid whose adapter header holds the top banner and the winner-message
     * views. The footer banner lives in the adapter's empty view, which the adapter shows in place
     * of an empty list. footerView is only added later, when a load-more page comes back empty.
     */
    private void initRoomList() {
        gridLayoutManager = new GridLayoutManager(this, 2);
        mRvRoomList.setLayoutManager(gridLayoutManager);
        roomAdapter = new HomeListAdapter(this);
        roomAdapter.setHasStableIds(false);
        headerView = View.inflate(this, R.layout.layout_home_header_view, null);
        footerView = View.inflate(this, R.layout.layout_home_footer_view, null);
        roomAdapter.addHeaderView(headerView);
        headerBanner = headerView.findViewById(R.id.iv_banner);
        headerAvatar = headerView.findViewById(R.id.m_iv_message);
        headerMessageText = headerView.findViewById(R.id.m_txt_message);
        messageLayout = headerView.findViewById(R.id.ll_message);
        mRvRoomList.setAdapter(roomAdapter);
        mRvRoomList.setAnimationCacheEnabled(false);
        mRvRoomList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Pull-to-refresh is enabled only when the list cannot scroll further up, so the
                // pull gesture does not fight list scrolling.
                if (!recyclerView.canScrollVertically(-1)) {
                    mRefreshLayout.setEnableRefresh(true);
                } else {
                    mRefreshLayout.setEnableRefresh(false);
                }
            }
        });
        mRvRoomList.setItemAnimator(null);
        mRvRoomList.setNestedScrollingEnabled(false);
        mRvRoomList.setHasFixedSize(false);
        View bottomBuildingView = View.inflate(this, R.layout.layout_system_home_building, null);
        footerBanner = bottomBuildingView.findViewById(R.id.banner);
        roomAdapter.setEmptyView(bottomBuildingView);
        // Both banners take image URL strings as models and load each into its ImageView.
        headerBanner.setAdapter(new BGABanner.Adapter<ImageView, String>() {
            @Override
            public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {
                ImageLoader.loadImage(MainActivity.this, model, itemView);
            }
        });

        footerBanner.setAdapter(new BGABanner.Adapter<ImageView, String>() {
            @Override
            public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {
                ImageLoader.loadImage(MainActivity.this, model, itemView);
            }
        });
    }

    @Override
    public void showHomeList(HomeListBean bean) {
        // Finishes both indicators first, so a null bean still ends the spinner.
        finishRefreshAndLoadMore();
        if (bean != null) {
            if (netErrorHolder != null) {
                netErrorHolder.hide();
            }
            // isLoadMore tells how to treat this response. True means it is an appended
            // load-more page. False means it replaces the list. Every caller of loadHomeList sets
            // the flag just before calling it.
            if (isLoadMore) {
                if (bean.model != null && bean.model.size() > 0) {
                    roomAdapter.addData(bean.model);
                    mRefreshLayout.setEnableLoadMore(true);
                } else {
                    // An empty load-more page undoes the page++ from onLoadMore, shows footerView
                    // in place of any earlier footer, and stops further load-more.
                    page--;
                    roomAdapter.removeAllFooterView();
                    roomAdapter.addFooterView(footerView);
                    mRefreshLayout.setEnableLoadMore(false);
                }
            } else {
                // An empty replacing response leaves the current list and homeModels untouched.
                if (bean.model != null && bean.model.size() > 0) {
                    roomAdapter.getData().clear();
                    roomAdapter.setNewData(bean.model);
                    homeModels = bean.model;
                }
                // "" + notice_count is never empty, so notice_count > 0 alone decides the red dot
                // and hasNotice.
                if (!TextUtils.isEmpty("" + bean.notice_count) && bean.notice_count > 0) {
                    mRedDot.setVisibility(View.VISIBLE);
                    hasNotice = true;
                } else {
                    mRedDot.setVisibility(View.GONE);
                    hasNotice = false;
                }
            }
            // A non-empty header URL is cached as "user_picture" and shown; otherwise the default
            // avatar drawable is shown.
            if (bean.header_url != null && !TextUtils.isEmpty(bean.header_url)) {
                PreferenceHelper.getInstance().putString("user_picture", bean.header_url);
                ImageLoader.loadImage(this, bean.header_url, mIvHead, false);
            } else {
                ImageLoader.loadResource(this, R.drawable.comm_acc_img_mrtx, mIvHead);
            }
            // Balance is shown and cached as "game_currency", which initToolbar reads on the next
            // start.
            if (bean.user_money != null && !TextUtils.isEmpty(bean.user_money)) {
                mTxtToRecharge.setText(MoneyFormatter.format(bean.user_money));
                PreferenceHelper.getInstance().putString("game_currency", bean.user_money);
            }

            if (bean.nickname != null && !TextUtils.isEmpty("" + bean.nickname)) {
                PreferenceHelper.getInstance().putString("nickname", bean.nickname);
            }
        }
    }

    @Override
    public void showHomeListFailed() {
        finishRefreshAndLoadMore();
    }


    @Override
    public void showGrabMessage(GrabMessageBean bean) {
        // A batch whose time differs from the cached "cached_time", or the first batch ever,
        // resets the stored index to 0 and caches the new time. A repeat of the same batch keeps
        // the stored index, so the carousel continues where it stopped.
        if (bean != null) {
            if (bean.data != null) {
                String cached_time = messageCache.get("cached_time");
                if (!TextUtils.isEmpty(cached_time)) {
                    if (!TextUtils.equals(cached_time, bean.data.time)) {
                        PreferenceHelper.getInstance().putInt("message_index", 0);
                        messageCache.put("cached_time", bean.data.time);
                    }
                } else {
                    PreferenceHelper.getInstance().putInt("message_index", 0);
                    messageCache.put("cached_time", bean.data.time);
                }
            }
            if (bean.data != null && (bean.data.data != null && bean.data.data.size() != 0)) {
                // A stored index past the end wraps to 0; a stored 7 with 5 messages gives 0.
                messageIndex = PreferenceHelper.getInstance().getInt("message_index", 0);
                grabMessages = bean.data.data;
                if (messageIndex > grabMessages.size() - 1) {
                    messageIndex = 0;
                }
                // An empty or missing message list hides the header message row instead of
                // starting the carousel.
                messageHandler.post(messageTask);
            } else {
                messageLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onUpdateCheckDone() {
        // EXTRA_TYPE equal to "register" shows the first-entry gift dialog. Any other value,
        // including null, loads the winner messages.
        if (TextUtils.equals("register", pageType)) {
            homePresenter.showFirstInGiftDialog("", "");
        } else {
            homePresenter.loadWinners();
        }
    }

    @Override
    public void showError(int code, String errmsg) {
        Log.e("====update error: ", "  error: " + code + ",  errmsg: " + errmsg);
    }

    @Override
    public void showBanners(BannerBean bean) {
        // A non-empty list fills and shows both banners; an empty one hides both.
        if (bean.list != null && bean.list.size() > 0) {
            fillBanners(headerBanner, footerBanner, bean);
        } else {
            headerBanner.setVisibility(View.GONE);
            footerBanner.setVisibility(View.GONE);
        }
    }

    private void fillBanners(BGABanner headerBanner, BGABanner footerBanner, BannerBean bean) {
        headerBanner.setVisibility(View.VISIBLE);
        footerBanner.setVisibility(View.VISIBLE);
        bannerImages.clear();
        bannerTitles.clear();
        bannerSkips.clear();
        for (int i = 0; i < bean.list.size(); i++) {
            bannerImages.add(bean.list.get(i).image_url);
            // One empty title per image keeps the title list the same length as the image list.
            bannerTitles.add("");
            bannerSkips.add(bean.list.get(i).skip);
        }
        // With only one image, both banners stop auto-playing.
        if (bean.list.size() == 1) {
            headerBanner.setAutoPlayAble(false);
            footerBanner.setAutoPlayAble(false);
        }
        headerBanner.setData(bannerImages, bannerTitles);
        footerBanner.setData(bannerImages, bannerTitles);
        // Both banners restart at the first item after new data.
        headerBanner.setCurrentItem(0);
        footerBanner.setCurrentItem(0);
    }

    @Override
    public void hideBanners() {
        headerBanner.setVisibility(View.GONE);
        footerBanner.setVisibility(View.GONE);
    }

    /**
     * Called on every list response and from showHomeListFailed. It touches only mRefreshLayout
     * and does nothing before that view is bound.
     */
    public void finishRefreshAndLoadMore() {
        if (mRefreshLayout != null) {
            // Each finish is called only when that indicator is active.
            if (mRefreshLayout.isRefreshing()) {
                mRefreshLayout.finishRefresh();
            }
            if (mRefreshLayout.isLoading()) {
                mRefreshLayout.finishLoadMore();
            }
        }
    }

    /**
     * Opens CommonWebActivity with the given address in the "web_url" extra.
     */
    private void openWebPage(String url) {
        Intent intent = new Intent(this, CommonWebActivity.class);
        intent.putExtra("web_url", url);
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A back press more than 2000 ms after the last one shows a toast and records the
            // time; one within 2000 ms exits the process. Presses at 10000 and 11500 ms exit (gap
            // 1500); a press at 12500 instead shows the toast again (gap 2500).
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                lastBackPressTime = System.currentTimeMillis();
                ToastUtils.show("再按一次退出爱娃娃");
            } else {
                System.exit(0);
            }
            // Returning true consumes the back key; other keys return false without calling the
            // superclass.
            return true;
        }
        return false;
    }

    /**
     * Replacing reload of all loaded pages, skipped while the presenter reports a load in
     * progress; used by refreshTask and the error-page retry.
     */
    private void requestHomeList() {
        if (!homePresenter.loading) {
            isLoadMore = false;
            homePresenter.loadHomeList(1, page * pageSize);
        }
    }

    Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            requestHomeList();
            // Reschedules even when requestHomeList skipped the load, so the loop runs every
            // refreshIntervalSeconds until onPause removes it.
            refreshHandler.postDelayed(this, refreshIntervalSeconds * 1000);
        }
    };

    Runnable messageTask = new Runnable() {
        @Override
        public void run() {
            // 下标保存在本地，以便轮播从上次的位置继续
            messageIndex = PreferenceHelper.getInstance().getInt("message_index", 0);
            PreferenceHelper.getInstance().putInt("message_index", messageIndex);
            // grabMessages is null until showGrabMessage has run with messages.
            if (grabMessages != null) {
                // After the last message the index wraps to 0; with 5 messages, index 5 becomes 0.
                if (messageIndex > grabMessages.size() - 1) {
                    messageIndex = 0;
                }
                // If paused or the entry is null, nothing is shown and the task is not reposted,
                // so the carousel stays stopped until showGrabMessage posts it again.
                if (grabMessages.get(messageIndex) != null && !isPaused) {
                    // Shows the message and its user picture over the skin background for 5000 ms,
                    // then stores the next index and posts the task again in 10 s.
                    homePresenter.showToast(rlSkinBg, grabMessages.get(messageIndex).content, grabMessages.get(messageIndex).user_picture, 5000);
                    messageIndex++;
                    PreferenceHelper.getInstance().putInt("message_index", messageIndex);
                    messageHandler.postDelayed(messageTask, 10 * 1000);
                }
            }
        }
    };

    Runnable happinessTask = new Runnable() {
        @Override
        public void run() {
            // Adds one random heart each second until onPause removes the task.
            mHlHappiness.addHeart(happinessDrawables[random.nextInt(17)]);
            happinessHandler.postDelayed(this, 1 * 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds every @BindView field to its view in the inflated layout.
        ButterKnife.bind(this);
    }

    /**
     * 事件订阅者
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMain(NameHolder nameHolder) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onDataSynEvent(Object data) {
        // The superclass handles the event first; then only ShareSuccessEvent is looked at.
        super.onDataSynEvent(data);
        if (data instanceof ShareSuccessEvent) {
            ShareSuccessEvent shareEvent = (ShareSuccessEvent) data;
            // Only a ShareSuccessEvent with activity type 5 is forwarded to the presenter. Other
            // events are ignored.
            if (shareEvent.activityType == 5) {
                homePresenter.submitActivityReward(shareEvent.activityType);
            }
        }
    }
}
