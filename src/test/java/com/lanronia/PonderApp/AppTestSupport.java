package com.lanronia.PonderApp;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lanronia.PonderApp.bean.Station;
import com.lanronia.PonderApp.bean.User;
import com.lanronia.PonderApp.biz.BasicInfoBiz;
import com.lanronia.PonderApp.biz.JPushBiz;
import com.lanronia.PonderApp.biz.StationBiz;
import com.lanronia.PonderApp.common.HttpUtil;
import com.lanronia.stub.PonderServer;
import com.loopj.android.http.PersistentCookieStore;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the server stand-in once on a free port, points the app's server setting at it, and
 * reloads its seed data and clears the app's session state before each test.
 */
public abstract class AppTestSupport {

    protected static PonderServer server;

    @Before
    public void pointAppAtServer() throws Exception {
        if (server == null) {
            server = new PonderServer(0, new File("stubs/seed.json"));
            server.start();
        }
        server.reset();
        server.setSessionTimeoutMillis(30 * 60 * 1000L);
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
                .putString("server_url", "http://localhost:" + server.port()).commit();
        HttpUtil.getClient().setCookieStore(new PersistentCookieStore(context));
        User.getInstance(null);
        User.loginId = "";
        Station.getInstance(null);
        StationBiz.init();
        BasicInfoBiz.init();
        JPushBiz.init();
    }

    /** Runs the main looper, its clock keeping pace, until the condition holds, for 20 s at most. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(30, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Waits for the activity to start another one and returns its intent. */
    protected static Intent waitForStarted(Activity activity, Class<?> expected) {
        Intent[] started = {null};
        waitFor(expected.getSimpleName() + " to start", () -> {
            Intent i = shadowOf(activity).peekNextStartedActivity();
            if (i != null && i.getComponent() != null && i.getComponent().getClassName().equals(expected.getName())) {
                started[0] = shadowOf(activity).getNextStartedActivity();
                return true;
            }
            if (i != null) shadowOf(activity).getNextStartedActivity();
            return false;
        });
        return started[0];
    }

    protected static void waitForToast(String text) {
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The verify code the stand-in logged for the phone. */
    protected static String codeFor(String phone) {
        List<String> log = server.log();
        for (int i = log.size() - 1; i >= 0; i--) {
            if (log.get(i).startsWith("verify code for " + phone + ": ")) return log.get(i).substring(log.get(i).lastIndexOf(' ') + 1);
        }
        fail("no code logged for " + phone);
        return null;
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View v = activity.findViewById(id);
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
