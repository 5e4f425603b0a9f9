/*
 * Gives each test a fresh AppServer, points the app at it, and drives the app on Robolectric's
 * clock with a paused main looper while its requests complete in the background. Because of that
 * mix, waitUntil and settle alternate clock steps with real sleeps, and tests must wait through
 * them rather than only advance the clock. launch and follow build activities as the system would,
 * each reported as its task's top activity, and loggedInAs signs a phone in over HTTP and stores
 * the session where the app reads it.
 */
package com.melmevio.ddzwawa;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melmevio.ddzwawa.server.AppServer;
import com.yyjr.commonlib.util.AppManager;
import com.yyjr.commonlib.util.PreferenceHelper;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the server stand-in: each test gets a fresh server, and the
 * base-URL setting (system property domain.aiwawa) points the app's "aiwawa" domain at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected AppServer server;
    /**
     * This is the server's address as start() returned it; paths are appended directly, as in
     * baseUrl + "user/login".
     */
    protected String baseUrl;

    @Before
    public void startServer() throws Exception {
        // Each test is a new app process, as on a phone: ButterKnife's click debouncer (static) starts enabled,
        // whatever click of an earlier test left it waiting for a main-looper turn that test never ran.
        Field debouncer = DebouncingOnClickListener.class.getDeclaredField("enabled");
        debouncer.setAccessible(true);
        // The field is static, so the owner argument is null.
        debouncer.setBoolean(null, true);
        // Frames come only as the clock moves: home's endless floating hearts would never let the looper idle.
        ShadowChoreographer.setPaused(true);
        server = new AppServer();
        baseUrl = server.start();
        System.setProperty("domain.aiwawa", baseUrl);
    }

    /** Closes the test's screens, so they no longer take the events the next test posts; then the server goes. */
    @After
    public void stopServer() throws Exception {
        AppManager.getInstance().finishAll();
        // Clearing it means a test that re-points the property leaves nothing behind for the next
        // test.
        System.clearProperty("domain.aiwawa");
        server.shutdown();
    }

    /**
     * Runs the main looper, moving the clock on 1 ms a round so that frames get drawn, and lets background
     * requests land until the condition holds (20 s at most).
     */
    protected void waitUntil(Callable<Boolean> condition) throws Exception {
        // The 20 s limit is wall-clock time, not app time, since the replies come from real
        // threads.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            advance(1);
            if (condition.call()) {
                return;
            }
            // This check comes after the condition, so a condition met on the last round still
            // passes; the real sleep below lets replies arrive before the next round.
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Lets pending requests and their answers complete, a frame at a time, without a condition to wait for. */
    protected void settle() throws Exception {
        // 25 rounds give 400 ms of app time (25 x 16) and about 500 ms of real sleep (25 x 20).
        for (int i = 0; i < 25; i++) {
            advance(16);
            Thread.sleep(20);
        }
    }

    /** Moves the app's clock on, running what falls due. */
    protected void advance(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /** Moves the clock on in steps, as time passes (a step's tasks may post the next step's). */
    protected void pass(long millis, long step) {
        // Steps continue until the total reaches millis, so a remainder overshoots: pass(2000, 16)
        // runs 125 steps, exactly 2000 ms, while pass(100, 16) runs 7 steps, moving 112 ms.
        for (long t = 0; t < millis; t += step) {
            advance(step);
        }
    }

    protected <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent());
    }

    protected <T extends Activity> T launch(Class<T> type, Intent intent) {
        // The explicit component lets startIntent read the class back out of the intent.
        intent.setClassName("com.melmevio.ddzwawa", type.getName());
        return create(type, intent);
    }

    /** The next activity that the given one started (waits for it), created and shown as the system would. */
    protected Activity follow(Activity from) throws Exception {
        final Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each follow takes the next
        // start. The one-element array carries the intent out of the lambda, which can capture
        // only effectively final locals.
        waitUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return startIntent(next[0]);
    }

    protected Activity startIntent(Intent intent) throws Exception {
        return create(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    /** Creates and shows the activity as the system does, which reports it as its task's top activity. */
    private <T extends Activity> T create(Class<T> type, Intent intent) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName("com.melmevio.ddzwawa", type.getName());
        ActivityManager manager = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        // The task list is replaced by one task, so code that asks which activity is on top sees
        // the one being created.
        shadowOf(manager).setTasks(Collections.singletonList(task));
        // setup() takes the activity through create, start, resume and visible, as launching it
        // would.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The texts of the visible text views of an activity, in layout order. */
    protected static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collectTexts(View view, List<String> out) {
        // isShown is false when the view or any ancestor is hidden, so one check prunes a whole
        // hidden subtree.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * Logs a phone user in at the server stand-in (SMS code, then login) and keeps the session as the
     * login screen does; for tests whose job starts behind the login.
     */
    protected void loggedInAs(String phone) throws Exception {
        OkHttpClient client = new OkHttpClient();
        // The server records the SMS code, and the login request then reads it back through
        // server.smsCode.
        try (Response r = client.newCall(new Request.Builder().url(baseUrl + "user/get-code-app?phone=" + phone).build()).execute()) {
            assertTrue(r.isSuccessful());
        }
        Request login = new Request.Builder().url(baseUrl + "user/login?phone=" + phone + "&code=" + server.smsCode(phone))
                .post(new FormBody.Builder().build()).build();
        try (Response r = client.newCall(login).execute()) {
            com.google.gson.JsonObject json = new com.google.gson.JsonParser().parse(r.body().string()).getAsJsonObject();
            // These are the same keys the app reads: session_id as a string and user_id as an int.
            PreferenceHelper.getInstance().putString("session_id", json.get("session_id").getAsString());
            PreferenceHelper.getInstance().putInt("user_id", json.get("user_id").getAsInt());
        }
    }
}
