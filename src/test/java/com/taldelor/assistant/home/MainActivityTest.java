/*
 * Starts MainActivity_ under Robolectric with a signed-in user against the service server. It
 * checks which tab and pager page are shown, the status bar colour per tab, the need_jump extra at
 * start and on a new intent, the tab kept across recreation, the two-step back exit, and the
 * reactions to local logout and update broadcasts. Each test resets the server and the
 * LocalBroadcastManager singleton first, so receivers left by screens of earlier tests hear
 * nothing.
 */
package com.taldelor.assistant.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.RadioButton;

import com.taldelor.assistant.R;
import com.taldelor.assistant.data.bean.VersionBean;
import com.taldelor.assistant.login.LoginActivity_;
import com.taldelor.assistant.update.UpdateDialog;
import com.taldelor.assistant.util.cache.LoginSession;
import com.taldelor.assistant.workplatform.WorkbenchTest;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubs.server.ServerSettings;
import stubs.server.ServiceServer;

/** J3: the main tab screen as MainActivity_ wires it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @ClassRule
    public static final ServerSettings SETTINGS = new ServerSettings();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * ARGB ints compared directly with getStatusBarColor().
     */
    private static final int WHITE = 0xffffffff;
    private static final int CENTER_BG = 0xfff2f2f2;

    @Before
    public void setUp() throws Exception {
        ServiceServer.start();
        ServiceServer.reset();
        // Clearing the static instance drops receivers registered by activities of earlier tests,
        // which would otherwise also react to the broadcasts sent here.
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        WorkbenchTest.signIn("zhangsan", "张三");
    }

    @Test
    public void opensOnWorkbenchAndTabsSwitchPagesAndStatusBarColours() {
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        // With no extra the screen opens on page 2, the workbench tab, in the centre background
        // colour.
        assertEquals(2, main.main_view_pager.getCurrentItem());
        assertTrue(((RadioButton) main.findViewById(R.id.navigation_work_platform)).isChecked());
        assertEquals(CENTER_BG, main.getWindow().getStatusBarColor());

        // The array index equals the pager page; workbench and personal use the centre colour, the
        // other tabs white.
        int[] tabs = {R.id.navigation_notice, R.id.navigation_apps, R.id.navigation_work_platform,
                R.id.navigation_contract, R.id.navigation_personal};
        int[] colours = {WHITE, WHITE, CENTER_BG, WHITE, CENTER_BG};
        // The visiting order makes every click leave a different page, and it ends back on page 2.
        for (int page : new int[]{0, 4, 1, 3, 2}) {
            main.findViewById(tabs[page]).performClick();
            assertEquals(page, main.main_view_pager.getCurrentItem());
            assertEquals(colours[page], main.getWindow().getStatusBarColor());
        }
    }

    @Test
    public void needJumpOpensNoticesAtStartAndOnNewIntent() {
        // need_jump true selects page 0 when the activity is created and also on a running
        // activity through newIntent, where the notice radio button is checked as well.
        Intent jump = new Intent(app, MainActivity_.class).putExtra("need_jump", true);
        assertEquals(0, Robolectric.buildActivity(MainActivity_.class, jump).setup().get().main_view_pager.getCurrentItem());

        ActivityController<MainActivity_> controller = Robolectric.buildActivity(MainActivity_.class).setup();
        controller.newIntent(jump);
        assertEquals(0, controller.get().main_view_pager.getCurrentItem());
        assertTrue(((RadioButton) controller.get().findViewById(R.id.navigation_notice)).isChecked());
    }

    @Test
    public void savedTabComesBackAfterRecreation() {
        ActivityController<MainActivity_> controller = Robolectric.buildActivity(MainActivity_.class).setup();
        controller.get().findViewById(R.id.navigation_contract).performClick();
        controller.recreate();
        // The contract tab, page 3, survives recreate, so the selected tab comes back from saved
        // state.
        assertEquals(3, controller.get().main_view_pager.getCurrentItem());
    }

    @Test
    public void backTwiceExits() {
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        // The first back only shows the toast; an immediate second back finishes the activity.
        main.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void logoutBroadcastClearsTheSessionAndOpensSignIn() {
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("action_logout"));
        // LocalBroadcastManager delivers through the main looper, so it must be idled before the
        // effects are checked.
        shadowOf(Looper.getMainLooper()).idle();
        // Logout clears the session, finishes the screen and starts the sign-in activity.
        assertFalse(LoginSession.isLoggedIn(app));
        assertTrue(main.isFinishing());
        assertEquals(LoginActivity_.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void updateBroadcastOpensTheUpdateDialog() {
        Robolectric.buildActivity(MainActivity_.class).setup();
        VersionBean.ValueBean update = new VersionBean.ValueBean();
        update.setVersionDesc("修复已知问题");
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("action_assistant_update").putExtra("update_bean", update));
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is started from the application, not the activity, and carries the same
        // serialized bean.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(UpdateDialog.class.getName(), opened.getComponent().getClassName());
        assertEquals("修复已知问题", ((VersionBean.ValueBean) opened.getSerializableExtra("update_bean")).getVersionDesc());
    }

    @Test
    public void signedOutUserIsSentToSignIn() {
        // With the session cleared before setup, the activity finishes during creation and starts
        // sign-in instead.
        LoginSession.clear(app);
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        assertTrue(main.isFinishing());
        assertEquals(LoginActivity_.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
