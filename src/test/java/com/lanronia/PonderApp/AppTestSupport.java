package com.lanronia.PonderApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.lanronia.PonderApp.activity.MainActivity;
import com.lanronia.PonderApp.bean.Station;
import com.lanronia.PonderApp.bean.User;
import com.lanronia.PonderApp.biz.BasicInfoBiz;
import com.lanronia.PonderApp.biz.GlobalSettings;
import com.lanronia.PonderApp.biz.JPushBiz;
import com.lanronia.PonderApp.biz.LoginBiz;
import com.lanronia.PonderApp.biz.StationBiz;
import com.lanronia.PonderApp.common.HttpUtil;
import com.lanronia.stub.PonderServer;
import com.loopj.android.http.PersistentCookieStore;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the server stand-in once on a free port, points the app's server setting at it, and
 * reloads its seed data and clears the app's session state before each test.
 */
public abstract class AppTestSupport {

    /**
     * Shared by every test in the JVM. It is started once and reset before each test.
     */
    protected static PonderServer server;

    @Before
    public void pointAppAtServer() throws Exception {
        if (server == null) {
            // Port 0 lets the system choose a free port, which port() then reports.
            server = new PonderServer(0, new File("stubs/seed.json"));
            server.start();
        }
        // Reloading the seed data stops one test's password or phone changes from reaching the
        // next.
        server.reset();
        ShadowToast.reset();
        // Puts back 30 minutes (1,800,000 ms) after a test that set -1.
        server.setSessionTimeoutMillis(30 * 60 * 1000L);
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
                .putString("server_url", "http://localhost:" + server.port()).commit();
        // Binds the HTTP client's cookies to this test's application.
        HttpUtil.getClient().setCookieStore(new PersistentCookieStore(context));
        GlobalSettings.instance(); // as WelcomeActivity does at every start
        // ButterKnife turns clicks off until a runnable on the looper of an earlier test runs
        java.lang.reflect.Field clicks = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.set(null, true);
        // These classes keep static state that outlives a test, so each is set up again here.
        User.getInstance(null);
        User.loginId = "";
        Station.getInstance(null);
        StationBiz.init();
        BasicInfoBiz.init();
        JPushBiz.init();
    }

    /** The screens opened through openMain and open: each is closed after its test, so no home page polls into the next. */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void closeScreens() {
        for (ActivityController<?> screen : opened) {
            // Screens a test already destroyed are skipped.
            if (!screen.get().isDestroyed()) screen.pause().stop().destroy();
        }
        opened.clear();
    }

