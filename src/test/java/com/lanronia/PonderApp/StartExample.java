/*
 * Starts the app from WelcomeActivity, optionally with a saved login, and for eight seconds builds
 * each activity the current screen starts. It then prints the last screen's class name and,
 * depth-first, the text of each visible non-empty TextView.
 */
package com.lanronia.PonderApp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanronia.PonderApp.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start (see README): the host's part only. It starts the app from its launcher with the
 * server stand-in behind it, follows the screens it opens, and prints the texts the reached
 * screen shows. -Dlogin=id:password starts with that saved login.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample extends AppTestSupport {

    @Test
    public void start() {
        // The property is split at the first colon only, so a password may itself contain colons;
        // without any colon, no login is saved.
        String login = System.getProperty("login", "");
        if (login.contains(":")) {
            String[] l = login.split(":", 2);
            RuntimeEnvironment.getApplication().getSharedPreferences("login_user", Context.MODE_PRIVATE).edit()
                    .putString("loginid", l[0]).putString("userid", l[0]).putString("pwd", l[1]).commit();
        }
        Activity screen = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        long end = System.currentTimeMillis() + 8000;
        // The loop always runs the full 8000 ms, even once the app settles, and each started
        // intent replaces screen with a newly built activity.
        while (System.currentTimeMillis() < end) {
            waitFor("the app to run", () -> true);
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null) screen = Robolectric.buildActivity(activityClass(next), next).setup().get();
        }
        System.out.println("== " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * A view that is not VISIBLE is skipped together with all its children, so hidden subtrees
     * print nothing.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
