/*
 * Tests the Weex-backed tabs of MainActivity_ and the WeexAppsActivity and ApprovalActivity
 * screens under Robolectric, against ServiceServer. Before each test, a session and a user are
 * written to preferences, and system properties set the bundle URL for each tab. A rendered page
 * appears in its container as a TextView holding its bundle URL, and that text is what the
 * assertions read. Clicks and broadcasts queue work on the main looper, so each one is followed by
 * idle() before asserting.
 */
package com.taldelor.assistant.weex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taldelor.assistant.R;
import com.taldelor.assistant.apps.AppsFragment_;
import com.taldelor.assistant.contract.WXContractFragment;
import com.taldelor.assistant.contract.WXContractFragment_;
import com.taldelor.assistant.data.bean.LoginResult;
import com.taldelor.assistant.data.bean.UserResult;
import com.taldelor.assistant.home.MainActivity_;
import com.taldelor.assistant.workplatform.ApprovalActivity;
import com.taldelor.assistant.xsbasemodule.common.PrefUtil;
import com.taobao.weex.WXSDKInstance;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

import stubs.server.ServerSettings;
import stubs.server.ServiceServer;

/** J6, J7, J15: the Weex tabs and pages render their page, show errors, retry and pass events. */
@RunWith(RobolectricTestRunner.class)
public class WeexPagesTest {
    /**
     * JUnit applies this rule once around the whole class, before any test's signIn runs.
     */
    @ClassRule
    public static final ServerSettings SETTINGS = new ServerSettings();

    /**
     * Bundle URL passed to WeexAppsActivity through the weex_url extra; the render and retry tests
     * expect the page view to show exactly this text.
     */
    private static final String URL = "http://127.0.0.1:1/weex/audits.js";

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Access token that ServiceServer issued for the signed-in pin, kept so the login test can
     * compare it with what the page receives.
     */
    private String token;

    @Before
    public void signIn() throws Exception {
        // The server is started and then reset, so each test begins from its initial data whatever
        // earlier tests changed.
        ServiceServer.start();
        ServiceServer.reset();
        // Session and user JSON are stored under their bean class names, the keys the app reads
        // them from. The token is assigned inside the expression so the stored JSON and the field
        // hold the same value.
        PrefUtil.saveString(context, LoginResult.class.getName(),
                "{\"pin\":\"zhangsan\",\"accessToken\":\"" + (token = ServiceServer.tokenFor("zhangsan")) + "\"}");
        PrefUtil.saveString(context, UserResult.class.getName(), "{\"success\":true,\"data\":{\"userName\":\"张三\"}}");
        // These properties must be set before any activity is built, since the tab assertions
        // expect the pages to come from them.
        System.setProperty("weex_page_apps", "http://127.0.0.1:1/weex/apps.js");
        System.setProperty("weex_page_contract", "http://127.0.0.1:1/weex/contract.js");
        System.setProperty("weex_page_work_p", "http://127.0.0.1:1/weex/work_p.js");
    }

    /**
     * Runs every task queued on the main looper, including LocalBroadcastManager deliveries and
     * fragment work posted by clicks.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks the bottom navigation item and idles so the tab's fragment is attached. It then
     * returns the first attached fragment of the wanted class, or fails with that class name if
     * there is none.
     */
    private static <T extends Fragment> T tab(MainActivity_ main, int tabId, Class<T> cls) {
        main.findViewById(tabId).performClick();
        idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        throw new AssertionError(cls.getName());
    }

    /** The last view of the fragment's container shows the page it stands for. */
    private static String page(Fragment f) {
        // A reload appends a new page view instead of emptying the container, so the newest page
        // is always the last child.
        ViewGroup container = f.getView().findViewById(R.id.container);
        return ((TextView) container.getChildAt(container.getChildCount() - 1)).getText().toString();
    }

    private static String title(View root) {
        return ((TextView) root.findViewById(R.id.txt_Title)).getText().toString();
    }

    @Test
    public void appsTabRendersTheAppsPageUnderItsTitle() {
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        AppsFragment_ apps = tab(main, R.id.navigation_apps, AppsFragment_.class);
        assertEquals("应用", title(apps.getView()));
        assertEquals(View.GONE, apps.getView().findViewById(R.id.img_left).getVisibility());
        assertEquals("http://127.0.0.1:1/weex/apps.js", page(apps));
    }