    /** Runs the main looper, its clock keeping pace, until the condition holds, for 20 s at most. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // The deadline is wall-clock time, while idleMainLooper advances the looper's own clock.
        // Delayed messages and timers therefore still come due.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(30, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) return;
            try {
                // The real sleep gives the server and HTTP threads time to answer.
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Logs the seeded user in through LoginBiz, as LoginActivity does. */
    protected static void login(String id, String password) {
        // LoginBiz takes the credentials from User, as the login form leaves them.
        User.loginId = id;
        User.pwd = password;
        int[] what = {-1};
        LoginBiz.login(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Only whats 0 and 5 end the wait. The login counts as passed only on 0.
                if (msg.what == 0 || msg.what == 5) what[0] = msg.what;
            }
        });
        waitFor("login", () -> what[0] >= 0);
        assertEquals("login of " + id, 0, what[0]);
    }

    /** The main screen openMain opened last. */
    protected static ActivityController<MainActivity> mainScreen;

    /** Opens the main screen of a logged-in user and waits until its station list has come. */
    protected static MainActivity openMain() {
        mainScreen = Robolectric.buildActivity(MainActivity.class).setup();
        opened.add(mainScreen);
        MainActivity main = mainScreen.get();
        // The home page loads these in the background. Tests that use stations or ponder fields
        // need them first.
        waitFor("the station list and its field config", () -> StationBiz.stationList != null && BasicInfoBiz.ponderFields.size() > 0
                && BasicInfoBiz.optionsMap.containsKey("fstatus"));
        // One more pass runs what the arrival of the lists queued.
        ShadowLooper.idleMainLooper();
        return main;
    }

    /**
     * Destroys the main screen, as Android does once it has finished: its home page has stopped
     * its pollers, and a reply that comes late (here a time-out) is dropped.
     */
    protected static void assertHomePageClosed() throws Exception {
        // Looked up before destroy, while the fragment manager still holds the fragment.
        Fragment home = mainScreen.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        mainScreen.pause().stop().destroy();
        // These names must match the home fragment's fields, since they are read by reflection.
        for (String poller : new String[]{"summaryScheduledExecutorService", "stationScheduledExecutorService", "configScheduledExecutorService"}) {
            assertTrue(poller, ((ExecutorService) field(home, poller)).isShutdown());
        }
        // Sent straight to the handler after destroy. The test fails if handling it throws.
        Message late = new Message();
        late.what = 4;
        late.getData().putString("getStationList", "");
        ((Handler) field(home, "myHandler")).handleMessage(late);
    }

    protected static Object field(Object owner, String name) throws Exception {
        // getDeclaredField searches only the owner's own class, not its superclasses.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** Waits for the activity's time-out dialog and confirms it. */
    protected static void confirmTimeout(Activity activity) {
        AlertDialog[] timeout = {null};
        waitFor("the time-out dialog of " + activity, () -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                // Only a showing dialog of this activity with the time-out text matches, since
                // another screen may show one too.
                if (d.isShowing() && ((ContextWrapper) d.getContext()).getBaseContext() == activity
                        && activity.getString(R.string.time_out).equals(shadowOf((AlertDialog) d).getMessage())) timeout[0] = (AlertDialog) d;
            }
            return timeout[0] != null;
        });
        timeout[0].getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs what the confirm click posted.
        ShadowLooper.idleMainLooper();
    }

    /** Starts the activity the intent names, as Android would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T open(Intent intent) {
        try {
            // setup takes the screen through create, start and resume and makes it visible.
            ActivityController<T> screen = Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup();
            // Recorded so closeScreens destroys it after the test.
            opened.add(screen);
            return screen.get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** Runs a biz call with a handler and waits for its finish (what 3); returns the last result what (0, 1, 4 or 5). */
    protected static int call(java.util.function.Consumer<Handler> bizCall) {
        int[] what = {-1};
        boolean[] finished = {false};
        bizCall.accept(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // what 3 ends the call and what 2 is skipped. Any other what is kept, the last one
                // winning.
                if (msg.what == 3) finished[0] = true;
                else if (msg.what != 2) what[0] = msg.what;
            }
        });
        waitFor("the call to finish", () -> finished[0]);
        // -1 if only whats 2 and 3 came.
        return what[0];
    }

    /** The first view of the type under root, depth first. */
    protected static <V extends View> V find(View root, Class<V> type) {
        // The root itself counts, so find returns it when it has the type.
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                V v = find(((android.view.ViewGroup) root).getChildAt(i), type);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** Picks the main screen's settings item and opens the screen it starts. */
    protected static <T extends Activity> T openFromSettings(MainActivity main, int item, Class<T> screen) {
        click(main, R.id.settings);
        pickItem(item);
        return open(waitForStarted(main, screen));
    }

    /** Picks an item of the list dialog on top, past a time-out dialog the home page's polling may have raised since. */
    protected static void pickItem(int index) {
        AlertDialog list = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // A time-out alert has no list view. Among list dialogs, the last one shown wins.
            if (d.isShowing() && d instanceof AlertDialog && ((AlertDialog) d).getListView() != null) list = (AlertDialog) d;
        }
        // Throws when no list dialog is showing.
        shadowOf(list).clickOnItem(index);
        ShadowLooper.idleMainLooper();
    }

    /** Waits for the activity to start another one and returns its intent. */
    protected static Intent waitForStarted(Activity activity, Class<?> expected) {
        Intent[] started = {null};
        waitFor(expected.getSimpleName() + " to start", () -> {
            // The next start is peeked first, so it is taken only if it names the expected screen.
            Intent i = shadowOf(activity).peekNextStartedActivity();
            if (i != null && i.getComponent() != null && i.getComponent().getClassName().equals(expected.getName())) {
                started[0] = shadowOf(activity).getNextStartedActivity();
                return true;
            }
            // Another screen started first is discarded, so a later start can come to the front.
            if (i != null) shadowOf(activity).getNextStartedActivity();
            return false;
        });
        return started[0];
    }

    protected static void waitForToast(String text) {
        // Only the latest toast is compared. A match followed by another toast is missed.
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits for the verify code the stand-in logs for the phone. */
    protected static String codeFor(String phone) {
        String[] code = {null};
        waitFor("a code for " + phone, () -> {
            for (String line : server.log()) {
                // The code is the text after the last space. The last matching line wins, so a
                // code sent again replaces the first.
                if (line.startsWith("verify code for " + phone + ": ")) code[0] = line.substring(line.lastIndexOf(' ') + 1);
            }
            return code[0] != null;
        });
        return code[0];
    }

    /**
     * setText fires text watchers, but no focus or key events.
     */
    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View v = activity.findViewById(id);
        v.performClick();
        // Runs what the click posted, such as an activity start.
        ShadowLooper.idleMainLooper();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
