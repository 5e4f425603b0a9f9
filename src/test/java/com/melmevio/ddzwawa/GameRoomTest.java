/*
 * Drives the claw-machine game room end to end under Robolectric: each test logs in, walks splash,
 * home list and room through enterRoom, then taps views and moves time with pass, advance and
 * waitUntil while checking the screen, the server's user record and requests, and the commands the
 * room's ClawMachine received. play, moves and result script one game: start, the ready and go
 * images, about 10.5 s of play, direction taps and then a grab or the timer running out, ending on
 * the result dialog. cmds and last read the received commands as JSON; setUpHost takes room 1001's
 * machine after ClawMachine.clear, and closeRoom finishes the room after each test.
 */
package com.melmevio.ddzwawa;

import android.app.Activity;
import android.app.Dialog;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melmevio.ddzwawa.server.AppServer;
import com.melmevio.ddzwawa.ui.home.view.PlayGameActivity;
import com.melmevio.ddzwawa.ui.home.view.RechargeActivity;
import com.melmevio.ddzwawa.ui.home.view.SplashActivity;
import com.melmevio.ddzwawa.ui.webview.AgentWebJsBridge;
import com.melmevio.ddzwawa.ui.webview.CommonWebActivity;
import com.zego.zegoliveroom.ClawMachine;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The game room (jobs 11-13): from the room tap on the home list, against the server stand-in and the
 * Zego stand-in's claw machine. The room tapped is the list's first, 1001 (棕色小熊, 10 coins a game);
 * its machine has the prize 3 cells right and 2 up of the claw's start.
 */
public class GameRoomTest extends AppTestBase {

    /**
     * The logged-in user's phone number; server.user(ME) reads its coins, fetches and bag.
     */
    private static final String ME = "13800138000";
    /**
     * Room 1001's machine, set in setUpHost; cmds and last read what it received.
     */
    private ClawMachine machine;
    /**
     * The PlayGameActivity opened by enterRoom; stays null for a test that never enters, which
     * closeRoom allows for.
     */
    private Activity room;

    @Before
    public void setUpHost() {
        // The room's sounds last an hour (no test reaches their end).
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
        // clear runs before forRoom so that the players and commands read by cmds() are taken
        // after the reset rather than carried over from an earlier test.
        ClawMachine.clear();
        machine = ClawMachine.forRoom("1001");
    }

    @After
    public void closeRoom() {
        // finishing stops the room's events, so that no later test's share reaches it
        if (room != null && !room.isFinishing()) {
            // The isFinishing check skips rooms a test already left, as
            // queueThenCancelAndLeaveTheRoom and chargeRefusedByTheServerClosesTheRoom do.
            room.finish();
        }
    }

    @Test
    public void enterRoomShowsVideoWatchersAndCurrentPlayer() throws Exception {
        // Logging in as the other number first creates its server user, so its id and nickname can
        // be read before ME logs in.
        loggedInAs("13900139000");
        AppServer.User other = server.user("13900139000");
        loggedInAs(ME);
        // The other player holds the machine for 60000 ms, the same span advanced later, after
        // which the machine shows as idle.
        machine.addPlayer("android_" + other.id, 60000);
        enterRoom();
        waitUntil(() -> texts(room).contains(other.nickname));
        // Two watchers are ME and the other player; 30 is ME's starting balance, which the later
        // tests bring down by 10 per game.
        assertTrue(texts(room).containsAll(Arrays.asList("2 人观看", "0 人排队", "开始游戏", "10钻石/次", "30")));
        assertEquals("正面镜头 播放中", room.findViewById(R.id.textureview1).getContentDescription());
        assertEquals("侧面镜头 播放中", room.findViewById(R.id.textureview2).getContentDescription());
        assertFalse(room.findViewById(R.id.loadingLay).isShown());
        assertTrue(server.requests().contains("GET /room/room-info?room_id=1001&room_r_id=201"));
        assertTrue(server.requests().contains("GET /user/player?code=" + other.id));
        assertTrue(server.requests().contains("GET /banner/index?position_id=3"));
        assertTrue(room.findViewById(R.id.ad_banner).isShown());
        // Entering sends one command only; no start command goes out while someone else is
        // playing.
        assertEquals(Collections.singletonList(0x200), cmds());
        assertTrue(machine.users().contains("android_" + server.user(ME).id));
        // the other player's minute is up: the machine is free
        advance(60000);
        waitUntil(() -> texts(room).contains("空闲中"));
        assertFalse(texts(room).contains(other.nickname));
    }

