/*
 * Shows one of several control groups for a room (a start/confirm button, a cancel-queue button, a
 * recharge area, or a direction pad with a grab button and countdown ring) and forwards their taps
 * and raw touches to one registered callback. Each show method first hides every group and then
 * reveals the one it wants. showBeginButton also writes Ended into the shared RoomStateManager,
 * and the begin and cancel clicks read that same state to pick which callback to call. Touch
 * listeners give a pressed look by moving inner layouts down a few dp, and the direction buttons
 * also drive vibration. Taps do nothing beyond analytics and vibration until
 * setGameStateViewClickCallBack has been called.
 */
package com.melmevio.ddzwawa.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melmevio.ddzwawa.R;
import com.melmevio.ddzwawa.bean.UMengEnum;
import com.melmevio.ddzwawa.util.Analytics;
import com.melmevio.ddzwawa.util.ThreadUtils;
import com.melmevio.ddzwawa.widget.listener.SafeClickListener;
import com.melmevio.ddzwawa.zego.RoomStateManager;
import com.melmevio.ddzwawa.zego.keys.GameState;
import com.yyjr.commonlib.util.ScreenUtils;

/**
 * 游戏控制按钮(开始、上下左右等)
 */
public class GameStateView extends RelativeLayout {
    /**
     * Kept for the dp-to-pixel conversions in the press and release helpers.
     */
    private Context context;
    /**
     * Last cost passed to setCostText; showBeginButton reuses it to rebuild the bottom text after
     * another group has been shown, and treats null or empty as no number.
     */
    private String costText;

    /**
     * Every constructor runs initView, so the child views and listeners exist whether the view is
     * built from code or from XML.
     */
    public GameStateView(Context context) {
        super(context);
        initView(context);
    }

    public GameStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GameStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @BindView(R.id.beginlay)
    RelativeLayout beginlay;//开始游戏按钮布局

    @BindView(R.id.gameStateLay)
    RelativeLayout gameStateLay;//开始游戏按钮内层布局（按下时下移）

    @BindView(R.id.topTxt)
    TextView topTxt;

    @BindView(R.id.botTxt)
    TextView botTxt;

    @BindView(R.id.cancelLay)
    RelativeLayout cancelLay;//取消预约按钮布局

    @BindView(R.id.cancelSubLay)
    RelativeLayout cancelSubLay;//取消预约内层布局（按下时下移）

    @BindView(R.id.canceltopTxt)
    TextView canceltopTxt;

    @BindView(R.id.cancelbotTxt)
    TextView cancelbotTxt;

    @BindView(R.id.czLay)
    RelativeLayout czLay;//充值相关区域

    @BindView(R.id.zsTxt)
    TextView zsTxt;

    @BindView(R.id.czSLay)
    RelativeLayout czSLay;//充值内层布局（按下时下移）

    @BindView(R.id.controlLay)
    RelativeLayout controlLay;//控制方向按钮布局

    @BindView(R.id.upControl)
    ImageButton upControl;

    @BindView(R.id.downControl)
    ImageButton downControl;

    @BindView(R.id.leftControl)
    ImageButton leftControl;

    @BindView(R.id.rightControl)
    ImageButton rightControl;

    @BindView(R.id.upControl_bg)
    ImageView upControl_bg;
    @BindView(R.id.goLay)
    RelativeLayout goLay;//抓取按钮布局

    @BindView(R.id.goImg)
    ImageButton goImg;//抓取按钮

    @BindView(R.id.circleView)
    CirclePercentView circleView;//环形进度条布局


    /**
     * Binding must come before the listener setup, since every listener target is a bound field
     * that stays null until ButterKnife fills it.
     */
    public void initView(Context context) {
        this.context = context;

        // With attachToRoot true the returned view is this GameStateView itself, so the bind below
        // searches the freshly inflated children.
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_playcontrol, this, true);

        ButterKnife.bind(this, rootView);

