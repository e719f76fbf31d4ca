/*
 * Drives the push SDK end to end from the app's main screen against a `PushGateway` stub. Each
 * test saves a login, launches `MainActivity_` and waits on frames the gateway records by numeric
 * code and occurrence count. It then checks notifications, taps, database rows and log lines the
 * client produces. The SDK keeps process-wide singletons, so `setUp` and `tearDown` null them by
 * reflection around each test, and `tearDown` stops the SDK before the gateway.
 */
package com.taldelor.assistant.push;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;

import com.jd.push.lib.MixPushManager;
import com.taldelor.assistant.data.bean.LoginResult;
import com.taldelor.assistant.home.MainActivity_;
import com.taldelor.assistant.xsbasemodule.common.PrefUtil;
import com.weltetia.jdpush_new.connect.ConnectionManager;
import com.weltetia.jdpush_new.db.AppInfoDbUtil;
import com.weltetia.jdpush_new.db.NecessaryPageDbUtil;
import com.weltetia.jdpush_new.db.PushMsgDbUtil;
import com.weltetia.jdpush_new.db.RecordOpenPushInfoUtil;
import com.weltetia.jdpush_new.entity.dbEntity.AppInfo;
import com.weltetia.jdpush_new.util.AppConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.concurrent.Callable;

