/*
 * Tests the workbench tab, page 2 of MainActivity_'s ViewPager, against ServiceServer. It covers
 * the counts, name and market figures the tab loads, the personal section for a user without
 * market rights, pull-to-refresh, the items' launches, and the one-second clock. Each test signs
 * in through CacheWriter, builds the activity, and keeps the tab's root in view. Results come back
 * asynchronously and appear only when the main looper runs, so assertions wait through waitFor
 * first.
 */
package com.taldelor.assistant.workplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.taldelor.assistant.R;
import com.taldelor.assistant.common.config.ServerUrlResolver;
import com.taldelor.assistant.data.bean.LoginResult;
import com.taldelor.assistant.data.bean.UserResult;
import com.taldelor.assistant.home.MainActivity_;
import com.taldelor.assistant.util.cache.CacheWriter;
import com.taldelor.assistant.weex.WeexAppsActivity;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import io.reactivex.disposables.Disposable;

import stubs.server.ServerSettings;
import stubs.server.ServiceServer;

/** J4: the workbench tab of MainActivity_ against the service replacement. */
@RunWith(RobolectricTestRunner.class)
public class WorkbenchTest {
    @ClassRule
    public static final ServerSettings SETTINGS = new ServerSettings();

    /**
     * Both fields are set by open; view is the workbench fragment's root, which text and
     * visibility read from.
     */
    private MainActivity_ main;
    private View view;

    @Before
    public void setUp() throws Exception {
        // The server is started and then reset, so counts changed by one test, such as in the
        // pull-to-refresh test, do not leak into the next.
        ServiceServer.start();
        ServiceServer.reset();
    }

    /** Signs in as LoginActivity leaves it: session and user cached by class name. */
    public static void signIn(String pin, String name) {
        // Each value goes through CacheWriter.handle under its bean's class name, the keys the app
        // reads back. The method is public and static so other test classes can sign in the same
        // way.
        CacheWriter cache = new CacheWriter(RuntimeEnvironment.getApplication());
        cache.handle(LoginResult.class.getName(),
                "{\"pin\":\"" + pin + "\",\"accessToken\":\"" + ServiceServer.tokenFor(pin) + "\"}");
        cache.handle(UserResult.class.getName(),
                "{\"success\":true,\"data\":{\"pin\":\"" + pin + "\",\"userName\":\"" + name + "\"}}");
    }

    /**
     * Polls up to 300 times with a 20 ms sleep each, about six seconds, idling the main looper
     * after each sleep so posted results are applied. A condition that is already true returns at
     * once, and the final assert turns a timeout into a failure.
     */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private void open(String pin, String name) {
        signIn(pin, name);
        main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        ViewPager pager = main.findViewById(R.id.main_view_pager);
        // The workbench must be the page selected at start, otherwise its view would not be built.
        assertEquals(2, pager.getCurrentItem());
        view = ((FragmentPagerAdapter) pager.getAdapter()).getItem(2).getView();
    }