        // One button serves two states: Ended calls onBeginClick and logs the begin event,
        // ConfirmBoard calls onConfirmClick, and any other state does nothing; the analytics event
        // is only logged when a callback is set.
        beginlay.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (RoomStateManager.getInstance().getCurrentState() == GameState.Ended) {
                    if (clickCallback != null) {
                        clickCallback.onBeginClick(v);
                        Analytics.onEvent(getContext(), UMengEnum.BTN_ROOM_DETAIL_BEGIN);
                    }
                } else if (RoomStateManager.getInstance().getCurrentState() == GameState.ConfirmBoard) {
                    if (clickCallback != null) {
                        clickCallback.onConfirmClick(v);
                    }
                }
            }
        });

        // Only changes the look: down and move press, up and cancel release. Returning false lets
        // the view handle the event itself, so the click listener above still fires.
        beginlay.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        pressBeginButton();
                        break;
                    case MotionEvent.ACTION_UP:
                        releaseBeginButton();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        pressBeginButton();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        releaseBeginButton();
                        break;
                    default:
                        break;
                }
                return false;
            }
        });

        // Acts only while the shared state is WaitingBoard, and logs its analytics event only when
        // a callback is set.
        cancelLay.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (RoomStateManager.getInstance().getCurrentState() == GameState.WaitingBoard) {
                    if (clickCallback != null) {
                        clickCallback.onCancelClick(v);
                        Analytics.onEvent(getContext(), UMengEnum.BTN_ROOM_DETAIL_CANCEL);
                    }
                }
            }
        });

        cancelLay.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        pressCancelButton();
                        break;
                    case MotionEvent.ACTION_UP:
                        releaseCancelButton();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        pressCancelButton();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        releaseCancelButton();
                        break;
                    default:
                        break;
                }
                return false;
            }
        });

        czLay.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Unlike begin and cancel, no room state is checked here and the recharge event is
                // logged even with no callback registered.
                if (clickCallback != null)
                    clickCallback.onRechargeClick(v);
                Analytics.onEvent(getContext(), UMengEnum.BTN_ROOM_DETAIL_RECHARGE);
            }
        });

        czLay.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        pressRechargeButton();
                        break;
                    case MotionEvent.ACTION_UP:
                        releaseRechargeButton();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        pressRechargeButton();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        releaseRechargeButton();
                        break;
                    default:
                        break;
                }
                return false;
            }
        });


        // Each direction button forwards every raw MotionEvent, not just clicks, so the callback
        // sees down, move, up and cancel and can tell when a press starts and ends; returning
        // false lets the button keep its own pressed drawable.
        upControl.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(clickCallback != null) {
                    clickCallback.onUpTouch(v,event);
                }
                vibrateForTouch(event);
                return false;
            }
        });

        downControl.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(clickCallback != null) {
                    clickCallback.onDownTouch(v,event);
                }
                vibrateForTouch(event);
                return false;
            }
        });

        leftControl.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(clickCallback != null) {
                    clickCallback.onLeftTouch(v,event);
                }
                vibrateForTouch(event);
                return false;
            }
        });

        rightControl.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(clickCallback != null) {
                    clickCallback.onRightTouch(v,event);
                }
                vibrateForTouch(event);
                return false;
            }
        });

        goImg.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if(clickCallback != null) {
                    clickCallback.onGoClick(v);
                }
                // Gives the same 200L buzz as a direction-button press once the click has passed
                // SafeClickListener.
                ThreadUtils.vibrate(200L);
            }
        });
    }

    /**
     * Maps touch phases to vibration: down requests 200L, each move requests 10000L, and up or
     * cancel calls cancelVibrate, so a held, moving finger keeps re-requesting the longer value
     * until it lifts or the gesture is cancelled.
     */
    private void vibrateForTouch(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                ThreadUtils.vibrate(200L);
                break;
            case MotionEvent.ACTION_UP:
                ThreadUtils.cancelVibrate();
                break;
            case MotionEvent.ACTION_MOVE:
                ThreadUtils.vibrate(10000L);
                break;
            case MotionEvent.ACTION_CANCEL:
                ThreadUtils.cancelVibrate();
                break;
            default:
                break;
        }
    }

    /**
     * The four button groups become INVISIBLE and keep their space in the layout, while the
     * direction pad becomes GONE and takes none; each show method calls this first so only the
     * group it reveals is left.
     */
    private void hideButtons() {
        beginlay.setVisibility(View.INVISIBLE);
        cancelLay.setVisibility(View.INVISIBLE);
        czLay.setVisibility(View.INVISIBLE);
        goLay.setVisibility(View.INVISIBLE);
        controlLay.setVisibility(View.GONE);
    }

    /**
     * Writes Ended into the shared state so the next begin tap goes to onBeginClick, and restores
     * the enabled flag and selector background that other methods may have changed.
     */
    public void showBeginButton(){
        hideButtons();
        RoomStateManager.getInstance().setCurrentState(GameState.Ended);
        beginlay.setVisibility(View.VISIBLE);
        beginlay.setEnabled(true);
        beginlay.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.selector_begingame));
        topTxt.setText("开始游戏");
        // Example: costText "10" gives "10钻石/次"; null or empty gives "钻石/次".
        botTxt.setText((TextUtils.isEmpty(costText) ? "" : costText) + "钻石/次");
        czLay.setVisibility(View.VISIBLE);
    }

    /**
     * Writes the text at once, whichever group is showing, and puts costText into the string as
     * given.
     */
    public void setCostText(String costText){
        this.costText = costText;
        botTxt.setText(costText + "钻石/次");
    }

    /**
     * position is shown exactly as passed, e.g. 3 shows "你排在第3位".
     */
    public void showQueuePosition(int position){
        // Leaves the shared room state untouched, so the cancel tap only works if the state
        // already reads WaitingBoard.
        hideButtons();
        cancelLay.setVisibility(View.VISIBLE);
        cancelLay.setEnabled(true);
        cancelLay.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.selector_subgame));
        canceltopTxt.setText("取消预约");
        cancelbotTxt.setText("你排在第" + position + "位");
        czLay.setVisibility(View.VISIBLE);
    }

    public void setZsText(String userZSText){
        zsTxt.setText(userZSText);
    }

    /**
     * countDownSec must be a decimal integer string, or Integer.parseInt throws
     * NumberFormatException before the ring is updated.
     */
    public void showGoState(String countDownSec){
        hideButtons();
        controlLay.setVisibility(View.VISIBLE);
        goLay.setVisibility(View.VISIBLE);
        goLay.setEnabled(true);
        // Integer arithmetic: n*10 is divided by 3 before subtracting from 100. "0" gives 100, "1"
        // gives 97, "15" gives 50, "30" gives 0, and values above 30 go negative.
        circleView.setPercent(100 - Integer.parseInt(countDownSec) * 10 / 3);
    }

    /**
     * Only the enabled flags change; visibility stays as it is.
     */
    public void disableStartButtons(){
        beginlay.setEnabled(false);
        goLay.setEnabled(false);
    }

    public void setGameStateViewClickCallBack(GameStateClickCallback gameStateViewClickCallBack) {
        this.clickCallback = gameStateViewClickCallBack;
    }

    /**
     * Null until setGameStateViewClickCallBack is called; every listener checks it before use.
     */
    private GameStateClickCallback clickCallback;
    /**
     * Click methods get the tapped view after SafeClickListener filtering; touch methods get every
     * raw event from a direction button.
     */
    public interface GameStateClickCallback {
        void onCancelClick(View v);

        void onBeginClick(View v);

        void onConfirmClick(View v);

        void onRechargeClick(View v);

        void onGoClick(View v);

        void onUpTouch(View v,MotionEvent event);

        void onDownTouch(View v,MotionEvent event);

        void onLeftTouch(View v,MotionEvent event);

        void onRightTouch(View v,MotionEvent event);
    }

    /**
     * Pressed and released margins differ by 2dp for each button (begin 14 to 16, recharge 12 to
     * 14, cancel 14 to 16); writing the params back with setLayoutParams triggers a new layout, so
     * the inner content visibly drops.
     */
    private void pressBeginButton() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) gameStateLay.getLayoutParams();
        params.topMargin = ScreenUtils.dpToPx(context, 16);
        gameStateLay.setLayoutParams(params);
    }

    private void releaseBeginButton() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) gameStateLay.getLayoutParams();
        params.topMargin = ScreenUtils.dpToPx(context, 14);
        gameStateLay.setLayoutParams(params);
    }
    private void pressRechargeButton() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) czSLay.getLayoutParams();
        params.topMargin = ScreenUtils.dpToPx(context, 14);
        czSLay.setLayoutParams(params);
    }

    private void releaseRechargeButton() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) czSLay.getLayoutParams();
        params.topMargin = ScreenUtils.dpToPx(context, 12);
        czSLay.setLayoutParams(params);
    }

    private void pressCancelButton() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cancelSubLay.getLayoutParams();
        params.topMargin = ScreenUtils.dpToPx(context, 16);
        cancelSubLay.setLayoutParams(params);
    }

    private void releaseCancelButton() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cancelSubLay.getLayoutParams();
        params.topMargin = ScreenUtils.dpToPx(context, 14);
        cancelSubLay.setLayoutParams(params);
    }


    /**
     * Disables begin, grab and the direction pad, including each arrow button; the recharge area
     * keeps whatever enabled state it had.
     */
    public void disableControls() {
        beginlay.setEnabled(false);
        goImg.setEnabled(false);
        controlLay.setEnabled(false);
        upControl.setEnabled(false);
        downControl.setEnabled(false);
        leftControl.setEnabled(false);
        rightControl.setEnabled(false);
    }

    /**
     * Re-enables the same set as disableControls and also the recharge area.
     */
    public void enableControls() {
        beginlay.setEnabled(true);
        czLay.setEnabled(true);
        goImg.setEnabled(true);
        controlLay.setEnabled(true);
        upControl.setEnabled(true);
        downControl.setEnabled(true);
        leftControl.setEnabled(true);
        rightControl.setEnabled(true);
    }
}
