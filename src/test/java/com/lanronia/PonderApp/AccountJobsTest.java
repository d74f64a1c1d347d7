package com.lanronia.PonderApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.Intent;

import com.lanronia.PonderApp.activity.LoginActivity;
import com.lanronia.PonderApp.activity.MainActivity;
import com.lanronia.PonderApp.activity.WelcomeActivity;
import com.lanronia.PonderApp.bean.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends AppTestSupport {

    private static void saveLogin(String id, String pwd) {
        RuntimeEnvironment.getApplication().getSharedPreferences("login_user", Context.MODE_PRIVATE).edit()
                .putString("loginid", id).putString("userid", id).putString("pwd", pwd).commit();
    }

    @Test
    public void savedLoginLogsInAfterTheSplashAndOpensMain() {
        saveLogin("zhang01", "123456");
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        waitForStarted(welcome, MainActivity.class);
        assertEquals("张三", User.userName);
    }

    @Test
    public void failedAutoLoginOpensLogin() {
        saveLogin("zhang01", "wrong-password");
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        waitForStarted(welcome, LoginActivity.class);
    }

    @Test
    public void loginOpensMainAndIsSavedForTheNextStart() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.user, "13800000002");
        type(login, R.id.code, "123456");
        click(login, R.id.login);
        waitForStarted(login, MainActivity.class);
        assertEquals("li02", User.userId);
        assertEquals("123456", RuntimeEnvironment.getApplication().getSharedPreferences("login_user", Context.MODE_PRIVATE).getString("pwd", ""));
    }

    @Test
    public void loginWithAWrongPasswordShowsTheServersMessageAndStays() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.user, "zhang01");
        type(login, R.id.code, "654321");
        click(login, R.id.login);
        waitForToast(login.getString(R.string.m1002));
        assertNull(org.robolectric.Shadows.shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void loginFormRefusesEmptyFields() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.login);
        assertEquals(login.getString(R.string.login_hint_user), ShadowToast.getTextOfLatestToast());
        type(login, R.id.user, "zhang01");
        click(login, R.id.login);
        assertEquals(login.getString(R.string.login_hint_code), ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.log().size());
    }
}