    private String text(int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private int visibility(int id) {
        return view.findViewById(id).getVisibility();
    }

    @Test
    public void firstUserSeesCountsInvoiceAndMarketData() throws Exception {
        open("zhangsan", "张三");
        // Waits for both the approval count and the market comparison text, so the asserts below
        // see both loads finished.
        waitFor(() -> "5".equals(text(R.id.work_p_need_approval_amount)) && !text(R.id.work_p_rescue).isEmpty());
        assertEquals("张三", text(R.id.work_p_name));
        assertEquals("zhangsan", text(R.id.work_p_erp));
        assertEquals("12", text(R.id.work_p_approved_amount));
        assertEquals("3", text(R.id.work_p_applied_amount));
        assertEquals(View.VISIBLE, visibility(R.id.item_four));
        assertEquals("7", text(R.id.work_p_audits));
        assertEquals("2", text(R.id.work_p_opening));
        // The transaction amount is shown with grouping commas and two decimals.
        assertEquals("1,234,567.89", text(R.id.work_p_transaction_amount));
        assertEquals("昨日同比：12.5%", text(R.id.work_p_rescue));
        assertEquals("35%", text(R.id.work_p_rescue_online));
        assertEquals("65%", text(R.id.work_p_rescue_offline));
        // With market rights, the centre section is shown and the personal section is hidden.
        assertEquals(View.VISIBLE, visibility(R.id.work_p_center));
        assertEquals(View.GONE, visibility(R.id.work_p_center_personal));
    }

    @Test
    public void secondUserWithoutMarketRightsSeesThePersonalSection() throws Exception {
        open("lisi", "李四");
        // Waits for both the user's count and the personal section, which appears only once rights
        // are known.
        waitFor(() -> "2".equals(text(R.id.work_p_need_approval_amount))
                && visibility(R.id.work_p_center_personal) == View.VISIBLE);
        assertEquals("李四", text(R.id.work_p_name));
        assertEquals(View.GONE, visibility(R.id.work_p_center));
        // Without market rights, both Weex items are hidden as well.
        assertEquals(View.GONE, visibility(R.id.item_four));
        assertEquals(View.GONE, visibility(R.id.item_five));
    }

    @Test
    public void pullToRefreshShowsTheServersNewCounts() throws Exception {
        open("zhangsan", "张三");
        waitFor(() -> "5".equals(text(R.id.work_p_need_approval_amount)));
        // The counts change on the server after the first load; the asserts below show the order
        // is need approval, approved, applied.
        ServiceServer.setApprovalCounts("zhangsan", 9, 13, 4);
        SwipeRefreshLayout refresh = view.findViewById(R.id.swipe_refresh_layout);
        // SwipeRefreshLayout offers no getter for its listener, so the private mListener field is
        // read by reflection and called as a pull would. The test depends on that field name.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        waitFor(() -> "9".equals(text(R.id.work_p_need_approval_amount)));
        assertEquals("13", text(R.id.work_p_approved_amount));
        assertEquals("4", text(R.id.work_p_applied_amount));
    }

    @Test
    public void itemsOpenApprovalAndWeexScreensWithTheirExtras() throws Exception {
        open("zhangsan", "张三");
        int[] approvals = {R.id.item_one, R.id.item_two, R.id.item_three};
        String[] types = {"need_approval", "approved", "applied"};
        for (int i = 0; i < 3; i++) {
            view.findViewById(approvals[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each click is checked
            // against its own launch.
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(ApprovalActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(types[i], next.getStringExtra("approval_type"));
        }
        // item_four becomes visible only after the rights load, so the Weex items are clicked only
        // after this wait.
        waitFor(() -> visibility(R.id.item_four) == View.VISIBLE);
        int[] weex = {R.id.item_four, R.id.item_five};
        String[] pages = {"audits", "opening"};
        for (int i = 0; i < 2; i++) {
            view.findViewById(weex[i]).performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(WeexAppsActivity.class.getName(), next.getComponent().getClassName());
            String url = next.getStringExtra("weex_url");
            assertTrue(url.endsWith("/" + pages[i] + ".js"));
            // The URL must be exactly what ServerUrlResolver builds for the page name.
            assertEquals(ServerUrlResolver.getUrl(main, pages[i]), url);
        }
    }

    @Test
    public void clockTicksEverySecond() throws Exception {
        open("zhangsan", "张三");
        // Expected format is the date, three spaces, then the time to the second.
        waitFor(() -> text(R.id.work_p_time).matches("\\d{4}-\\d\\d-\\d\\d   \\d\\d:\\d\\d:\\d\\d"));
        String first = text(R.id.work_p_time);
        // The text must change within waitFor's six seconds, which a one-second tick guarantees.
        waitFor(() -> !first.equals(text(R.id.work_p_time)));
        assertNotEquals(first, text(R.id.work_p_time));

        // the tab's view made anew while the tab stays: the clock runs on the new view only
        Fragment bench = ((FragmentPagerAdapter) ((ViewPager) main.findViewById(R.id.main_view_pager)).getAdapter()).getItem(2);
        // Detaching destroys the view. The fragment's private disposable, read by reflection, must
        // be disposed so the old ticker stops.
        main.getSupportFragmentManager().beginTransaction().detach(bench).commitNow();
        assertTrue(((Disposable) ReflectionHelpers.getField(bench, "disposable")).isDisposed());
        main.getSupportFragmentManager().beginTransaction().attach(bench).commitNow();
        // view is reassigned so text reads the recreated view, where the clock must start again.
        view = bench.getView();
        waitFor(() -> text(R.id.work_p_time).matches("\\d{4}-\\d\\d-\\d\\d   \\d\\d:\\d\\d:\\d\\d"));
    }
}
