/*
 * Exercises the app's station jobs end to end under Robolectric against the in-memory
 * PonderServer: switching and remembering the current station, binding by code, unbinding, the
 * members list and its rights, notification switches and station info. Each test logs in as a
 * seeded user, drives screens through helpers inherited from AppTestSupport, and polls with
 * waitFor until an asynchronous reply reaches the views or the static fields of Station and
 * StationBiz. Because that state is static, some tests set Station.stationcode directly or call
 * the init methods before checking what a later read sees.
 */
package com.lanronia.PonderApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.res.Configuration;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.lanronia.PonderApp.activity.BindActivity;
import com.lanronia.PonderApp.activity.LoginActivity;
import com.lanronia.PonderApp.activity.MainActivity;
import com.lanronia.PonderApp.activity.NotificationSetActivity;
import com.lanronia.PonderApp.adapter.UserManageAdapter;
import com.lanronia.PonderApp.bean.Station;
import com.lanronia.PonderApp.bean.StationExtInfo;
import com.lanronia.PonderApp.bean.choosecity.ProvinceData;
import com.lanronia.PonderApp.fragment.MainFragment;
import com.lanronia.PonderApp.biz.JPushBiz;
import com.lanronia.PonderApp.biz.LoginBiz;
import com.lanronia.PonderApp.biz.StationBiz;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StationJobsTest extends AppTestSupport {

    /**
     * Reads the home page's car count text; with the seed data it is "22" for S001 and "2" for
     * S002, which is how the tests tell which station's figures are shown.
     */
    private static String homeCount(MainActivity main) {
        return text(main, R.id.car_summary);
    }

    @Test
    public void switchingStationReloadsTheFiguresClearsTheTipAndIsRememberedForTheNextStart() {
        login("zhang01", "123456");
        MainActivity main = openMain();
        waitFor("S001's figures", () -> "22".equals(homeCount(main)));
        // Broadcasts a push message naming S001 so the tip becomes visible; only then can the
        // switch below be shown to hide it.
        main.sendBroadcast(new android.content.Intent("JPUSH_RECEIVER").putExtra("cn.jpush.android.EXTRA", "{\"stationcode\":\"S001\",\"type\":2}"));
        waitFor("the push tip", () -> main.findViewById(R.id.tip).getVisibility() == View.VISIBLE);
        click(main, R.id.currentStation);
        // The station chooser is the newest alert dialog; item 1 is the second station, and the
        // choice only takes effect once the positive button is pressed.
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        org.robolectric.Shadows.shadowOf(chooser).clickOnItem(1);
        chooser.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("S002's figures", () -> "2".equals(homeCount(main)));
        assertEquals("二号磅站", text(main, R.id.currentStation));
        assertEquals(View.GONE, main.findViewById(R.id.tip).getVisibility());
        // Resets the static station state before opening the home page again, so the assertion
        // below can only pass if S002 was stored as the remembered code.
        Station.getInstance(null);
        StationBiz.init();
        openMain();
        assertEquals("S002", Station.stationcode);
    }

    @Test
    public void aRememberedStationTheUserNoLongerHasGivesWayToTheFirstOfTheList() {
        // Stores S002 as li02's last station before login, although li02's list does not hold it,
        // so the app has to fall back.
        LoginBiz.saveLatestStationCode("li02", "S002");
        login("li02", "123456");
        MainActivity main = openMain();
        waitFor("the first station", () -> "一号磅站".equals(text(main, R.id.currentStation)));
        // The fallback is also written back as li02's remembered code.
        assertEquals("S001", LoginBiz.getLastStationCode("li02"));
    }

    @Test
    public void turningThePhoneKeepsOneHomePage() {
        login("zhang01", "123456");
        openMain();
        // Copies the current configuration, then swaps its width and height in dp, so only the
        // copy turns landscape.
        Configuration turned = new Configuration(mainScreen.get().getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        turned.screenWidthDp = turned.screenHeightDp;
        turned.screenHeightDp = mainScreen.get().getResources().getConfiguration().screenWidthDp;
        mainScreen.configurationChange(turned);
        int homePages = 0;
        // Counts MainFragment instances after the change; if the recreated activity added a new
        // home fragment beside the restored one, the count would be 2.
        for (Fragment f : mainScreen.get().getSupportFragmentManager().getFragments()) if (f instanceof MainFragment) homePages++;
        assertEquals(1, homePages);
    }

    @Test
    public void aUserWithNoStationIsSentToBind() {
        login("chen05", "123456");
        // Opened with a plain intent rather than openMain, so the redirect of a user with no
        // station to BindActivity can be caught.
        MainActivity main = open(new android.content.Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        waitForStarted(main, BindActivity.class);
    }

    @Test
    public void bindByCodeShowsTheNameAndAppliesForMembership() {
        login("zhang01", "123456");
        MainActivity main = openMain();
        click(main, R.id.main_scan);
        BindActivity bind = open(waitForStarted(main, BindActivity.class));
        type(bind, R.id.code, "S003");
        click(bind, R.id.query);
        waitFor("the name", () -> "三号磅站".equals(text(bind, R.id.name)));
        click(bind, R.id.bind);
        waitFor("the bind", bind::isFinishing);
        assertEquals(bind.getString(R.string.bind_success), ShadowToast.getTextOfLatestToast());
        // the application is pending until a manager approves it, so a second one is refused
        assertEquals(5, call(h -> StationBiz.bindStation(h, "S003")));
    }

    @Test
    public void bindRefusesAnEmptyOrUnknownCode() {
        // Built before any login, so pressing bind with an empty code must be refused on the
        // device with the bind_code_hint toast.
        BindActivity bind = Robolectric.buildActivity(BindActivity.class).setup().get();
        click(bind, R.id.bind);
        assertEquals(bind.getString(R.string.bind_code_hint), ShadowToast.getTextOfLatestToast());
        // Logs in only now, because the name query and the bind below both need a session.
        login("zhang01", "123456");
        type(bind, R.id.code, "S999");
        click(bind, R.id.query);
        waitForToast(bind.getString(R.string.get_station_name_error));
        click(bind, R.id.bind);
        // The server answers bind on an unknown code with retCode 1008, which the app shows as the
        // m1008 string and leaves the screen open.
        waitForToast(bind.getString(R.string.m1008));
        assertFalse(bind.isFinishing());
    }

    @Test
    public void anExpiredSessionOnBindOrTheMembersListLeadsToLogin() {
        login("zhang01", "123456");
        MainActivity main = openMain();
        click(main, R.id.main_scan);
        BindActivity bind = open(waitForStarted(main, BindActivity.class));
        // With a timeout of -1, the server's check now minus last use <= timeout fails for every
        // cookie, so each call needing a session gets HTTP 250.
        server.setSessionTimeoutMillis(-1);
        type(bind, R.id.code, "S003");
        click(bind, R.id.query);
        confirmTimeout(bind);
        assertEquals(38006, org.robolectric.Shadows.shadowOf(bind).getResultCode());
        click(main, R.id.settings);
        // Settings item 3 opens the members list, which must also run into the expired session.
        pickItem(3);
        confirmTimeout(main);
        waitForStarted(main, LoginActivity.class);
        // No shown dialog may still hold a members list after the timeout sent the user to login.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            ListView list = find(d.getWindow().getDecorView(), ListView.class);
            assertFalse("an empty members list", list != null && list.getAdapter() instanceof UserManageAdapter);
        }
    }

    @Test
    public void unbindFromSettingsTakesTheStationOffTheList() {
        login("zhang01", "123456");
        MainActivity main = openMain();
        assertEquals("S001", Station.stationcode);
        click(main, R.id.settings);
        // Settings item 4 unbinds the current station S001, after which MainActivity starts again
        // with S002 as the only station.
        pickItem(4);
        waitForStarted(main, MainActivity.class);
        assertEquals(1, StationBiz.stationList.length());
        assertEquals("S002", Station.stationcode);
        // Reloading the list from the server returns 0 and still yields one station, so the unbind
        // really reached the server.
        assertEquals(0, call(StationBiz::getStationList));
        assertEquals(1, StationBiz.nameList.length);
        assertEquals("S002", Station.stationcode);
        // leaving a station the list does not hold, an application still pending, keeps the list
        assertEquals(0, call(h -> StationBiz.bindStation(h, "S003")));
        Station.stationcode = "S003";
        // unBindStation acts on Station.stationcode; since S003 is not in the list, the list and
        // the current station S002 stay as they were.
        assertEquals(0, call(StationBiz::unBindStation));
        assertEquals(1, StationBiz.nameList.length);
        assertEquals("S002", Station.stationcode);
    }

    private static UserManageAdapter openMembers(MainActivity main) {
        click(main, R.id.settings);
        pickItem(3);
        // A one-element array lets the polling lambda hand the found ListView back, since captured
        // locals must be effectively final.
        ListView[] list = {null};
        waitFor("the members", () -> {
            // Searches the newest dialog's view tree on every poll, because the adapter is
            // attached only once the members arrive.
            list[0] = find(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), ListView.class);
            return list[0] != null && list[0].getAdapter() instanceof UserManageAdapter;
        });
        return (UserManageAdapter) list[0].getAdapter();
    }

    @Test
    public void membersListApprovesAnApplicantAtTheServer() {
        login("zhang01", "123456");
        UserManageAdapter members = openMembers(openMain());
        assertEquals(4, members.getCount());
        // The server sorts members by status ascending, so the pending applicant wang03 (status 0)
        // comes first.
        assertEquals("wang03", members.getItem(0).getUserid());
        View row = members.getView(0, null, null);
        row.findViewById(R.id.user_pass).performClick();
        waitFor("the approval", () -> members.getItem(0).getStatus() == 1);
        // The server lists only memberships with status 1, so wang03 now sees 一号磅站 first.
        login("wang03", "123456");
        assertEquals(0, call(StationBiz::getStationList));
        assertEquals("一号磅站", StationBiz.nameList[0]);
    }

    @Test
    public void aMemberWithoutTheRightCannotRemoveAnother() {
        // The server accepts a member change only from the target user or from an approved member
        // with roletype 1 or lower, which zhao04 is not.
        login("zhao04", "123456");
        UserManageAdapter members = openMembers(openMain());
        int li = -1;
        // Scans for li02's row, since its position depends on the server's sort by status.
        for (int i = 0; i < members.getCount(); i++) if (members.getItem(i).getUserid().equals("li02")) li = i;
        View row = members.getView(li, null, null);
        ((TextView) row.findViewById(R.id.user_del)).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("the refusal", () -> ShadowToast.getTextOfLatestToast() != null);
        // The refusal leaves all four members in the list.
        assertEquals(4, members.getCount());
    }

    @Test
    public void notificationSettingsAreSavedAndShownOnReopening() {
        login("zhang01", "123456");
        MainActivity main = openMain();
        // Settings item 2 opens the notification settings screen.
        NotificationSetActivity set = openFromSettings(main, 2, NotificationSetActivity.class);
        Switch ponder = (Switch) set.findViewById(R.id.switch_ponder);
        // The switch turning on shows the server's flags have loaded; a station with no saved
        // entry gets every flag set to 1.
        waitFor("the settings", ponder::isChecked);
        ponder.setChecked(false);
        click(set, R.id.save);
        waitForToast(set.getString(R.string.save_success));
        JPushBiz.init();
        NotificationSetActivity again = Robolectric.buildActivity(NotificationSetActivity.class).setup().get();
        // Waits on the no-ponder switch because that flag was saved as on, so its becoming checked
        // shows the reload finished.
        waitFor("the saved settings", () -> ((Switch) again.findViewById(R.id.switch_no_ponder)).isChecked());
        assertFalse(((Switch) again.findViewById(R.id.switch_ponder)).isChecked());
    }

    @Test
    public void stationInfoIsReadAndSavedAndTheProvinceDataLoads() {
        login("zhang01", "123456");
        // getStationInfo queries the station held in Station.stationcode, so it is set before each
        // call.
        Station.stationcode = "S001";
        assertEquals(0, call(StationBiz::getStationInfo));
        assertEquals("2030-12-31", Station.expiredate);
        assertEquals("西湖区", StationExtInfo.district);
        HashMap<String, String> info = new HashMap<>();
        info.put("params.stationcode", "S001");
        info.put("params.address", "文二路9号");
        // The server drops everything up to the first dot of each key and updates only keys the
        // station's ext already has.
        assertEquals(0, call(h -> StationBiz.saveStationInfo(h, info)));
        assertEquals(0, call(StationBiz::getStationInfo));
        assertEquals("文二路9号", StationExtInfo.address);
        Station.stationcode = "S999";
        // For an unknown station the server replies IsError with no retCode; the call returns 5
        // and expiredate is left empty.
        assertEquals(5, call(StationBiz::getStationInfo));
        assertEquals("", Station.expiredate);

        ProvinceData provinces = new ProvinceData(RuntimeEnvironment.getApplication().getAssets());
        provinces.getCurrentProvince().setName("浙江省");
        provinces.getCurrentCity().setName("宁波市");
        // Recomputes the current city and district from the names set above; Ningbo's first
        // district is expected to become current.
        provinces.initCurrentData();
        assertEquals("海曙区", provinces.getCurrentDistrict().getName());
        assertTrue(provinces.getProvinceList().size() >= 3);
    }
}
