/*
 * Drives the app's record screens under Robolectric against the test server held by
 * AppTestSupport. Each test logs in, opens the main screen and then asserts on the views shown and
 * on the intents the screens start. The tests cover the home figures and buttons, the field and
 * option cache in BasicInfoBiz, paging and the detail pane of the records tab, the filter and
 * global search flows, and a handler message that arrives after the main screen is destroyed. Data
 * arrives asynchronously, so most checks go through waitFor until the expected text or view is on
 * screen.
 */
package com.lanronia.PonderApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.lanronia.PonderApp.activity.FlowsActivity;
import com.lanronia.PonderApp.activity.GlobalSearchActivity;
import com.lanronia.PonderApp.activity.ImageBrowseActivity;
import com.lanronia.PonderApp.activity.LogActivity;
import com.lanronia.PonderApp.activity.MainActivity;
import com.lanronia.PonderApp.activity.PonderActivity;
import com.lanronia.PonderApp.activity.SearchActivity;
import com.lanronia.PonderApp.activity.SummaryActivity;
import com.lanronia.PonderApp.biz.BasicInfoBiz;
import com.lanronia.PonderApp.biz.SearchBiz;
import com.lanronia.PonderApp.fragment.PonderFragment;
import com.lanronia.PonderApp.special.NoScrollGridView;
import com.lanronia.PonderApp.special.RefreshListView;
import com.lanronia.bean.PonderField;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class RecordJobsTest extends AppTestSupport {

    /**
     * Builds the status text that the records views show, with the count loaded first and the
     * total second, so loaded(20, 22) is the text once the first 20 of 22 records are listed.
     */
    private static String loaded(int n, int total) {
        return "已加载" + n + "/共" + total;
    }

    @Test
    public void homeFiguresAndButtonsOpenTheScreensTheyName() {
        login("zhang01", "123456");
        MainActivity main = openMain();
        // The home figures arrive asynchronously, so the test waits for the car count of 22 before
        // it reads the other summary views.
        waitFor("today's figures", () -> "22".equals(text(main, R.id.car_summary)));
        // The label has no id of its own: it is the first child of the row that holds the log
        // summary, which is why the test reaches it through getParent.
        assertEquals("未过磅：", ((TextView) ((LinearLayout) main.findViewById(R.id.log_summary).getParent()).getChildAt(0)).getText());
        assertEquals("2", text(main, R.id.log_summary));
        // waitForStarted also returns the started intent, so each click's extras can be checked:
        // the stock summary gets type 2, flow_out gets flowType 2 and log gets date_type 1.
        click(main, R.id.main_search);
        waitForStarted(main, GlobalSearchActivity.class);
        click(main, R.id.summary_stock);
        assertEquals(2, waitForStarted(main, SummaryActivity.class).getIntExtra("type", 0));
        click(main, R.id.flow_out);
        assertEquals(2, waitForStarted(main, FlowsActivity.class).getIntExtra("flowType", 0));
        click(main, R.id.log);
        assertEquals(1, waitForStarted(main, LogActivity.class).getIntExtra("date_type", 0));
    }

    @Test
    public void theTodayBlockHandsItsRangeToTheRecordsTab() {
        login("zhang01", "123456");
        MainActivity main = openMain();
        waitFor("today's figures", () -> "22".equals(text(main, R.id.car_summary)));
        // Clicking the today block, rather than switching the tab directly, must end on the same
        // first page of 20 of 22 that the paging test reaches with setCurrentItem(1).
        main.findViewById(R.id.main_ponder).performClick();
        // The record view exists only once the records fragment is built, so the null check keeps
        // the wait from failing on a missing view.
        waitFor("today's normal records", () -> main.findViewById(R.id.record) != null && loaded(20, 22).equals(text(main, R.id.record)));
    }

    @Test
    public void fieldsAndOptionsAreCachedAndUsedWhenARequestGivesNothing() {
        login("zhang01", "123456");
        openMain();
        assertEquals(17, BasicInfoBiz.ponderFields.size());
        assertEquals(4, BasicInfoBiz.optionsMap.get("fstatus").size());
        // a field gone at the server since the last load also rebuilds the record views
        BasicInfoBiz.ponderFields.add(new PonderField());
        BasicInfoBiz.isNeedRefreshPonderViews = false;
        assertEquals(0, call(BasicInfoBiz::getPonderFields));
        assertTrue(BasicInfoBiz.isNeedRefreshPonderViews);
        // After init and a changed session timeout, the fetch returns 4 instead of 0, yet the list
        // still holds 17 fields with station S001 first, so the cached fields stay in use.
        BasicInfoBiz.init();
        server.setSessionTimeoutMillis(-1);
        assertEquals(4, call(BasicInfoBiz::getPonderFields));
        assertEquals(17, BasicInfoBiz.ponderFields.size());
        assertEquals("S001", BasicInfoBiz.ponderFields.get(0).getStationcode());
        // A null handler is passed, so the only way to see the result is to poll optionsMap until
        // the key is back, and then check that the third option carries code -1.
        BasicInfoBiz.getOptions(null, "fstatus", 0, "fstatus");
        waitFor("the cached options", () -> BasicInfoBiz.optionsMap.containsKey("fstatus"));
        assertEquals("-1", BasicInfoBiz.optionsMap.get("fstatus").get(2).getCode());
    }

    @Test
    public void recordsTabPagesToTheTotalAndShowsADetailWithItsPictures() throws Exception {
        login("zhang01", "123456");
        MainActivity main = openMain();
        main.setCurrentItem(1);
        waitFor("the first page", () -> main.findViewById(R.id.record) != null && loaded(20, 22).equals(text(main, R.id.record)));
        RefreshListView list = (RefreshListView) main.findViewById(R.id.list_ponder);
        // Selecting row 19, the last row of the first page, is what the test uses to reach the
        // rest of the records, after which the text must read 22 of 22.
        list.setSelection(19);
        waitFor("the last page", () -> loaded(22, 22).equals(text(main, R.id.record)));
        ListAdapter adapter = list.getAdapter();
        int withPictures = -1;
        // Scans every row for the record with noponderid NP001, the one checked for pictures
        // below; withPictures stays -1 if no row matches.
        for (int i = 0; i < list.getCount(); i++) {
            if (adapter.getItem(i) instanceof JSONObject && "NP001".equals(((JSONObject) adapter.getItem(i)).optString("noponderid"))) withPictures = i;
        }
        // The click fills ll_detail with one row per shown field, so 17 fields with one hidden
        // give 16 rows, and row 5 holds the breed label with the record's fbreed value.
        list.performItemClick(null, withPictures, withPictures);
        JSONObject record = (JSONObject) adapter.getItem(withPictures);
        LinearLayout detail = (LinearLayout) main.findViewById(R.id.ll_detail);
        assertEquals(16, detail.getChildCount()); // 17 fields, one hidden
        LinearLayout breedRow = (LinearLayout) detail.getChildAt(5);
        assertEquals("品种", ((TextView) breedRow.getChildAt(0)).getText());
        assertEquals(record.getString("fbreed"), ((TextView) breedRow.getChildAt(1)).getText());
        // The pictures arrive after the detail, so the grid is read only once ll_pics turns
        // visible; it then holds 2 images.
        waitFor("the pictures", () -> main.findViewById(R.id.ll_pics).getVisibility() == View.VISIBLE);
        NoScrollGridView grid = (NoScrollGridView) main.findViewById(R.id.grid);
        assertEquals(2, grid.getAdapter().getCount());
        // Clicking the second image hands over the whole url list, so url 1 is /pics/2.png on the
        // server's port and the browser opens with its pager on page 1.
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.album_image).performClick();
        Intent browse = waitForStarted(main, ImageBrowseActivity.class);
        assertEquals("http://localhost:" + server.port() + "/pics/2.png", browse.getStringArrayListExtra("urls").get(1));
        ImageBrowseActivity browser = open(browse);
        assertEquals(1, ((ViewPager) browser.findViewById(R.id.pager)).getCurrentItem());
        // a picture the server gives with an absolute https address is used as it is
        SearchBiz pictures = new SearchBiz();
        assertEquals(0, call(h -> pictures.getPicUrl(h, "NP009")));
        assertEquals("https://localhost/pics/4.png", pictures.getPicUrls().get(0));
    }

    @Test
    public void leavingTheMainScreenWhileTheRecordsPageStartsDropsWhatComesLate() throws Exception {
        login("zhang01", "123456");
        MainActivity main = openMain();
        main.setCurrentItem(1);
        // One idle pass lets the tab switch build PonderFragment, so the loop below can find it
        // among the fragment manager's fragments.
        ShadowLooper.idleMainLooper();
        Fragment records = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof PonderFragment) records = f;
        // The main screen is destroyed while the first page may still be loading, and 200 ms more
        // of idling lets any queued posts run against the destroyed screen.
        mainScreen.pause().stop().destroy();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        // A message with what 3 and an empty getPonderInfo string goes straight to the fragment's
        // handler; the test passes as long as handling it throws nothing.
        Message late = new Message();
        late.what = 3;
        late.getData().putString("getPonderInfo", "");
        ((Handler) field(records, "myHandler")).handleMessage(late);
    }

    @Test
    public void filterTabNarrowsByTheProvincePrefixAndTheTypedCarNumber() {
        login("zhang01", "123456");
        MainActivity main = openMain();
        main.setCurrentItem(1);
        waitFor("the first page", () -> main.findViewById(R.id.record) != null && loaded(20, 22).equals(text(main, R.id.record)));
        // The filter tab builds one table row per condition, and the loop keeps the value cell of
        // the row whose label is the car-number label.
        click(main, R.id.filter);
        TableLayout conditions = (TableLayout) main.findViewById(R.id.tl_condition);
        LinearLayout carNumber = null;
        for (int i = 0; i < conditions.getChildCount(); i++) {
            TableRow row = (TableRow) conditions.getChildAt(i);
            if ("车牌号".equals(((TextView) row.getChildAt(0)).getText().toString())) carNumber = (LinearLayout) row.getChildAt(1);
        }
        // The cell's first child opens SearchActivity with 31 choices. The pick is fed back as
        // that activity's result, and the second child takes the typed part of the number.
        carNumber.getChildAt(0).performClick();
        Intent picker = waitForStarted(main, SearchActivity.class);
        assertEquals(31, picker.getStringArrayExtra("strings").length);
        org.robolectric.Shadows.shadowOf(main).receiveResult(picker, 0, new Intent().putExtra("value", "苏"));
        ((TextView) carNumber.getChildAt(1)).setText("a5");
        // With the prefix picked and a5 typed, searching must narrow the list to 4 of 4.
        click(main, R.id.search);
        waitFor("the narrowed list", () -> loaded(4, 4).equals(text(main, R.id.record)));
    }

    @Test
    public void recordScreenListsJustTheRecordsItIsGiven() {
        login("zhang01", "123456");
        openMain();
        // The params and values lists are read as pairs, so fstatus with -2 asks for one matching
        // record, and a screen opened this way hides its filter tab.
        Intent intent = new Intent().putStringArrayListExtra("params", new ArrayList<>(Arrays.asList("fstatus")))
                .putStringArrayListExtra("values", new ArrayList<>(Arrays.asList("-2")));
        PonderActivity records = Robolectric.buildActivity(PonderActivity.class, intent).setup().get();
        waitFor("the deleted records", () -> loaded(1, 1).equals(text(records, R.id.record)));
        assertEquals(View.GONE, records.findViewById(R.id.filter).getVisibility());
        ((RefreshListView) records.findViewById(R.id.list_ponder)).performItemClick(null, 0, 0);
        // The detail keeps the same row order as on the main records tab, so row 5 is again the
        // breed row.
        LinearLayout breedRow = (LinearLayout) ((LinearLayout) records.findViewById(R.id.ll_detail)).getChildAt(5);
        assertEquals("黄沙", ((TextView) breedRow.getChildAt(1)).getText());
    }

    @Test
    public void globalSearchOpensTheRecordsOfAPickOrHandsItBack() {
        login("zhang01", "123456");
        openMain();
        // Without extras, each match is labelled with its field in brackets, and clicking it opens
        // PonderActivity for the fcarno field, here a car with 8 records.
        GlobalSearchActivity search = Robolectric.buildActivity(GlobalSearchActivity.class).setup().get();
        type(search, R.id.search, "a123");
        RefreshListView result = (RefreshListView) search.findViewById(R.id.result);
        waitFor("the matches", () -> result.getAdapter() != null && result.getCount() > 0);
        assertEquals("浙A12345(车牌号)", ((TextView) result.getAdapter().getView(0, null, result).findViewById(R.id.record)).getText());
        assertEquals(search.getString(R.string.loaded_all), text(search, R.id.hint));
        result.performItemClick(null, 0, 0);
        Intent records = waitForStarted(search, PonderActivity.class);
        assertEquals("fcarno", records.getStringExtra("field"));
        PonderActivity ponder = open(records);
        waitFor("the picked car's records", () -> text(ponder, R.id.record).endsWith("/共8"));

        // With back set, the same click opens no records screen; it sets result code 38005 and
        // returns the bare number, without the label, in the value extra.
        GlobalSearchActivity back = Robolectric.buildActivity(GlobalSearchActivity.class, new Intent().putExtra("back", true)).setup().get();
        type(back, R.id.search, "a123");
        RefreshListView backResult = (RefreshListView) back.findViewById(R.id.result);
        waitFor("the matches", () -> backResult.getAdapter() != null && backResult.getCount() > 0);
        backResult.performItemClick(null, 0, 0);
        assertEquals(38005, org.robolectric.Shadows.shadowOf(back).getResultCode());
        assertEquals("浙A12345", org.robolectric.Shadows.shadowOf(back).getResultIntent().getStringExtra("value"));

        // A query with no match must leave the no_records hint in place of the loaded_all one.
        type(back, R.id.search, "zzz");
        waitFor("no matches", () -> back.getString(R.string.no_records).equals(text(back, R.id.hint)));
    }
}
