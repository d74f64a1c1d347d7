/*
 * Drives the account screens end to end under Robolectric against the local server that
 * AppTestSupport starts, and resets before each test, with its seeded accounts. Tests fill fields
 * by id, click, and wait on the main looper for a started activity, a toast, a result text or a
 * server log line. A screen started by another is opened from the captured intent, and its result
 * is handed back with receiveResult. Where a test only needs a logged-in user, it logs in through
 * LoginBiz directly.
 */
package com.lanronia.PonderApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lanronia.PonderApp.activity.EditPhoneActivity;
import com.lanronia.PonderApp.activity.EditPwdActivity;
import com.lanronia.PonderApp.activity.ForgetPwdActivity;
import com.lanronia.PonderApp.activity.LoginActivity;
import com.lanronia.PonderApp.activity.RegisterActivity;
import com.lanronia.PonderApp.activity.MainActivity;
import com.lanronia.PonderApp.activity.SummaryActivity;
import com.lanronia.PonderApp.activity.WelcomeActivity;
import com.lanronia.PonderApp.bean.Station;
import com.lanronia.PonderApp.bean.User;
import com.lanronia.PonderApp.biz.Message;
import com.lanronia.PonderApp.biz.StationBiz;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends AppTestSupport {

    private static void saveLogin(String id, String pwd) {
        // commit writes synchronously, so the saved login is in place before WelcomeActivity is
        // built and reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("login_user", Context.MODE_PRIVATE).edit()
                .putString("loginid", id).putString("userid", id).putString("pwd", pwd).commit();
    }

    @Test
    public void savedLoginLogsInAfterTheSplashAndOpensMain() {
        saveLogin("zhang01", "123456");
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        waitForStarted(welcome, MainActivity.class);
        // The name comes from the server's seed data, proving the login reply was stored in User.
        assertEquals("张三", User.userName);
    }

    @Test
    public void failedAutoLoginOpensLogin() {
        // The saved password no longer matches, so the auto-login fails and must fall back to the
        // login screen.
        saveLogin("zhang01", "wrong-password");
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        waitForStarted(welcome, LoginActivity.class);
    }

    @Test
    public void loginOpensMainAndIsSavedForTheNextStart() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Logging in with a mobile number still yields the account's id, as the userId check below
        // shows.
        type(login, R.id.user, "13800000002");
        type(login, R.id.code, "123456");
        click(login, R.id.login);
        waitForStarted(login, MainActivity.class);
        assertEquals("li02", User.userId);
        // The password is kept for the next start's auto-login.
        assertEquals("123456", RuntimeEnvironment.getApplication().getSharedPreferences("login_user", Context.MODE_PRIVATE).getString("pwd", ""));
    }

    @Test
    public void loginWithAWrongPasswordShowsTheServersMessageAndStays() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.user, "zhang01");
        type(login, R.id.code, "654321");
        click(login, R.id.login);
        // The toast shows the string mapped from the server's error code, and no screen is
        // started.
        waitForToast(login.getString(R.string.m1002));
        assertNull(shadowOf(login).getNextStartedActivity());
        // an error code the app does not know, or none at all, is still shown as a failure
        assertEquals(login.getString(R.string.failed), Message.showMsg("1047"));
        assertEquals(login.getString(R.string.failed), Message.showMsg(""));
    }

    @Test
    public void loginFormRefusesEmptyFields() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With both fields empty the user hint comes first; with the id filled, the password hint
        // follows. An empty User.loginId shows no login was attempted.
        click(login, R.id.login);
        assertEquals(login.getString(R.string.login_hint_user), ShadowToast.getTextOfLatestToast());
        type(login, R.id.user, "zhang01");
        click(login, R.id.login);
        assertEquals(login.getString(R.string.login_hint_code), ShadowToast.getTextOfLatestToast());
        assertEquals("", User.loginId);
    }

    @Test
    public void registerFromLoginFillsTheFormAndTheNewLoginWorks() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.register);
        Intent intent = waitForStarted(login, RegisterActivity.class);
        RegisterActivity register = open(intent);
        type(register, R.id.user, "sun06");
        View user = register.findViewById(R.id.user);
        // The id check runs when the field loses focus, so the focus listener is called directly.
        user.getOnFocusChangeListener().onFocusChange(user, false);
        waitFor("the id check", () -> register.findViewById(R.id.check_img).getVisibility() == View.VISIBLE);
        type(register, R.id.nick_name, "孙八");
        type(register, R.id.phone, "13900000006");
        // Requesting a captcha makes the server log a code, which codeFor reads back.
        click(register, R.id.get_captcha);
        type(register, R.id.captcha, codeFor("13900000006"));
        type(register, R.id.code, "abcdef");
        type(register, R.id.repeat_code, "abcdef");
        click(register, R.id.register);
        waitFor("the result", () -> register.getString(R.string.success).equals(text(register, R.id.result_text)));
        click(register, R.id.result_button);
        assertEquals(38002, shadowOf(register).getResultCode());
        // The result code RegisterActivity finished with is handed to the login screen. The login
        // that follows succeeds with nothing typed, so the result must fill in both the id and the
        // password.
        shadowOf(login).receiveResult(intent, 38002, new Intent());
        assertEquals("sun06", text(login, R.id.user));
        click(login, R.id.login);
        waitForStarted(login, MainActivity.class);
    }

    @Test
    public void registerRefusesATakenId() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.user, "zhang01");
        View user = register.findViewById(R.id.user);
        user.getOnFocusChangeListener().onFocusChange(user, false);
        // A taken id shows the m1003 text in the check field.
        waitFor("the id check", () -> register.getString(R.string.m1003).equals(text(register, R.id.check_text)));
    }

    @Test
    public void forgotPasswordSetsANewOneAndTheOldIsRefused() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.forget);
        ForgetPwdActivity forget = open(waitForStarted(login, ForgetPwdActivity.class));
        type(forget, R.id.phone, "13800000003");
        click(forget, R.id.get_captcha);
        type(forget, R.id.captcha, codeFor("13800000003"));
        type(forget, R.id.new_code, "newpass1");
        type(forget, R.id.repeat_code, "newpass1");
        click(forget, R.id.ok);
        waitFor("the result", () -> forget.getString(R.string.success).equals(text(forget, R.id.result_text)));
        // The old password is now refused with the same message as a wrong one; the login helper
        // then confirms the new one works.
        type(login, R.id.user, "wang03");
        type(login, R.id.code, "123456");
        click(login, R.id.login);
        waitForToast(login.getString(R.string.m1002));
        login("wang03", "newpass1");
    }

    @Test
    public void editPasswordFromSettingsHoldsAtTheServer() {
        login("zhang01", "123456");
        MainActivity main = openMain();
        // Index 0 of the settings list opens the password screen; the next tests use 1 for the
        // phone screen and 5 for logging out.
        EditPwdActivity edit = openFromSettings(main, 0, EditPwdActivity.class);
        type(edit, R.id.old_code, "123456");
        type(edit, R.id.new_code, "654321");
        type(edit, R.id.repeat_code, "654321");
        click(edit, R.id.ok);
        waitFor("the result", () -> edit.getString(R.string.edit_success).equals(text(edit, R.id.result_text)));
        // Logging in with the new password proves the change was stored at the server.
        login("zhang01", "654321");
    }

    @Test
    public void editPhoneFromSettingsSetsTheMobile() {
        login("li02", "123456");
        MainActivity main = openMain();
        EditPhoneActivity edit = openFromSettings(main, 1, EditPhoneActivity.class);
        type(edit, R.id.old_phone, "13800000002");
        type(edit, R.id.phone, "13900000002");
        click(edit, R.id.get_captcha);
        type(edit, R.id.captcha, codeFor("13900000002"));
        click(edit, R.id.ok);
        // User.mobile updates once the server confirms the change; the login below then uses the
        // new number.
        waitFor("the new mobile", () -> "13900000002".equals(User.mobile));
        login("13900000002", "123456");
    }

    @Test
    public void logOutFromSettingsOpensLoginForgetsTheStationAndTheNextStartDoesNotAutoLogin() throws Exception {
        login("zhang01", "123456");
        MainActivity main = openMain();
        click(main, R.id.settings);
        pickItem(5);
        waitForStarted(main, LoginActivity.class);
        // Logging out drops the station list and the station code.
        assertNull(StationBiz.stationList);
        assertEquals("", Station.stationcode);
        assertHomePageClosed();
        // A fresh start must not auto-login, which shows the saved login was cleared.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        waitForStarted(welcome, LoginActivity.class);
    }

    @Test
    public void anExpiredSessionShowsTheTimeoutDialogAndLeadsToLogin() throws Exception {
        login("zhang01", "123456");
        MainActivity main = openMain();
        // A negative timeout makes the server treat the session as expired, so the request the
        // next click sends fails.
        server.setSessionTimeoutMillis(-1);
        click(main, R.id.left);
        confirmTimeout(main);
        waitForStarted(main, LoginActivity.class);
        assertHomePageClosed();
    }

    @Test
    public void anExpiredSessionOnAScreenTheHomePageOpenedLeadsToLoginOnce() {
        login("zhang01", "123456");
        MainActivity main = openMain();
        click(main, R.id.summary_car);
        Intent intent = waitForStarted(main, SummaryActivity.class);
        // Expiring the session after SummaryActivity is started but before it opens makes its
        // first request time out.
        server.setSessionTimeoutMillis(-1);
        SummaryActivity summary = open(intent);
        confirmTimeout(summary);
        assertEquals(38006, shadowOf(summary).getResultCode());
        shadowOf(main).receiveResult(intent, 38006, new Intent());
        waitForStarted(main, LoginActivity.class);
        // Once given the result, main starts the login screen and nothing more, so login opens
        // only once.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
