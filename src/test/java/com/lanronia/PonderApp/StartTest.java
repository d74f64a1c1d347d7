/*
 * Checks that a fresh start with no saved login runs under MyApplication and that WelcomeActivity
 * then starts LoginActivity once its timer ends.
 */
package com.lanronia.PonderApp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lanronia.PonderApp.activity.LoginActivity;
import com.lanronia.PonderApp.activity.WelcomeActivity;
import com.lanronia.PonderApp.common.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void withNoSavedLoginTheSplashOpensLoginAfterItsTimer() throws Exception {
        ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
        assertEquals(MyApplication.class, welcome.get().getApplication().getClass());
        Intent next = null;
        // Polls every 50 ms for at most 100 tries, about five seconds of real time; if nothing
        // starts, next stays null and the assertion below throws a NullPointerException.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            next = shadowOf(welcome.get()).getNextStartedActivity();
        }
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