import stubs.server.PushGateway;
import stubs.server.ServerSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The push path from the app's start against the gateway replacement: registration and login,
 * pushed messages shown once and acknowledged, the notification tap, binding, one-shot commands.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    @ClassRule
    public static final ServerSettings SETTINGS = new ServerSettings();

    /**
     * Upper bound in milliseconds for every gateway wait and for `waitFor`.
     */
    private static final long WAIT_MS = 10000;
    /**
     * A fresh gateway per test instance; `setUp` starts it and `tearDown` stops it.
     */
    private final PushGateway gateway = new PushGateway();
    private Application app;
    private NotificationManager manager;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Clearing the singletons before the gateway starts means nothing bound to an earlier
        // test's Application reconnects on its own.
        resetPushSdk();
        gateway.start();
        manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        notifications = shadowOf(manager);
    }

    @After
    public void tearDown() throws Exception {
        // Stopping the SDK first lets it end its connection before the singletons are dropped and
        // the gateway is closed.
        MixPushManager.stopJDPush(app);
        resetPushSdk();
        gateway.stop();
    }

    @Test
    public void pushedMessageIsShownOnceAcknowledgedAndOpensNotices() throws Exception {
        // Saving a login and launching the main screen is what starts the SDK's registration and
        // login toward the gateway.
        startMain("zhangsan");
        // `await(code, n, timeout)` returns the n-th frame of that code the gateway has received;
        // the assertion message names code 2102 as the login.
        assertNotNull("login", gateway.await(2102, 1, WAIT_MS));
        // the registration goes out after the login answer
        assertEquals(AppConfig.getDeviceToken(app), gateway.await(2104, 1, WAIT_MS).json().getString("DEVTOKEN"));
        // the login answer also started the heartbeat alarm, whose broadcast sends the heartbeat (0)
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Robolectric never fires alarms on its own, so the alarm with the 180030 ms interval is
        // sent by hand to trigger its broadcast.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            if (alarm.interval == 180030L) {
                alarm.operation.send();
            }
        }
        // The alarm's broadcast is delivered on the main looper, and only after that can the
        // heartbeat frame leave.
        idle();
        assertNotNull("heartbeat", gateway.await(0, 1, WAIT_MS));

        // `message` wraps this body into a full frame; its `TITLE` and `ALERT` become the
        // notification's title and text.
        String msg = message("7001", "{\"TITLE\":\"审批提醒\",\"ALERT\":\"您有一条新的审批\"}");
        assertTrue(gateway.push(app.getPackageName(), msg));
        // The 2115 frame echoes the pushed `MSGSEQ`, which shows the client acknowledged this
        // message.
        assertEquals("7001", gateway.await(2115, 1, WAIT_MS).json().getString("MSGSEQ"));
        idle();
        // The notification is looked up by the fixed id 291, which the client is expected to post
        // it under.
        Notification n = notifications.getNotification(291);
        assertEquals("审批提醒", shadowOf(n).getContentTitle());
        assertEquals("您有一条新的审批", shadowOf(n).getContentText());

        // The saved intent of the notification's content `PendingIntent` is the intent a tap would
        // send; building the receiver activity with it stands in for the tap.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        HuaWeiPushReceiverActivity receiver = Robolectric.buildActivity(HuaWeiPushReceiverActivity.class, tap).create().get();
        Intent started = shadowOf(receiver).getNextStartedActivity();
        assertEquals(MainActivity_.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("need_jump", false));
        assertEquals(0, started.getIntExtra("tab", -1));
        // The receiver activity only forwards to `MainActivity_` with `need_jump` set and tab 0,
        // then finishes itself.
        assertTrue(receiver.isFinishing());

        // the same message again is acknowledged but not shown
        manager.cancelAll();
        // Cancelling first guarantees that the zero-size check below can only pass if the repeated
        // message was never posted again.
        assertTrue(gateway.push(app.getPackageName(), msg));
        // Count 2 takes the second acknowledgment, so a repeated `MSGSEQ` is still acknowledged
        // even though it is not shown.
        assertEquals("7001", gateway.await(2115, 2, WAIT_MS).json().getString("MSGSEQ"));
        idle();
        assertEquals(0, notifications.size());
    }

    @Test
    public void malformedMessagesAreAcknowledgedWithoutNotification() throws Exception {
        startMain("zhangsan");
        assertNotNull(gateway.await(2102, 1, WAIT_MS));

        // Text that is not JSON is still acknowledged, but the acknowledgment has no `MSGSEQ`,
        // since none could be read.
        assertTrue(gateway.push(app.getPackageName(), "not json"));
        assertFalse(gateway.await(2115, 1, WAIT_MS).json().has("MSGSEQ"));
        // readable message whose body lacks TITLE/ALERT: delivered, acknowledged, nothing shown
        assertTrue(gateway.push(app.getPackageName(), message("7002", "{\"TEXT\":\"x\"}")));
        assertEquals("7002", gateway.await(2115, 2, WAIT_MS).json().getString("MSGSEQ"));
        idle();
        assertEquals(0, notifications.size());
    }

    @Test
    public void bindAfterSignInReachesGateway() throws Exception {
        startMain("lisi");
        // Once the login is saved, the main screen's start binds the saved pin as `CLIENTID`, with
        // `DEVMODLE` 0.
        JSONObject bind = gateway.await(2108, 1, WAIT_MS).json();
        assertEquals("lisi", bind.getString("CLIENTID"));
        assertEquals(0, bind.getInt("DEVMODLE"));
        // The bind state is stored in the SDK's page table, and status "0" is written
        // asynchronously once the gateway has answered, so the test polls for it.
        waitFor(() -> "0".equals(NecessaryPageDbUtil.getInstance(app).findPageByID(AppConfig.getAppId(app) + 0).getStatus()));
    }

    @Test
    public void bindThatMissedTheGatewayIsSentAfterLogin() throws Exception {
        // With no gateway listening, the bind's one-shot connection is refused and logged as an
        // error.
        gateway.stop();
        MixPushManager.bindClientId(app, "wangwu");
        // the one-shot connection was refused (logged by PushSender)
        waitFor(() -> ShadowLog.getLogsForTag("JDPush-PushSender").stream().anyMatch(l -> l.type == Log.ERROR));
        // A second gateway stands in for the original one coming back, since the stopped instance
        // is not restarted.
        PushGateway second = new PushGateway();
        second.start();
        try {
            MixPushManager.register(app);
            assertNotNull(second.await(2102, 1, WAIT_MS));
            // The bind that failed earlier must arrive on the new connection after the login,
            // without `bindClientId` being called again.
            assertEquals("wangwu", second.await(2108, 1, WAIT_MS).json().getString("CLIENTID"));
        } finally {
            // Stopping here as well as in `tearDown` ensures the SDK stops talking to `second`
            // before that gateway closes.
            MixPushManager.stopJDPush(app);
            second.stop();
        }
    }

    @Test
    public void vendorTokenIsBoundUnderItsDeviceModeOnTheNextResume() throws Exception {
        // The device's manufacturer is set before the main screen starts, so the app sees that
        // vendor from its first launch.
        ShadowBuild.setManufacturer("HUAWEI");
        ActivityController<MainActivity_> main = startMain("zhangsan");
        assertNotNull(gateway.await(2108, 1, WAIT_MS));
        // This broadcast hands the SDK a vendor token: action type 5, the token as the message,
        // and device mode 2.
        app.sendBroadcast(new Intent(com.weltetia.jdpush_new.util.MessageSender.ACTION_PUSH_APP).setPackage(app.getPackageName())
                .putExtra("bc_push_app_action_type", 5).putExtra("bc_push_app_action_msg", "hw-token")
                .putExtra("bc_push_app_action_modle", 2));
        idle();
        // The bind is sent again on resume, so pausing and resuming picks up the token that has
        // just been stored.
        main.pause().resume();
        // Any 2108 frame carrying mode 2 and the vendor token counts; a frame that cannot be
        // parsed counts as no match.
        waitFor(() -> gateway.received(2108).stream().anyMatch(f -> {
            try {
                return f.json().getInt("DEVMODLE") == 2 && "hw-token".equals(f.json().getString("DEVTOKEN"));
            } catch (Exception e) {
                return false;
            }
        }));
    }

    @Test
    public void stopThenRegisterLogsInAgainAndReceives() throws Exception {
        startMain("zhangsan");
        assertNotNull(gateway.await(2102, 1, WAIT_MS));
        // Stopping the SDK sends a 2100 frame before the connection closes.
        MixPushManager.stopJDPush(app);
        assertNotNull(gateway.await(2100, 1, WAIT_MS));
        MixPushManager.register(app);
        // The gateway keeps counting across reconnects, so the login after `register` is the
        // second 2102 frame.
        assertNotNull("second login", gateway.await(2102, 2, WAIT_MS));
        // `push` returns false until the new connection can take the message, so it is retried
        // until the gateway accepts it.
        waitFor(() -> gateway.push(app.getPackageName(), message("7004", "{\"TITLE\":\"t\",\"ALERT\":\"a\"}")));
        assertEquals("7004", gateway.await(2115, 1, WAIT_MS).json().getString("MSGSEQ"));
    }

    @Test
    public void openRecordIsAnsweredOnItsOwnConnection() throws Exception {
        // No login happens in this test; the open record goes out on a connection of its own and
        // still carries the stored device token.
        MixPushManager.openPushInfo(app, 0, "7003", AppConfig.getAppId(app), "notice", null);
        JSONObject open = gateway.await(2112, 1, WAIT_MS).json();
        assertEquals("7003", open.getString("MSGSEQ"));
        assertEquals(AppConfig.getDeviceToken(app), open.getString("DEVTOKEN"));
        // The record's status turns "0" only after the gateway has answered the 2112 frame.
        waitFor(() -> "0".equals(RecordOpenPushInfoUtil.getInstance(app).findRecordPushMsg("7003").getStatus()));
    }

    @Test
    public void aWakeUpEndsTheRetryWaitAtOnce() throws Exception {
        // With the gateway down, `register` fails and enters its retry wait, which grows on each
        // attempt.
        gateway.stop();
        MixPushManager.register(app);
        // the second retry waits 10 s
        waitFor(() -> ShadowLog.getLogsForTag("JDPush-ConnectionManager").stream().anyMatch(l -> l.msg.equals("thread wait delayTime ==10000")));
        PushGateway second = new PushGateway();
        second.start();
        try {
            // A wake-up while the manager is waiting must cut the wait short and reconnect
            // straight away.
            ConnectionManager.getInstance().startConnecting(app);
            // 7000 ms is shorter than the 10000 ms retry wait, so a login that arrives in time
            // must have come from the wake-up and not from the timer.
            assertNotNull(second.await(2102, 1, 7000));
        } finally {
            MixPushManager.stopJDPush(app);
            second.stop();
        }
    }

    @Test
    public void appRecordIsFoundAndListedWithItsTokenUntilItsTableIsDropped() {
        AppInfoDbUtil db = AppInfoDbUtil.getInstance(app);
        AppInfo info = new AppInfo();
        info.setAppId("9");
        info.setDeviceToken("dt-9");
        db.addItem(info);
        assertTrue(db.exists("9"));
        assertEquals("dt-9", db.findAllAppInfo().get(0).getDeviceToken());

        // Dropping the table through the helper's own database makes both the lookup and the
        // listing come back empty from then on.
        AppInfoDbUtil.dorpTableAppInfo(db.mDbHelper.getWritableDatabase());
        assertFalse(db.exists("9"));
        assertTrue(db.findAllAppInfo().isEmpty());
    }

    private ActivityController<MainActivity_> startMain(String pin) throws Exception {
        // The login is saved under the `LoginResult` class name as JSON with `pin` and
        // `accessToken`, where the main screen reads it.
        PrefUtil.saveString(app, LoginResult.class.getName(),
                new JSONObject().put("pin", pin).put("accessToken", "token-" + pin).toString());
        // `setup()` runs create, start and resume, which is the point where the main screen starts
        // the push SDK.
        return Robolectric.buildActivity(MainActivity_.class).setup();
    }

    private String message(String msgSeq, String msg) throws Exception {
        // `ECHO` is "e" plus the sequence number and `APPID` is always 0; `MSG` is the body as a
        // string, nested inside the outer JSON.
        return new JSONObject().put("APPID", 0).put("MSGSEQ", msgSeq).put("MSG", msg).put("ECHO", "e" + msgSeq)
                .put("PKG_NAME", app.getPackageName()).toString();
    }

    /** Runs the broadcast to MyPushReceiver and the notification it posts on the main looper. */
    private static void idle() {
        // Runs every task queued on the main looper, including anything posted there from the
        // SDK's socket threads.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls every 50 ms until the condition holds, failing with "timed out" once `WAIT_MS` has
     * passed; exceptions thrown by the condition propagate.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + WAIT_MS;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
    }

    /**
     * The push SDK's singletons outlive a Robolectric test, bound to that test's Application (and
     * a connection manager may still be retrying for another test class): drop them.
     */
    private static void resetPushSdk() throws Exception {
        // These classes hold their singleton in a static field of their own type, so nulling those
        // fields forces a fresh instance bound to the current Application.
        for (Class<?> c : new Class<?>[] { ConnectionManager.class, AppInfoDbUtil.class, PushMsgDbUtil.class, NecessaryPageDbUtil.class,
                RecordOpenPushInfoUtil.class }) {
            for (Field f : c.getDeclaredFields()) {
                // Only static fields whose declared type is exactly the class are cleared; every
                // other static field keeps its value.
                if (f.getType() == c && Modifier.isStatic(f.getModifiers())) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
    }
}
