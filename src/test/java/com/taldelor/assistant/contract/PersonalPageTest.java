/*
 * Opens the contact card the way the contacts page does and checks its fields, the
 * frequent-contact star and the call flow. The star's effect is observed in two ways: the stub
 * server's frequent list and a local broadcast counter that signIn registers. Each tap must
 * therefore produce exactly one refreshing broadcast.
 */
package com.taldelor.assistant.contract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;

import com.taldelor.assistant.R;
import com.taldelor.assistant.data.bean.LoginResult;
import com.taldelor.assistant.xsbasemodule.common.PrefUtil;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import stubs.server.ServerSettings;
import stubs.server.ServiceServer;

/** J8: the contact card from the Weex contacts page. */
@RunWith(RobolectricTestRunner.class)
public class PersonalPageTest {
    @ClassRule
    public static final ServerSettings SETTINGS = new ServerSettings();

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Counts only broadcasts whose need_refresh extra is true. LocalBroadcastManager delivers them
     * on the main looper, so they arrive when it is idled.
     */
    private int broadcasts;

    @Before
    public void signIn() throws Exception {
        ServiceServer.start();
        ServiceServer.reset();
        PrefUtil.saveString(context, LoginResult.class.getName(),
                "{\"pin\":\"zhangsan\",\"accessToken\":\"" + ServiceServer.tokenFor("zhangsan") + "\"}");
        // A fresh receiver per test updates this instance's counter.
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                broadcasts += intent.getBooleanExtra("need_refresh", false) ? 1 : 0;
            }
        }, new IntentFilter("action_contract_status_change"));
    }

    /** As WXModules.openContractDetail opens it. */
    private PersonalPage_ open(String pin) {
        // Uses the named action plus an explicit class; the data extra carries the contact as
        // JSON.
        Intent intent = new Intent("Native.Contract.Detail.Activity").setClass(context, PersonalPage_.class)
                .putExtra("data", "{\"pin\":\"" + pin + "\",\"userName\":\"李四\",\"sex\":\"FEMALE\","
                        + "\"deptNamePath\":\"门店/运营\",\"mobile\":\"13800000002\",\"email\":\"lisi@example.com\"}");
        // setup runs the activity through resume before returning it.
        return Robolectric.buildActivity(PersonalPage_.class, intent).setup().get();
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls up to 500 times 10 ms apart, about five seconds, idling the main looper each time.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }

    private static String text(PersonalPage_ page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void cardShowsTheContactTogglesTheFrequentMarkAndCalls() throws Exception {
        PersonalPage_ page = open("lisi");
        assertEquals("李四", text(page, R.id.personal_card_name));
        // The head shows the first character of the name.
        assertEquals("李", text(page, R.id.personal_card_head));
        assertEquals("lisi", text(page, R.id.personal_card_erp));
        assertEquals("门店/运营", text(page, R.id.profile_department));
        assertEquals("13800000002", text(page, R.id.profile_phone));
        assertEquals("lisi@example.com", text(page, R.id.profile_email));
        // lisi is zhangsan's frequent contact: the first star tap removes the mark, the next adds it.
        waitFor(() -> page.getPresenter().getValue() != null);
        page.findViewById(R.id.personal_card_frequent).performClick();
        // Each tap is awaited through its broadcast before the server's state is read.
        waitFor(() -> broadcasts == 1);
        assertFalse(ServiceServer.isFrequent("zhangsan", "lisi"));
        page.findViewById(R.id.personal_card_frequent).performClick();
        waitFor(() -> broadcasts == 2);
        assertTrue(ServiceServer.isFrequent("zhangsan", "lisi"));

        page.findViewById(R.id.personal_card_call).performClick();
        // Calling first asks for confirmation in a dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The first button dials the card's mobile number and closes the dialog.
        dialog.findViewById(R.id.dialog_generic_btn_layout1).performClick();
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000002", dial.getDataString());
        assertFalse(dialog.isShowing());
    }
}
