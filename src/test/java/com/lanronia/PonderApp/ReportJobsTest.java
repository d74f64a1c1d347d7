/*
 * Exercises the summary, flow and log screens, each built straight from an intent carrying today's
 * date range after a login, and the SearchActivity picker, the role checks on home buttons and
 * PushReceiver. listOf holds each test until a list has rows, and only then are rows read or
 * clicked, since the data arrives asynchronously. Two tests change a condition inside synchronized
 * (server) and then wait for the list to match only the new condition. The push tests build
 * broadcast intents with push() and call onReceive directly, then look for tips on already open
 * screens or for the activity that gets started.
 */
package com.lanronia.PonderApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lanronia.PonderApp.activity.FlowsActivity;
import com.lanronia.PonderApp.activity.ImageBrowseActivity;
import com.lanronia.PonderApp.activity.LogActivity;
import com.lanronia.PonderApp.activity.LogInfoActivity;
import com.lanronia.PonderApp.activity.MainActivity;
import com.lanronia.PonderApp.activity.NoPonderActivity;
import com.lanronia.PonderApp.activity.PonderActivity;
import com.lanronia.PonderApp.activity.SearchActivity;
import com.lanronia.PonderApp.activity.SummaryActivity;
import com.lanronia.PonderApp.activity.WelcomeActivity;
import com.lanronia.PonderApp.bean.SortModel;
import com.lanronia.PonderApp.bean.Station;
import com.lanronia.PonderApp.receiver.PushReceiver;
import com.lanronia.PonderApp.special.NoScrollGridView;
import com.lanronia.PonderApp.special.RefreshListView;
import com.lanronia.PonderApp.special.TipButton;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReportJobsTest extends AppTestSupport {

    /**
     * Formatted once when the class loads, in the default time zone; today() widens it to the
     * whole day, from 00:00:00 to 23:59:59.
     */
    private static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

    private static Intent today(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("startdate", TODAY + " 00:00:00").putExtra("enddate", TODAY + " 23:59:59");
    }

    /**
     * Returns only once the list has an adapter with at least one row, so callers can read or
     * click item 0 right away.
     */
    private static RefreshListView listOf(android.app.Activity a, int id) {
        RefreshListView list = (RefreshListView) a.findViewById(id);
        waitFor("the list", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list;
    }

    @Test
    public void supplierSummaryNarrowsByThePickedSupplierAndARowOpensItsRecords() throws Exception {
        login("zhang01", "123456");
        openMain();
        // Type 2 rows carry the supplier in fprounit, and type 3 rows below carry the customer in
        // fshopunit.
        SummaryActivity summary = Robolectric.buildActivity(SummaryActivity.class, today(SummaryActivity.class).putExtra("type", 2)).setup().get();
        RefreshListView list = listOf(summary, R.id.search_list);
        // The unfiltered group count is kept so the narrowed wait can demand at least one row but
        // fewer than before.
        int groups = list.getAdapter().getCount();
        click(summary, R.id.contentText);
        Intent picker = waitForStarted(summary, SearchActivity.class);
        // The picker's choices must include the supplier picked next, whose name comes back
        // through receiveResult in the value extra.
        assertTrue(java.util.Arrays.asList(picker.getStringArrayExtra("strings")).contains("青山石料"));
        shadowOf(summary).receiveResult(picker, 0, new Intent().putExtra("value", "青山石料"));
        click(summary, R.id.search);
        waitFor("the narrowed list", () -> list.getAdapter().getCount() > 0 && list.getAdapter().getCount() < groups);
        JSONObject row = (JSONObject) list.getAdapter().getItem(0);
        assertEquals("青山石料", row.getString("fprounit"));
        // Opening a row lists that group's records, and the row's carsum must equal both the
        // loaded and the total count; a carsum of 3, for example, must give 3 of 3.
        list.performItemClick(null, 0, 0);
        PonderActivity records = open(waitForStarted(summary, PonderActivity.class));
        int n = row.getInt("carsum");
        waitFor("the group's records", () -> ("已加载" + n + "/共" + n).equals(text(records, R.id.record)));

        // a supplier picked while the list still loads is searched for once the load ends
        synchronized (server) {
            // Clearing and then typing makes two changes in a row inside the lock, and the wait
            // below accepts only a non-empty list in which every row has the new supplier.
            type(summary, R.id.contentText, "");
            type(summary, R.id.contentText, "华东砂石厂");
        }
        waitFor("the other supplier's rows", () -> {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (!"华东砂石厂".equals(((JSONObject) list.getAdapter().getItem(i)).optString("fprounit"))) return false;
            }
            return list.getAdapter().getCount() > 0;
        });

        SummaryActivity customers = Robolectric.buildActivity(SummaryActivity.class, today(SummaryActivity.class).putExtra("type", 3)).setup().get();
        RefreshListView byCustomer = listOf(customers, R.id.search_list);
        String customer = ((JSONObject) byCustomer.getAdapter().getItem(0)).getString("fshopunit");
        // Each customer row shows its fshopunit in the content view, and its carsum must again
        // match the count of the records it opens.
        assertEquals(customer, ((TextView) byCustomer.getAdapter().getView(0, null, byCustomer).findViewById(R.id.content)).getText().toString());
        int sales = ((JSONObject) byCustomer.getAdapter().getItem(0)).getInt("carsum");
        byCustomer.performItemClick(null, 0, 0);
        PonderActivity customerRecords = open(waitForStarted(customers, PonderActivity.class));
        waitFor("the customer's records", () -> ("已加载" + sales + "/共" + sales).equals(text(customerRecords, R.id.record)));
    }

    @Test
    public void pickerSortsByPinyinAndFiltersByIt() {
        // The default entry goes first at index 0. The two names that start with letters take
        // indexes 1 and 2 in pinyin order, and the two that start with digits come last in the
        // order they were given.
        Intent intent = new Intent().putExtra("strings", new String[]{"青山石料", "华东砂石厂", "1号料场", "2号料场"}).putExtra("default", "全部");
        SearchActivity picker = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        android.widget.ListView list = (android.widget.ListView) picker.findViewById(R.id.sort_list);
        assertEquals("全部", ((SortModel) list.getAdapter().getItem(0)).getName());
        assertEquals("华东砂石厂", ((SortModel) list.getAdapter().getItem(1)).getName());
        // names under "#" keep their given order
        assertEquals("1号料场", ((SortModel) list.getAdapter().getItem(3)).getName());
        assertEquals("2号料场", ((SortModel) list.getAdapter().getItem(4)).getName());
        // Typing a pinyin spelling leaves one match, and clicking it returns result code 0 with
        // that name in the value extra.
        type(picker, R.id.filter_edit, "qing");
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        assertEquals(0, shadowOf(picker).getResultCode());
        assertEquals("青山石料", shadowOf(picker).getResultIntent().getStringExtra("value"));
    }

    @Test
    public void inflowTotalsByUnitAndAUnitListsItsEntries() {
        login("zhang01", "123456");
        openMain();
        // With flowType 1, each row is a String array of unit name and formatted total, for
        // example 15000.00 for the first unit, and clicking a unit fills list_detail with its 2
        // entries.
        FlowsActivity flows = Robolectric.buildActivity(FlowsActivity.class, today(FlowsActivity.class).putExtra("flowType", 1)).setup().get();
        RefreshListView main = listOf(flows, R.id.list_main);
        assertEquals(2, main.getAdapter().getCount());
        String[] first = (String[]) main.getAdapter().getItem(0);
        assertEquals("城建一公司", first[0]);
        assertEquals("15000.00", first[1]);
        main.performItemClick(null, 0, 0);
        RefreshListView detail = listOf(flows, R.id.list_detail);
        assertEquals(2, detail.getAdapter().getCount());

        // a unit picked while the list still loads is searched for once the load ends
        synchronized (server) {
            // After the search click and the typed unit, the main list must end with exactly one
            // row, the total for the typed unit.
            click(flows, R.id.search);
            type(flows, R.id.contentText, "路桥集团");
        }
        waitFor("the picked unit's total", () -> main.getAdapter().getCount() == 1
                && "路桥集团".equals(((String[]) main.getAdapter().getItem(0))[0]));
    }

    @Test
    public void flowsAreRefusedToTheRolesTheCodeRefuses() {
        // This account gets the no_permission toast for flow_out and for log, while flow_in still
        // opens FlowsActivity.
        login("zhao04", "123456");
        MainActivity main = openMain();
        click(main, R.id.flow_out);
        assertEquals(main.getString(R.string.no_permission), ShadowToast.getTextOfLatestToast());
        click(main, R.id.flow_in);
        waitForStarted(main, FlowsActivity.class);
        click(main, R.id.log);
        assertEquals(main.getString(R.string.no_permission), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logsCountAndTheirRowsOpenTheEntries() {
        login("zhang01", "123456");
        openMain();
        // The counts arrive asynchronously, so the system count is awaited first and the other
        // three are read only after it.
        LogActivity log = Robolectric.buildActivity(LogActivity.class, today(LogActivity.class).putExtra("date_type", 1)).setup().get();
        waitFor("the counts", () -> "2".equals(text(log, R.id.system_status)));
        assertEquals("2", text(log, R.id.no_ponder));
        assertEquals("1", text(log, R.id.fill_ponder));
        assertEquals("1", text(log, R.id.camera));

        // Each count row opens its own screen: system entries open LogInfoActivity with 2 rows,
        // filled records open PonderActivity with 1 of 1, and unweighed entries open
        // NoPonderActivity.
        click(log, R.id.system_status_ll);
        LogInfoActivity info = open(waitForStarted(log, LogInfoActivity.class));
        assertEquals(2, listOf(info, R.id.list).getAdapter().getCount());

        click(log, R.id.fill_ponder_ll);
        PonderActivity filled = open(waitForStarted(log, PonderActivity.class));
        waitFor("the filled record", () -> "已加载1/共1".equals(text(filled, R.id.record)));

        click(log, R.id.no_ponder_ll);
        NoPonderActivity none = open(waitForStarted(log, NoPonderActivity.class));
        RefreshListView list = listOf(none, R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        // The test does not assume the order of the two entries, so it finds the index of NP001
        // before clicking; the first of its pictures must then open the browser at index 0.
        int np001 = "NP001".equals(((com.lanronia.PonderApp.bean.NoPonderInfo) list.getAdapter().getItem(0)).getFnotponid()) ? 0 : 1;
        list.performItemClick(null, np001, np001);
        assertEquals("NP001", text(none, R.id.no_ponder_id));
        waitFor("the pictures", () -> none.findViewById(R.id.ll_pics).getVisibility() == View.VISIBLE);
        NoScrollGridView grid = (NoScrollGridView) none.findViewById(R.id.grid);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.album_image).performClick();
        assertEquals(0, waitForStarted(none, ImageBrowseActivity.class).getIntExtra("index", -1));
    }

    /**
     * Builds a broadcast aimed at the app's package and category, with the JSON payload text
     * carried under the push extra key.
     */
    private static Intent push(String action, String extra) {
        return new Intent(action).setPackage("com.lanronia.PonderApp").addCategory("com.lanronia.PonderApp")
                .putExtra("cn.jpush.android.EXTRA", extra);
    }

    @Test
    public void aPushReachesTheMainTipAndAnOpenLogScreen() {
        login("zhang01", "123456");
        MainActivity main = openMain();
        LogActivity log = Robolectric.buildActivity(LogActivity.class, today(LogActivity.class)).setup().get();
        // The saved station is set to the pushed S001 first. Afterwards the tip must show on the
        // main screen, on its log button and on the log screen's camera tip, but not on the meter
        // tip.
        Station.stationcode = "S001";
        new PushReceiver().onReceive(main, push("cn.jpush.android.intent.NOTIFICATION_RECEIVED", "{\"stationcode\":\"S001\",\"type\":4}"));
        waitFor("the tips", () -> main.findViewById(R.id.tip).getVisibility() == View.VISIBLE
                && ((TipButton) log.findViewById(R.id.tip_camera)).isTipOn());
        assertTrue(((TipButton) main.findViewById(R.id.log)).isTipOn());
        assertFalse(((TipButton) log.findViewById(R.id.tip_meter)).isTipOn());
    }

    @Test
    public void aMalformedPushRaisesNoLogTip() {
        login("zhang01", "123456");
        openMain();
        LogActivity log = Robolectric.buildActivity(LogActivity.class, today(LogActivity.class)).setup().get();
        // The payload is not valid JSON, and after the pass through waitFor none of the four log
        // tips may be on.
        new PushReceiver().onReceive(log, push("cn.jpush.android.intent.MESSAGE_RECEIVED", "{not json"));
        waitFor("the broadcast", () -> true);
        for (int id : new int[]{R.id.tip_no_ponder, R.id.tip_camera, R.id.tip_meter, R.id.tip_system}) {
            assertFalse(((TipButton) log.findViewById(id)).isTipOn());
        }
    }

    @Test
    public void anOpenedNotificationStartsTheAppOnThePushedStation() {
        // A saved login in login_user lets the welcome screen go on to MainActivity. The opened
        // notification must start WelcomeActivity, and the main screen must then show the name of
        // station S002 with its tip visible.
        RuntimeEnvironment.getApplication().getSharedPreferences("login_user", 0).edit()
                .putString("loginid", "zhang01").putString("userid", "zhang01").putString("pwd", "123456").commit();
        new PushReceiver().onReceive(RuntimeEnvironment.getApplication(),
                push("cn.jpush.android.intent.NOTIFICATION_OPENED", "{\"stationcode\":\"S002\",\"type\":2}"));
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), start.getComponent().getClassName());
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, start).setup().get();
        MainActivity main = open(waitForStarted(welcome, MainActivity.class));
        waitFor("the pushed station", () -> "二号磅站".equals(text(main, R.id.currentStation)));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tip).getVisibility());
    }
}
