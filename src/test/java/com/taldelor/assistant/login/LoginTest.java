/*
 * Fills in account and password on LoginActivity_, clicks submit, waits for the network round
 * trip, and then checks the saved session, the cached user and app config, the server calls sent
 * with the new token, the weex login broadcast, and where the screen goes next. A plain start
 * opens the main screen; a start through webLogin returns RESULT_OK to its caller and opens
 * nothing.
 */
package com.taldelor.assistant.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;

import com.google.gson.JsonPrimitive;
import com.taldelor.assistant.R;
import com.taldelor.assistant.data.bean.AppConfigSummaryBean;
import com.taldelor.assistant.data.bean.UserResult;
import com.taldelor.assistant.home.MainActivity_;
import com.taldelor.assistant.util.cache.CacheReader;
import com.taldelor.assistant.util.cache.LoginSession;
import com.taldelor.assistant.workplatform.WorkbenchTest;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.stream.Collectors;

import stubs.server.ServerSettings;
import stubs.server.ServiceServer;

/** J2: sign-in against the service stand-in, what it caches and tells, where it goes. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @ClassRule
    public static final ServerSettings SETTINGS = new ServerSettings();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Counts action_weex_login broadcasts heard by the receiver registered in setUp; JUnit builds
     * a new instance per test, so it starts at 0.
     */
    private int weexLogins;

    @Before
    public void setUp() throws Exception {
        ServiceServer.start();
        ServiceServer.reset();
        // The singleton is reset before registering, so receivers from earlier tests are dropped
        // and the counter hears only this test.
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                weexLogins++;
            }
        }, new IntentFilter("action_weex_login"));
    }

    @Test
    public void signInCachesSessionUserAndConfigThenOpensMain() throws Exception {
        // The server reports the WORK_CONSOLE watermark as on; the cached config later holds it as
        // the string "true".
        ServiceServer.setWatermark("WORK_CONSOLE", true);
        LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        signIn(login, "zhangsan", "123456");
        WorkbenchTest.waitFor(login::isFinishing);

        assertEquals("zhangsan", LoginSession.getPin(app));
        // Screens of earlier tests may still call the server: the calls sent with the new token.
        JsonPrimitive token = new JsonPrimitive(LoginSession.getAccessToken(app));
        // Filtering by the new token keeps out leftover calls and requires exactly the user info
        // call and then the config summary call, in that order.
        assertEquals(Arrays.asList("XstoreAssistantUserProvider.getUserInfo", "XstoreAssistantAppConfigProvider.getAppConfigSummary"),
                ServiceServer.requests().stream().filter(r -> token.equals(r.get("access_token")))
                        .map(r -> r.get("method").getAsString()).collect(Collectors.toList()));
        assertEquals("张三", CacheReader.loadObject(app, UserResult.class).getData().getUserName());
        assertEquals("true", CacheReader.loadObject(app, AppConfigSummaryBean.class).getValue().getWatermarkConfigList()
                .stream().filter(c -> "WORK_CONSOLE".equals(c.getSetKey())).findFirst().get().getSetValue());
        // The broadcast is delivered through the main looper, so it is idled first; exactly one
        // broadcast follows a successful sign-in.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, weexLogins);
        assertEquals(MainActivity_.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void webLoginReturnsItsResultToTheCaller() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // webLogin starts sign-in for result with request code 291.
        LoginActivity.webLogin(page);
        ShadowActivity.IntentForResult asked = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(291, asked.requestCode);
        shadowOf(page).getNextStartedActivity(); // the same start, also listed as a plain one

        // Started from the asked intent, the sign-in ends with RESULT_OK for the caller and starts
        // no main screen.
        LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class, asked.intent).setup().get();
        signIn(login, "lisi", "654321");
        WorkbenchTest.waitFor(login::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("lisi", LoginSession.getPin(app));
    }

    @Test
    public void emptyFieldsAndWrongPasswordShowAMessageAndStay() throws Exception {
        LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        // With an empty password the message shows and no login request reaches the server at all.
        signIn(login, "zhangsan", "");
        assertEquals("请输入账号和密码", ShadowToast.getTextOfLatestToast());
        assertTrue(ServiceServer.requests().stream().noneMatch(r -> ServiceServer.LOGIN_API.equals(r.get("method").getAsString())));

        signIn(login, "zhangsan", "bad");
        // A wrong password is rejected by the server; its message shows, the screen stays, no
        // session is saved and no broadcast is sent.
        WorkbenchTest.waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertFalse(LoginSession.isLoggedIn(app));
        assertEquals(0, weexLogins);
    }

    /**
     * Only fills the fields and clicks; callers must wait for the result themselves.
     */
    private static void signIn(Activity login, String account, String password) {
        ((TextView) login.findViewById(R.id.login_account)).setText(account);
        ((TextView) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_submit).performClick();
    }
}
