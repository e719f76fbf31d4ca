/*
 * Runs real screens against the stub ServiceServer: the workbench fragment's counts, the signed
 * request behind them and their cache entry, then a contact page whose server error and failed
 * request both show up as toasts. Each test signs in by storing a LoginResult with a token from
 * the stub server. await idles the main looper while polling, so results posted to the main thread
 * get run.
 */
package com.taldelor.assistant.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.taldelor.assistant.R;
import com.taldelor.assistant.contract.PersonalPage_;
import com.taldelor.assistant.data.bean.ContractCollectionBean;
import com.taldelor.assistant.data.bean.LoginResult;
import com.taldelor.assistant.data.bean.WorkPlatformBean;
import com.taldelor.assistant.util.cache.CacheReader;
import com.taldelor.assistant.util.cache.CacheStore;
import com.taldelor.assistant.util.cache.LoginSession;
import com.taldelor.assistant.workplatform.WorkPlatFormFragment;
import com.taldelor.assistant.workplatform.WorkPlatFormFragment_;
import com.taldelor.assistant.xsbasemodule.common.PrefUtil;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.server.ServerSettings;
import stubs.server.ServiceServer;

/** Issue 3: providers and AssistantPresenter against the running ServiceServer. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {
    @ClassRule
    public static final ServerSettings SETTINGS = new ServerSettings();

    private Context ctx;

    @Before
    public void setUp() throws Exception {
        ServiceServer.start();
        // Clears whatever earlier tests left on the server.
        ServiceServer.reset();
        ctx = RuntimeEnvironment.getApplication();
        // The signed-in state is only this stored JSON; the token comes from
        // ServiceServer.tokenFor, so it belongs to the same pin.
        PrefUtil.saveString(ctx, LoginResult.class.getName(), "{\"pin\":\"zhangsan\",\"accessToken\":\""
                + ServiceServer.tokenFor("zhangsan") + "\"}");
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        // Makes at most 300 rounds of 20 ms, about six seconds, and each round runs the due
        // main-looper tasks.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checks once more so that a timeout fails the test instead of returning quietly.
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void workListCountsReachTheWorkbenchAndAreCachedByClassName() throws Exception {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        WorkPlatFormFragment fragment = WorkPlatFormFragment_.builder().build();
        // commitNow attaches the fragment synchronously, so getView is non-null on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View view = fragment.getView();
        TextView need = view.findViewById(R.id.work_p_need_approval_amount);

        // Waits on one count only; the other counts are read right after and must already be set.
        await(() -> "5".equals(need.getText().toString()));
        assertEquals("12", ((TextView) view.findViewById(R.id.work_p_approved_amount)).getText().toString());
        assertEquals("7", ((TextView) view.findViewById(R.id.work_p_audits)).getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.item_four).getVisibility());

        // The signed request carried the provider's params; the answer is cached under its class.
        // Screens of earlier tests may still call the server: this one sent the session's token.
        JsonPrimitive token = new JsonPrimitive(LoginSession.getAccessToken(ctx));
        JsonObject sent = null;
        // The loop never breaks, so the last matching request wins. If none matches, sent stays
        // null and the next line fails.
        for (JsonObject r : ServiceServer.requests()) {
            if ("XstoreAssistantAppProvider.getWorkListData".equals(r.get("method").getAsString())
                    && token.equals(r.get("access_token"))) sent = r;
        }
        assertEquals("zhangsan", sent.getAsJsonObject("params").get("userPin").getAsString());
        assertEquals("i7FRESH", sent.getAsJsonObject("params").get("platform").getAsString());
        // The cache write is awaited separately from the screen update.
        await(() -> CacheReader.loadObject(ctx, WorkPlatformBean.class) != null);
        assertEquals(5, CacheReader.loadObject(ctx, WorkPlatformBean.class).getValue().getWorkFlowDataMO().getNeedApprovalAmount());
        // CacheStore must see the same stored answer.
        assertEquals(7, new CacheStore(ctx).getObject(WorkPlatformBean.class).getValue().getInvoiceData().getNumberOfAudits());
    }

    @Test
    public void errorAnswerAndFailedRequestReachShowDataError() throws Exception {
        // An unknown contact: the server answers success=false with a message.
        Intent intent = new Intent(ctx, PersonalPage_.class)
                .putExtra("data", "{\"pin\":\"nobody\",\"userName\":\"某人\",\"sex\":\"MALE\"}");
        Robolectric.buildActivity(PersonalPage_.class, intent).setup();
        // The server's message is shown as the toast text unchanged.
        await(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        // Error answers are not cached.
        assertEquals("", PrefUtil.getString(ctx, ContractCollectionBean.class.getName()));

        // No server at the base URL: the presenter reports the failed request.
        System.setProperty("service_base_url", "http://127.0.0.1:1/");
        try {
            Intent known = new Intent(ctx, PersonalPage_.class)
                    .putExtra("data", "{\"pin\":\"lisi\",\"userName\":\"李四\"}");
            Robolectric.buildActivity(PersonalPage_.class, known).setup();
            // The failed request shows its own message, which differs from the server's error
            // text.
            await(() -> "请求失败".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Runs whether or not the toast appeared, so later tests start with the server up.
            ServiceServer.start();
        }
    }
}
