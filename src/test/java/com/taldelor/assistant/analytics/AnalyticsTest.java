/*
 * Drives the app's analytics through the stub Collector: clicks and page views from the main
 * screen, an upload the collector refuses and its delayed resend, session renewal after idle time,
 * and the watermark drawn from a cached configuration. Tests share the process-wide DbCore
 * instance and the Collector's static state, so every check reads only what the current test
 * produced after setUp's reset.
 */
package com.taldelor.assistant.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;

import com.google.gson.JsonObject;
import com.taldelor.assistant.R;
import com.taldelor.assistant.data.bean.AppConfigSummaryBean;
import com.taldelor.assistant.home.MainActivity_;
import com.taldelor.assistant.settings.SettingsActivity_;
import com.taldelor.assistant.tracking.SneakAspect;
import com.taldelor.assistant.util.cache.CacheWriter;
import com.taldelor.assistant.workplatform.WorkbenchTest;
import com.taldelor.assistant.xsbasemodule.view.WaterMarkDrawable;
import com.weltetia.jdma.config.ConfigManager;
import com.weltetia.jdma.core.DbCore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import stubs.server.Collector;
import stubs.server.ServerSettings;
import stubs.server.ServiceServer;

/** J20/J21: analytics records through SneakAspect and the jdma SDK to the collector; the watermark. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    @ClassRule
    public static final ServerSettings SETTINGS = new ServerSettings();

    @BeforeClass
    public static void startServer() throws Exception {
        // Before the app starts, so its Analytics.init pulls the config from the collector.
        ServiceServer.start();
    }

    @Before
    public void setUp() throws Exception {
        ServiceServer.start();
        // Clears records left by earlier tests, since every check below reads the whole record
        // list.
        Collector.reset();
        System.setProperty("push_gateway_host", "127.0.0.1");
        System.setProperty("push_gateway_port", "1");
    }

    private static List<JsonObject> records(String type) {
        // Every record must carry a "type" field; a missing one makes this filter throw.
        return Collector.records().stream().filter(r -> type.equals(r.get("type").getAsString()))
                .collect(Collectors.toList());
    }

    private static String field(JsonObject record, String key) {
        // Missing keys give null, so callers can compare with equals without a has check.
        return record.has(key) ? record.get(key).getAsString() : null;
    }

    private static MainActivity_ openMain() {
        return Robolectric.buildActivity(MainActivity_.class).setup().get();
    }

    private static View page(MainActivity_ main, int index) {
        ViewPager pager = main.findViewById(R.id.main_view_pager);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    @Test
    public void workbenchClickAndPageViewReachTheCollectorUnknownViewsDoNot() throws Exception {
        WorkbenchTest.signIn("zhangsan", "张三");
        MainActivity_ main = openMain();
        // A view without a resource name or table code.
        View unknown = new View(main);
        unknown.setId(View.generateViewId());
        SneakAspect.getInstance().trackClick(null, unknown);
        page(main, 2).findViewById(R.id.item_one).performClick();
        page(main, 2).findViewById(R.id.item_four).performClick();
        // Both event ids must arrive. The unknown view's click is checked only indirectly, through
        // the loop below that requires an event id on every click.
        for (String event : new String[]{"h|keycount|i7_1524899435119|6", "h|keycount|i7_1524899435119|10"}) {
            WorkbenchTest.waitFor(() -> records("click").stream().anyMatch(r -> event.equals(field(r, "event_id"))));
        }
        for (JsonObject click : records("click")) {
            assertNotNull(field(click, "event_id"));
            // The event ending in "|6" must also carry the main page id and the signed-in user's
            // pin.
            if (field(click, "event_id").endsWith("|6")) {
                assertEquals("i1001", field(click, "page_id"));
                assertEquals("zhangsan", field(click, "pin"));
            }
        }
        // Opened again by the signed-in user: the page view carries the pin.
        openMain();
        WorkbenchTest.waitFor(() -> records("pv").stream().anyMatch(r -> "zhangsan".equals(field(r, "pin"))));
        for (JsonObject pv : records("pv")) {
            // Every page view, including any from the first open, must name the main activity.
            assertEquals(MainActivity_.class.getName(), field(pv, "page_name"));
        }
    }

    @Test
    public void refusedUploadWaitsFiveMinutesThenSends() throws Exception {
        DbCore core = DbCore.getInstance(RuntimeEnvironment.getApplication());
        // Recording starts only after config 0 reports enabled.
        WorkbenchTest.waitFor(() -> ConfigManager.getConfig(0).isEnabled());
        // The Collector answers uploads with -3 until it is set back to 0 below.
        Collector.uploadCode = -3;
        Analytics.sendClickEvent("i1001", "first", "btn");
        // The test needs one refused attempt plus a message with what 53 left pending on the
        // core's handler.
        WorkbenchTest.waitFor(() -> Collector.uploads == 1 && core.handler.hasMessages(53));
        Collector.uploadCode = 0;
        // Records taken meanwhile and the send schedule's ticks do not bring the send forward.
        Analytics.sendClickEvent("i1001", "second", "btn");
        // During four of the five minutes, running the due messages must deliver nothing, so the
        // records stay empty.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(4));
        shadowOf(core.thread.getLooper()).idle();
        assertTrue(Collector.records().isEmpty());
        // After the fifth minute, both clicks arrive together: the first one and the one recorded
        // during the wait.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        shadowOf(core.thread.getLooper()).idle();
        assertEquals(2, records("click").size());
    }

    @Test
    public void resumeAfterTheSessionTimeoutStartsANewSession() throws Exception {
        DbCore core = DbCore.getInstance(RuntimeEnvironment.getApplication());
        long first = core.session;
        Analytics.pause();
        Analytics.resume(RuntimeEnvironment.getApplication());
        // Pausing and then resuming at once keeps the same session.
        assertEquals(first, core.session);
        Analytics.pause();
        // Moves the last activity back by 30 * 60 * 1000 + 1 = 1,800,001 ms, one millisecond
        // beyond thirty minutes, so the next resume counts as past the timeout.
        core.lastActiveTime -= 30 * 60 * 1000L + 1;
        Analytics.resume(RuntimeEnvironment.getApplication());
        assertNotEquals(first, core.session);
        Analytics.trackPage("page", "");
        WorkbenchTest.waitFor(() -> !records("pv").isEmpty());
        // The first page view after renewal carries the new session number.
        assertEquals(core.session, records("pv").get(0).get("session").getAsLong());
    }

    private static void cacheWatermark(String key, String on) {
        // Writes the config under the bean's class name. Each call's JSON holds exactly one key,
        // so it replaces the earlier list rather than adding to it.
        new CacheWriter(RuntimeEnvironment.getApplication()).handle(AppConfigSummaryBean.class.getName(),
                "{\"value\":{\"watermarkConfigList\":[{\"setKey\":\"" + key + "\",\"setValue\":\"" + on + "\"}]}}");
    }

    private static MainActivity_ openMainIdle() {
        MainActivity_ main = openMain();
        // 300 ms of main-looper time lets work the screen posts with short delays run before the
        // checks.
        shadowOf(main.getMainLooper()).idleFor(Duration.ofMillis(300));
        return main;
    }

    @Test
    public void keyedScreensHaveTheWatermarkOnlyWhenTheConfigEnablesIt() {
        WorkbenchTest.signIn("zhangsan", "张三");
        cacheWatermark("APPLICATION", "true");
        MainActivity_ main = openMainIdle();
        Drawable mark = page(main, 1).getForeground();
        assertTrue(mark instanceof WaterMarkDrawable);
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888));
        mark.setBounds(0, 0, 400, 400);
        ((WaterMarkDrawable) mark).setDrawRect(mark.getBounds());
        mark.draw(canvas);
        // The first text drawn is the signed-in user's pin.
        assertEquals("zhangsan", shadowOf(canvas).getDrawnTextEvent(0).text);
        // APPLICATION marks page 1 only; page 2 stays bare.
        assertNull(page(main, 2).getForeground());

        cacheWatermark("WORK_CONSOLE", "true");
        main = openMainIdle();
        assertTrue(page(main, 2).getForeground() instanceof WaterMarkDrawable);
        // With WORK_CONSOLE alone the marks swap: page 2 gets one and page 1 loses it.
        assertNull(page(main, 1).getForeground());

        cacheWatermark("WORK_CONSOLE", "false");
        // The value "false" turns the key off.
        assertNull(page(openMainIdle(), 2).getForeground());

        // An activity's content gets it too.
        cacheWatermark("PERSONAL", "true");
        SettingsActivity_ settings = Robolectric.buildActivity(SettingsActivity_.class).setup().get();
        shadowOf(settings.getMainLooper()).idleFor(Duration.ofMillis(300));
        // PERSONAL applies to an activity's content frame rather than a pager page.
        assertTrue(((FrameLayout) settings.findViewById(android.R.id.content)).getForeground() instanceof WaterMarkDrawable);
    }
}
