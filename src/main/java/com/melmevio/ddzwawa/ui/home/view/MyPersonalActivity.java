/*
 * Personal-center screen that shows the user's avatar, name, balance, order count and ID, with a
 * one-row menu grid and rows that open web pages. The profile comes from ApiService.getUserInfo,
 * called directly without a presenter, and is fetched in initViews, on every onResume, and after
 * avatar, nickname and payment events. Each fetch rewrites the header views, stores user_picture
 * in PreferenceHelper, and tags GrowingIO with the user id. The page URLs are read from
 * PreferenceHelper at click time, so they reflect whatever was last stored under their keys.
 */
package com.melmevio.ddzwawa.ui.home.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.collection.GrowingIO;
import com.melmevio.ddzwawa.R;
import com.melmevio.ddzwawa.adapter.PersonalListAdapter;
import com.melmevio.ddzwawa.api.ApiService;
import com.melmevio.ddzwawa.base.BasePresenter;
import com.melmevio.ddzwawa.base.BaseActivity;
import com.melmevio.ddzwawa.base.BaseResponse;
import com.melmevio.ddzwawa.bean.UMengEnum;
import com.melmevio.ddzwawa.bean.UserInfoBean;
import com.melmevio.ddzwawa.net.BaseObserver;
import com.melmevio.ddzwawa.net.RxTransformers;
import com.melmevio.ddzwawa.event.PaySuccessEvent;
import com.melmevio.ddzwawa.event.NicknameChangedEvent;
import com.melmevio.ddzwawa.event.AvatarUploadedEvent;
import com.melmevio.ddzwawa.util.Analytics;
import com.melmevio.ddzwawa.util.PageRouter;
import com.melmevio.ddzwawa.ui.webview.CommonWebActivity;
import com.melmevio.ddzwawa.view.CircleImageView;
import com.melmevio.ddzwawa.view.CommonToolbar;
import com.melmevio.ddzwawa.widget.listener.OnViewClickListener;
import com.yyjr.commonlib.util.AppManager;
import com.yyjr.commonlib.util.PreferenceHelper;
import com.yyjr.commonlib.util.ScreenUtils;
import com.yyjr.commonlib.image.ImageLoader;
import com.yyjr.commonlib.network.ApiManager;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyPersonalActivity extends BaseActivity {
    @BindView(R.id.m_personal_title)
    CommonToolbar mPersonalTitle;
    @BindView(R.id.m_rv_personal)
    RecyclerView mRvPersonal;
    @BindView(R.id.m_iv_head)
    CircleImageView mIvHead;
    @BindView(R.id.m_txt_name)
    TextView mTxtName;
    @BindView(R.id.m_txt_money)
    TextView mTxtMoney;
    @BindView(R.id.m_status_bar_holder)
    FrameLayout mStatusBarHolder;
    @BindView(R.id.userInfoLay)
    RelativeLayout userInfoLay;
    @BindView(R.id.orderLay)
    RelativeLayout orderLay;
    @BindView(R.id.txt_ordernum)
    TextView txt_ordernum;
    @BindView(R.id.invite_friend)
    RelativeLayout inviteFriend;
    @BindView(R.id.fill_invite_code)
    RelativeLayout fillInviteCode;
    @BindView(R.id.rl_check_in)
    RelativeLayout rlCheckIn;
    @BindView(R.id.rl_welfare_code)
    RelativeLayout rlWelfareCode;
    @BindView(R.id.line_divider)
    View lineDivider;
    @BindView(R.id.m_txt_uid)
    TextView m_txt_uid;

    private PersonalListAdapter adapter;
    private GridLayoutManager gridLayoutManager;
    /**
     * Four entries for the four-column grid, so the menu fills exactly one row. Arrays.asList
     * gives a fixed-size list, so adding or removing entries throws.
     */
    private List<Integer> menuIcons = Arrays.asList(0, 1, 2, 3);
    /**
     * Read from the launching intent in initViews; false when the extra is absent.
     */
    private boolean showRedDot;
    /**
     * Built when the activity object is created, before any lifecycle method runs.
     */
    ApiService userApi = ApiManager.getInstance().getService(ApiService.class);

    @Override
    public void initViews() {
        initTitleBar();
        // Has to be read before initRecycler, which passes it to the adapter's constructor.
        showRedDot = getIntent().getBooleanExtra("isShowRedDot",false);
        initRecycler();
        loadUserInfo();
    }
    private void initTitleBar() {
        mPersonalTitle.setTitle("我的");
        mPersonalTitle.setTitleTextColor(getResources().getColor(R.color.white));
        mPersonalTitle.setTitleLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppManager.getInstance().finishCurrentActivity();
            }
        });
        mPersonalTitle.setLeftImageButton(R.drawable.ic_back_white);
        mPersonalTitle.setTitleRightClickListener(new OnViewClickListener() {
            @Override protected void onViewClick(View v) {
                navigateTo(SettingActivity.class);
            }
        });
        mPersonalTitle.setRightImageButton(R.drawable.ic_acc_acc_icon_sz);
        mPersonalTitle.setDividerLineVisible(false);
        // The cast requires the holder to sit in a LinearLayout. Its height is set to the status
        // bar height, so the title bar starts below the status bar.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mStatusBarHolder.getLayoutParams();
        layoutParams.height = ScreenUtils.getStatusBarHeight(this);
        mStatusBarHolder.setLayoutParams(layoutParams);
    }

    private void initRecycler() {
        // Four columns to match the four entries in menuIcons.
        gridLayoutManager = new GridLayoutManager(this, 4);
        mRvPersonal.setLayoutManager(gridLayoutManager);

        adapter = new PersonalListAdapter(this, showRedDot);
        mRvPersonal.setAdapter(adapter);
        adapter.setNewData(menuIcons);
    }


    @Override
    public void initListeners() {
        orderLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.onEvent(MyPersonalActivity.this, UMengEnum.BTN_KNAPSACK_ORDER);
                navigateTo(MyOrderListActivity.class);
            }
        });

        userInfoLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.onEvent(MyPersonalActivity.this, UMengEnum.BTN_MORE_HEAD_PORTRAIT);
                navigateTo(UserInfoActivity.class);
            }
        });

        //邀请好友
        inviteFriend.setOnClickListener(new OnViewClickListener() {
            @Override protected void onViewClick(View v) {
                // Appends the activity_type=1 query to the stored invite URL before opening it.
                PageRouter.openUrl(MyPersonalActivity.this, PreferenceHelper.getInstance().getString("invite_friend_url") + "?activity_type=1");
            }
        });
        //填写邀请码
        fillInviteCode.setOnClickListener(new OnViewClickListener() {
            @Override protected void onViewClick(View v) {
                PageRouter.openUrl(MyPersonalActivity.this, PreferenceHelper.getInstance().getString("input_invite_num_url"));
            }
        });

        //每日签到
        rlCheckIn.setOnClickListener(new OnViewClickListener() {
            @Override protected void onViewClick(View v) {
                // Opens the sign-in page directly in CommonWebActivity, passing its URL, the title
                // text and the rule text stored under sign_in_center_rule as extras.
                Intent intent = new Intent(MyPersonalActivity.this, CommonWebActivity.class);
                intent.putExtra("web_url", PreferenceHelper.getInstance().getString("sign_in_center_url"));
                intent.putExtra("title_key","规则");
                intent.putExtra("right_title_key", PreferenceHelper.getInstance().getString("sign_in_center_rule"));
                startActivity(intent);
            }
        });
        //领福利码
        rlWelfareCode.setOnClickListener(new OnViewClickListener() {
            @Override protected void onViewClick(View v) {
                PageRouter.openUrl(MyPersonalActivity.this, PreferenceHelper.getInstance().getString("benefit_num_url"));
            }
        });
    }

    @Override
    public void initData() {

    }


    @Override public int getLayoutId() {
        return R.layout.activity_my_personal;
    }

    @Override public BasePresenter createPresenter() {
        // This screen has no presenter; its network calls go through userApi in loadUserInfo.
        return null;
    }

    private void loadUserInfo() {
        // The response is retried through retryTransformer and tied to the activity lifecycle by
        // bindToLifecycle, so a response that arrives late does not reach views after the
        // activity's lifecycle ends.
        userApi.getUserInfo().compose(RxTransformers.retryTransformer())
                .compose(bindToLifecycle()).subscribe(new BaseObserver(this, false) {
            @Override protected void onSuccess(BaseResponse data) {
                if (data != null) {
                    // The cast relies on getUserInfo answering with a UserInfoBean.
                    UserInfoBean userInfoBean = (UserInfoBean) data;
                    if (userInfoBean.data != null) {
                        // An empty picture or the literal text "null" leaves the current avatar in
                        // place instead of loading it.
                        if(!TextUtils.isEmpty(userInfoBean.data.user_picture) && !"null".equals(userInfoBean.data.user_picture)){
                            ImageLoader.loadImage(MyPersonalActivity.this,userInfoBean.data.user_picture,mIvHead);
                        }
                        // Stored unchecked, so the preference can hold empty, null or "null".
                        PreferenceHelper.getInstance().putString("user_picture", userInfoBean.data.user_picture);
                        mTxtName.setText(userInfoBean.data.nickname);
                        mTxtMoney.setText(userInfoBean.data.game_currency);
                        // parseInt throws NumberFormatException for a non-numeric count. A zero
                        // count is shown too, so a count that drops to zero replaces the old one.
                        if(!TextUtils.isEmpty(userInfoBean.data.order_count) && (Integer.parseInt(userInfoBean.data.order_count)>=0)){
                            txt_ordernum.setText( userInfoBean.data.order_count);
                        }
                        // user_id is turned into text by string concatenation, and the same text
                        // goes to GrowingIO.
                        if(!TextUtils.isEmpty(userInfoBean.data.user_id+"")){
                            m_txt_uid.setText("ID:"+userInfoBean.data.user_id);
                            bindGrowingUser(userInfoBean.data.user_id + "");
                        }

                        // Only the exact string "1" shows the invite-code row and its divider; any
                        // other value, including null, hides both.
                        if (TextUtils.equals("1", userInfoBean.data.show_invite_num)) {
                            fillInviteCode.setVisibility(View.VISIBLE);
                            lineDivider.setVisibility(View.VISIBLE);
                        } else {
                            fillInviteCode.setVisibility(View.GONE);
                            lineDivider.setVisibility(View.GONE);
                        }
                    }
                }
            }

            // Failures are ignored, so the header keeps whatever the last successful load wrote.
            @Override protected void onFailure(int code, String msg) {

            }
        });
    }



    /**
     * Reloads on each return to the screen, so changes made on pages opened from here show up.
     */
    @Override protected void onResume() {
        super.onResume();
        loadUserInfo();
    }


    /**
     * These three subscribers each refetch the whole profile on the main thread when their event
     * arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(AvatarUploadedEvent syncDataEvent) {
        if (syncDataEvent != null) {
            loadUserInfo();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMain(NicknameChangedEvent events) {
        if (events != null) {
            loadUserInfo();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMain(PaySuccessEvent events) {
        if (events != null) {
            loadUserInfo();
        }
    }

    private void bindGrowingUser(String userID) {
        // Sets the user_id custom variable on the GrowingIO instance.
        GrowingIO.getInstance().setCS1("user_id", userID);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigns the @BindView fields from the window's view tree. Any view field used before
        // this call is still null.
        ButterKnife.bind(this);
    }
}