    @Test
    public void wholeGameWonByMovesToThePrize() throws Exception {
        // the room's sounds as made: the music, then a go sound per start, which lasts a second
        List<MediaPlayer> sounds = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> sounds.add(player));
        // The music, created while the list has one entry, lasts an hour; each later player, once
        // the list holds more than one, lasts 1000 ms, the go sound's length.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(sounds.size() > 1 ? 1000 : 3600000, 0));
        loggedInAs(ME);
        enterRoom();
        Dialog result = play(3, 2, true);
        assertTrue(shows(result, "恭喜你抓到了"));
        assertEquals(Arrays.asList(0x200, 0x201, 0x203, 0x213, 0x214, 0x213, 0x214, 0x213, 0x214, 0x210, 0x214,
            0x210, 0x214, 0x215), cmds());
        AppServer.User me = server.user(ME);
        // Coins and fetch status are only read once the fetch is reported, so they reflect the
        // finished game.
        waitUntil(() -> me.fetches.get(0).reported);
        // One game at 10 coins a game takes the balance from 30 to 20.
        assertEquals(20, me.coins);
        assertEquals("1", me.fetches.get(0).status);
        assertEquals("棕色小熊", me.bag.get(0).product_name);
        waitUntil(() -> "20".equals(balance()));

        result.findViewById(R.id.gs_cancel).performClick();
        // Cancelling the result dialog ends the session: a 0x204 command whose continue field is
        // 0.
        waitUntil(() -> last("cmd") == 0x204);
        assertEquals(0, last("continue"));
        assertTrue(texts(room).contains("开始游戏"));