    @Test
    public void contactsTabReloadsAfterAFrequentContactChange() {
        ActivityController<MainActivity_> controller = Robolectric.buildActivity(MainActivity_.class).setup();
        WXContractFragment_ contract = tab(controller.get(), R.id.navigation_contract, WXContractFragment_.class);
        assertEquals("通讯录", title(contract.getView()));
        assertEquals("http://127.0.0.1:1/weex/contract.js", page(contract));
        // The first Weex instance is kept so a reload can be told apart from a plain resume.
        WXSDKInstance first = contract.getWxSdk();

        // A pause and resume with no pending change must keep the same instance.
        controller.pause().resume();
        idle();
        assertSame(first, contract.getWxSdk());

        // As PersonalPage broadcasts after a toggle.
        LocalBroadcastManager.getInstance(context).sendBroadcast(
                new Intent("action_contract_status_change").putExtra("need_refresh", true));
        idle();
        // The refresh is applied on the next resume, not when the broadcast arrives, so a new
        // instance appears only after this cycle.
        controller.pause().resume();
        idle();
        assertNotSame(first, contract.getWxSdk());
        assertEquals("http://127.0.0.1:1/weex/contract.js", contract.getWxSdk().getBundleUrl());
        // The first page view stays in the container, so the reloaded page makes two children.
        assertEquals(2, ((ViewGroup) contract.getView().findViewById(R.id.container)).getChildCount());
    }

    @Test
    public void contactsPageStillHearsTheLoginAfterItsViewIsMadeAgain() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        WXContractFragment contract = WXContractFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, contract).commitNow();
        // Detaching and attaching destroys and recreates the fragment's view while the fragment
        // itself stays. A receiver tied to the old view would be lost at this point.
        host.getSupportFragmentManager().beginTransaction().detach(contract).commitNow();
        host.getSupportFragmentManager().beginTransaction().attach(contract).commitNow();
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("action_weex_login"));
        idle();
        // The login broadcast must still reach the page after the view was recreated, carrying the
        // pin from the stored session.
        assertEquals("zhangsan", contract.getWxSdk().getGlobalEvent("getToken").get("pin"));
    }

    /**
     * getWxSdk returns a holder; the WXSDKInstance is reached through its getInstance.
     */
    private static WXSDKInstance sdk(WeexAppsActivity activity) {
        return activity.getWxSdk().getInstance();
    }

    @Test
    public void weexAppsActivityRendersAndPassesBackAndLoginToThePage() {
        Intent intent = new Intent("Weex.Apps.Activity").putExtra("weex_url", URL);
        // The implicit action must resolve to WeexAppsActivity through the manifest, so other
        // screens can open it without naming the class.
        assertEquals(WeexAppsActivity.class.getName(),
                context.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        WeexAppsActivity activity = Robolectric.buildActivity(WeexAppsActivity.class, intent).setup().get();
        ViewGroup content = activity.findViewById(R.id.weex_view_content);
        assertEquals(URL, ((TextView) content.getChildAt(0)).getText().toString());
        // The action bar is hidden once the page has rendered.
        assertEquals(View.GONE, activity.findViewById(R.id.action_bar).getVisibility());

        // Back is handed to the page as an androidBack event and does not close the activity.
        activity.onBackPressed();
        assertNotNull(sdk(activity).getGlobalEvent("androidBack"));
        assertFalse(activity.isFinishing());

        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("action_weex_login"));
        idle();
        // The getToken event combines userName from the cached UserResult with accessToken and pin
        // from the cached LoginResult.
        Map<String, Object> login = sdk(activity).getGlobalEvent("getToken");
        assertEquals("张三", login.get("userName"));
        assertEquals(token, login.get("accessToken"));
        assertEquals("zhangsan", login.get("pin"));

        // The left image closes the activity, unlike the system back.
        activity.findViewById(R.id.img_left).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void renderErrorShowsTheErrorViewWhoseTapRendersAgain() {
        // With no weex_url extra, rendering fails, so the error view is shown and the action bar
        // stays visible.
        WeexAppsActivity activity = Robolectric.buildActivity(WeexAppsActivity.class,
                new Intent("Weex.Apps.Activity")).setup().get();
        ViewGroup content = activity.findViewById(R.id.weex_view_content);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.action_bar).getVisibility());
        View error = activity.findViewById(R.id.error_btn);
        assertEquals("加载失败，点击重试", ((TextView) error).getText().toString());

        // The extra is added to the current intent after the failure, so the retry must read the
        // URL when tapped, not at creation.
        activity.getIntent().putExtra("weex_url", URL);
        error.performClick();
        idle();
        // The error view can still be in the container, so the rendered page is read from the last
        // child.
        assertEquals(URL, ((TextView) content.getChildAt(content.getChildCount() - 1)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.action_bar).getVisibility());
    }

    @Test
    public void approvalActivityRendersTheWorkPageWithItsApprovalType() {
        ApprovalActivity activity = Robolectric.buildActivity(ApprovalActivity.class,
                new Intent(context, ApprovalActivity.class).putExtra("approval_type", "2")).setup().get();
        WXSDKInstance sdk = activity.getWxSdk().getInstance();
        assertEquals("http://127.0.0.1:1/weex/work_p.js", sdk.getBundleUrl());
        // The approval_type extra is forwarded to the page as a render option.
        assertEquals("2", sdk.getOptions().get("approval_type"));
        ViewGroup content = activity.findViewById(R.id.weex_view_content);
        // Exactly one page view is added, so the page is rendered once.
        assertEquals(1, content.getChildCount());
    }
}