        // the next game's go sound lets the last one go; the music plays on
        room.findViewById(R.id.beginlay).performClick();
        waitUntil(() -> room.findViewById(R.id.beginningImg).isShown());
        // 1.5 s runs past the previous go sound's 1000 ms, so the room has had time to release it
        // when the new one starts.
        pass(1500, 100);
        // Three players: the music and one go sound per start.
        assertEquals(3, sounds.size());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(sounds.get(1)).getState());
        assertTrue(sounds.get(0).isPlaying());
    }

    @Test
    public void gameLostByMovesThatMissThePrizeThenPlayAgainWithTheSideCamera() throws Exception {
        loggedInAs(ME);
        enterRoom();
        Dialog result = play(3, 0, false);
        assertTrue(shows(result, "差一点就抓到了"));
        AppServer.User me = server.user(ME);
        waitUntil(() -> me.fetches.get(0).reported);
        assertEquals("2", me.fetches.get(0).status);
        assertTrue(me.bag.isEmpty());
        // no grab tapped: the app grabbed itself when the time ran out, before the machine would have
        assertEquals(0x215, cmds().get(cmds().size() - 1).intValue());

        result.findViewById(R.id.gs_sure).performClick();
        waitUntil(() -> room.findViewById(R.id.goLay).isShown());
        // The three most recent commands are the ones sent by tapping play again.
        List<Integer> again = cmds().subList(cmds().size() - 3, cmds().size());
        assertEquals(Arrays.asList(0x204, 0x201, 0x203), again);
        assertFalse(room.findViewById(R.id.beginningLay).isShown());
        // Two games of 10 each take 30 down to 10.
        waitUntil(() -> me.coins == 10);
        // the side camera turns the pad: down moves the claw right, right moves it up
        room.findViewById(R.id.ibtn_switch_camera).performClick();
        assertTrue(room.findViewById(R.id.textureview2).isShown());
        // Three downs and two rights with the side camera reach the same prize 3 right and 2 up.
        moves(R.id.downControl, 3);
        moves(R.id.rightControl, 2);
        room.findViewById(R.id.goImg).performClick();
        assertTrue(shows(result(), "恭喜你抓到了"));
        assertEquals(1, me.bag.size());
    }

    @Test
    public void tooFewCoinsOpensTheRechargePrompt() throws Exception {
        loggedInAs(ME);
        server.user(ME).coins = 5;
        enterRoom();
        // 5 is below the 10 a game costs, so the start tap cannot go through.
        waitUntil(() -> "5".equals(balance()));
        room.findViewById(R.id.beginlay).performClick();
        Dialog prompt = dialog("钻石不足哦~求带走！");
        prompt.findViewById(R.id.gs_sure).performClick();
        assertEquals(RechargeActivity.class.getName(), shadowOf(room).getNextStartedActivity().getComponent().getClassName());
        // Neither a command nor a charge happens: only the entry command, and coins stay at 5.
        assertEquals(Collections.singletonList(0x200), cmds());
        assertEquals(5, server.user(ME).coins);
    }

    @Test
    public void chargeRefusedByTheServerClosesTheRoom() throws Exception {
        loggedInAs(ME);
        enterRoom();
        waitUntil(() -> "30".equals(balance()));
        // spent elsewhere after the room showed the balance
        server.user(ME).coins = 5;
        room.findViewById(R.id.beginlay).performClick();
        // 3500 ms covers the 2500 ms ready image and the 1000 ms go image of a start.
        pass(3500, 100);
        waitUntil(() -> room.isFinishing());
        assertEquals("钻石不足，请先充值", ShadowToast.getTextOfLatestToast());
        assertEquals(5, server.user(ME).coins);
        // No fetch is recorded when the charge is refused.
        assertTrue(server.user(ME).fetches.isEmpty());
    }

    @Test
    public void queueThenCancelAndLeaveTheRoom() throws Exception {
        loggedInAs(ME);
        // android_99 holds the machine for a minute, so ME's start tap puts ME in the queue
        // instead.
        machine.addPlayer("android_99", 60000);
        enterRoom();
        room.findViewById(R.id.beginlay).performClick();
        waitUntil(() -> texts(room).containsAll(Arrays.asList("你排在第1位", "1 人排队")));

        room.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog ask = dialog("正在预约排队中,是否离开房间?");
        ask.findViewById(R.id.gs_cancel).performClick();
        // Cancel in the leave prompt keeps the room open while the queue place stays.
        assertFalse(room.isFinishing());

        room.findViewById(R.id.cancelLay).performClick();
        waitUntil(() -> texts(room).contains("开始游戏"));
        assertEquals(0x202, cmds().get(cmds().size() - 1).intValue());
        assertTrue(texts(room).contains("0 人排队"));

        room.findViewById(R.id.title_left).performClick();
        assertTrue(room.isFinishing());
        // Leaving removes ME from the machine; only the player that was already there remains.
        assertEquals(Collections.singleton("android_99"), machine.users());
        assertEquals("正面镜头 未播放", room.findViewById(R.id.textureview1).getContentDescription());
    }

    @Test
    public void shareAWinFromTheRoomGetsTheShareReward() throws Exception {
        loggedInAs(ME);
        enterRoom();
        Dialog result = play(3, 2, true);
        // The win dialog offers sharing for 5 coins.
        assertTrue(shows(result, "分享 (送5枚钻石)"));
        result.findViewById(R.id.gs_share).performClick();
        Activity web = follow(room);
        assertEquals(CommonWebActivity.class, web.getClass());
        WebView page = find(web.getWindow().getDecorView(), WebView.class);
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.endsWith("/h5/invite?activity_type=2"));
        // what the page's share button hands to the bridge
        JsonObject share = new JsonObject();
        share.addProperty("share_type", 3);
        share.addProperty("shareUrl", url);
        share.addProperty("title", "邀请好友");
        share.addProperty("activity_type", 2);
        ((AgentWebJsBridge) shadowOf(page).getJavascriptInterface("awwJsApi")).shareAction(share.toString());
        // 20 after the game plus the 5-coin share reward gives 25.
        waitUntil(() -> server.user(ME).coins == 25);
        assertTrue(web.isFinishing());
        waitUntil(() -> "分享成功，获得5钻石".equals(ShadowToast.getTextOfLatestToast()));
        String fetchId = server.user(ME).fetches.get(0).id;
        // The share log must carry both the page's activity_type and the id of the fetch that was
        // won.
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("GET /share/add-log?")
            && r.contains("activity_type=2") && r.contains("fetch_id=" + fetchId)));
    }

    /** Logs in through the splash, taps the home list's first room and waits for the machine's game info. */
    private void enterRoom() throws Exception {
        Activity splash = launch(SplashActivity.class);
        // 3500 ms carries the splash past its wait so that it starts the home screen.
        advance(3500);
        Activity home = follow(splash);
        RecyclerView list = home.findViewById(R.id.m_rv_room_list);
        // The list binds rows after loading, so the holder at adapter position 1, which is tapped
        // as the list's first room, is waited for rather than read at once.
        waitUntil(() -> list.findViewHolderForAdapterPosition(1) != null);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        room = follow(home);
        assertEquals(PlayGameActivity.class, room.getClass());
        // The room counts as entered only once the start button is shown and the loading overlay
        // is gone.
        waitUntil(() -> room.findViewById(R.id.beginlay).isShown() && !room.findViewById(R.id.loadingLay).isShown());
    }

    /** Start (coins), 3-2-1, moves, then a grab or the time running out, up to the result dialog. */
    private Dialog play(int rights, int ups, boolean grab) throws Exception {
        room.findViewById(R.id.beginlay).performClick();
        View ready = room.findViewById(R.id.beginningImg);
        waitUntil(() -> ready.isShown());
        // The ready image shows for 2500 ms, then the go image for 1000 ms, then the image hides
        // and the controls appear.
        assertEquals(R.drawable.game_ready, shadowOf(ready.getBackground()).getCreatedFromResId());
        pass(2500, 100);
        assertEquals(R.drawable.game_go, shadowOf(ready.getBackground()).getCreatedFromResId());
        pass(1000, 100);
        assertFalse(ready.isShown());
        waitUntil(() -> room.findViewById(R.id.goLay).isShown());
        TextView time = room.findViewById(R.id.timeTxt);
        // After 10.5 s of the countdown the timer reads 19; without a grab, 20 s more takes it to
        // 0.
        pass(10500, 100);
        assertEquals("19", time.getText().toString());
        // The marquee's middle bottom part keeps its three lights, tick after tick.
        assertEquals(3, ((ViewGroup) room.findViewById(R.id.lay_pmd_down_2)).getChildCount());
        moves(R.id.rightControl, rights);
        moves(R.id.upControl, ups);
        if (grab) {
            room.findViewById(R.id.goImg).performClick();
        } else {
            pass(20000, 100);
            assertEquals("0", time.getText().toString());
        }
        return result();
    }

    /** Taps (press and release) a direction button. */
    private void moves(int button, int times) {
        View view = room.findViewById(button);
        for (int i = 0; i < times; i++) {
            // Each tap is a down then an up, sent straight to the button's touch handling with
            // zero times and coordinates.
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        }
    }

    /** The claw drops for 3 s; then the result dialog. */
    private Dialog result() throws Exception {
        // The 3000 ms drop must pass before the result dialog, which always shows the play-again
        // text, is looked for.
        pass(3000, 100);
        return dialog("再来一局");
    }

    /** Waits for a dialog showing the text. */
    private Dialog dialog(String text) throws Exception {
        // Only the most recent dialog is checked; an older dialog still showing the text would not
        // match.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
            && shows(ShadowDialog.getLatestDialog(), text));
        return ShadowDialog.getLatestDialog();
    }

    private String balance() {
        return ((TextView) room.findViewById(R.id.zsTxt)).getText().toString();
    }

    private static boolean shows(Dialog dialog, String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText with FIND_VIEWS_WITH_TEXT collects views whose text contains the given
        // text, ignoring case, across the dialog's whole window.
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    /**
     * Depth-first search returning the first view of the type in pre-order, or null if there is
     * none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        // The instanceof test in the loop condition makes a plain View end the loop at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The cmd of every command the machine received, in order. */
    private List<Integer> cmds() {
        List<Integer> out = new ArrayList<>();
        for (String command : machine.received()) {
            // Each received command is parsed as a JSON object and its integer cmd field taken.
            out.add(new JsonParser().parse(command).getAsJsonObject().get("cmd").getAsInt());
        }
        return out;
    }

    /** A field (cmd, or one of data) of the last command the machine received. */
    private int last(String field) {
        JsonObject command = new JsonParser().parse(machine.received().get(machine.received().size() - 1)).getAsJsonObject();
        // A field on the command itself wins; otherwise the field is read from its data object.
        return (command.has(field) ? command : command.getAsJsonObject("data")).get(field).getAsInt();
    }
}
