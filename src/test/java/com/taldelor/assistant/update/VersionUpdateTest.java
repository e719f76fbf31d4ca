/*
 * Covers the update check from the settings row through to the install. The service is run
 * synchronously, its answer opens `UpdateDialog`, and the dialog enqueues a download. The test
 * then moves that download on by changing the shadow request and signalling the downloads URI,
 * which makes the dialog re-query through the `SizedDownloads` shadow. The `LocalBroadcastManager`
 * singleton is rebuilt each test, with the update receiver registered on it, so the service's
 * broadcast reaches this test's Application.
 */
package com.taldelor.assistant.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.taldelor.assistant.R;
import com.taldelor.assistant.data.bean.VersionBean;
import com.taldelor.assistant.settings.SettingsActivity_;
import com.taldelor.assistant.settings.VersionFragment;
import com.taldelor.assistant.xsbasemodule.common.PrefUtil;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.util.ReflectionHelpers;

import java.security.Permission;
import java.util.function.BooleanSupplier;

import stubs.server.ServerSettings;
import stubs.server.ServiceServer;

/** J14: the version check, the update dialog with its download, and VersionFragment's request. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = VersionUpdateTest.SizedDownloads.class)
public class VersionUpdateTest {
    @ClassRule
    public static final ServerSettings SETTINGS = new ServerSettings();

    /** Sizes as a device's DownloadManager reports them (Robolectric's cursor reads every int as 0). */
    @Implements(DownloadManager.class)
    public static class SizedDownloads extends ShadowDownloadManager {
        @Implementation
        protected Cursor query(DownloadManager.Query query) {
            // Reads the private `mIds` of the query and answers only for its first id, with the
            // values the test stored on that request's shadow.
            ShadowDownloadManager.ShadowRequest request = Shadow.extract(getRequest(((long[]) ReflectionHelpers.getField(query, "mIds"))[0]));
            // The column names come from `DownloadManager`, so the dialog can look each one up by
            // name; the row's values follow the same order.
            MatrixCursor cursor = new MatrixCursor(new String[] {DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR,
                    DownloadManager.COLUMN_TOTAL_SIZE_BYTES, DownloadManager.COLUMN_STATUS});
            cursor.addRow(new Object[] {request.getBytesSoFar(), request.getTotalSize(), request.getStatus()});
            return cursor;
        }
    }

    private Application app;
    private String base;

    @Before
    public void setUp() throws Exception {
        base = ServiceServer.start();
        ServiceServer.reset();
        app = RuntimeEnvironment.getApplication();
        // A fresh manager for this test's application, with the receiver as MainActivity registers it.
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        // Without this receiver the service's update broadcast would open no dialog.
        LocalBroadcastManager.getInstance(app).registerReceiver(new UpdateReceiver(), new IntentFilter("action_assistant_update"));
    }

    /**
     * Polls up to 400 times at 20 ms and idles the main looper between checks, failing if the
     * condition never becomes true.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Settings' update row starts the service; the service is run as the system would. */
    private void checkFromSettings() {
        Robolectric.buildActivity(SettingsActivity_.class).setup().get().findViewById(R.id.setting_update).performClick();
        // `handleIntent` runs the service's work on the test thread with the intent the settings
        // row started.
        Robolectric.buildIntentService(VersionUpdateService.class, shadowOf(app).getNextStartedService())
                .create().handleIntent();
    }

    /**
     * Status, total and bytes are set on the shadow, which the `query` shadow above reads back.
     */
    private void progress(DownloadManager.Request request, int status, int bytes, int total) {
        ShadowDownloadManager.ShadowRequest shadow = Shadow.extract(request);
        shadow.setStatus(status);
        shadow.setTotalSize(total);
        shadow.setBytesSoFar(bytes);
        // Notifying this URI wakes the dialog's observer, which then queries the download again.
        app.getContentResolver().notifyChange(Uri.parse("content://downloads/my_downloads"), null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aNewerVersionOpensTheDialogThatDownloadsAndInstalls() throws Exception {
        // Setting the latest version above the installed one is what makes the check offer an
        // update.
        ServiceServer.setLatestVersion(10);
        checkFromSettings();
        // The dialog is started from the receiver once the answer has arrived, so the test waits
        // for it.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(UpdateDialog.class.getName(), open.getComponent().getClassName());
        UpdateDialog dialog = Robolectric.buildActivity(UpdateDialog.class, open).setup().get();
        assertEquals("修复已知问题", ((TextView) dialog.findViewById(R.id.update_message)).getText().toString());
        // no window title above the dialog's own
        assertNull(dialog.findViewById(R.id.title));

        dialog.findViewById(R.id.update_positive).performClick();
        // Confirming hides the dialog's content and starts the download.
        assertEquals(View.INVISIBLE, dialog.findViewById(android.R.id.content).getVisibility());
        ShadowDownloadManager downloads = Shadow.extract(app.getSystemService(Context.DOWNLOAD_SERVICE));
        // The dialog keeps the id of its enqueued download in `downloadId`, and this looks up that
        // request.
        DownloadManager.Request request = downloads.getRequest(ReflectionHelpers.getField(dialog, "downloadId"));
        assertEquals(base + "download/assistant.apk", ((ShadowDownloadManager.ShadowRequest) Shadow.extract(request)).getUri().toString());

        // 40 of 100 bytes with a running status brings up the progress dialog.
        progress(request, DownloadManager.STATUS_RUNNING, 40, 100);
        MaterialDialog bar = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(bar.isShowing());
        assertEquals("版本更新", bar.getTitleView().getText().toString());
        assertEquals("正在下载", bar.getContentView().getText().toString());

        // A successful status makes the dialog show completion, start the installer and finish.
        progress(request, DownloadManager.STATUS_SUCCESSFUL, 100, 100);
        assertEquals("完成", bar.getContentView().getText().toString());
        Intent install = shadowOf(dialog).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void aDownloadOfUnknownLengthStillInstalls() throws Exception {
        ServiceServer.setLatestVersion(10);
        checkFromSettings();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        UpdateDialog dialog = Robolectric.buildActivity(UpdateDialog.class, shadowOf(app).getNextStartedActivity()).setup().get();
        dialog.findViewById(R.id.update_positive).performClick();
        ShadowDownloadManager downloads = Shadow.extract(app.getSystemService(Context.DOWNLOAD_SERVICE));
        DownloadManager.Request request = downloads.getRequest(ReflectionHelpers.getField(dialog, "downloadId"));
        // A total of -1 means the length is unknown; the download must still go on to the install.
        progress(request, DownloadManager.STATUS_RUNNING, 40, -1);
        progress(request, DownloadManager.STATUS_SUCCESSFUL, 100, -1);
        assertEquals(Intent.ACTION_VIEW, shadowOf(dialog).getNextStartedActivity().getAction());
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void theInstalledVersionOpensNothing() throws Exception {
        checkFromSettings();
        // The answer is cached right after the service has received it.
        waitFor(() -> !PrefUtil.getString(app, VersionBean.class.getName()).isEmpty());
        // The cache is written as soon as the answer arrives, so the looper is idled once more so
        // that any dialog start is queued before the check.
        shadowOf(Looper.getMainLooper()).idle();
        // With the server's default version there is no update, so no activity is started.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void cancellingAForcedUpdateExits() throws Exception {
        ServiceServer.setLatestVersion(10);
        // Marks the update as forced and sets the message shown in the dialog.
        ServiceServer.setForcedUpdate("1", "必须更新");
        checkFromSettings();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        UpdateDialog dialog = Robolectric.buildActivity(UpdateDialog.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals("必须更新", ((TextView) dialog.findViewById(R.id.update_message)).getText().toString());
        // This manager allows everything except exit, which it turns into an exception that
        // carries the status, so `System.exit` cannot end the test JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            dialog.findViewById(R.id.update_negative).performClick();
            fail("no exit");
        } catch (SecurityException e) {
            // Cancelling a forced update exits with status 0.
            assertEquals("exit 0", e.getMessage());
        } finally {
            // The manager is removed even on failure, so later tests can still exit normally.
            System.setSecurityManager(null);
        }
        // The dialog is finishing even though the exit threw, so `finish()` must run before the
        // exit call in the cancel handler.
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void versionFragmentSendsTheInstalledVersion() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The fragment is added without a container, with only the tag `v`; its request is sent
        // even though it has no view.
        host.getSupportFragmentManager().beginTransaction().add(VersionFragment.newInstance(null, null), "v").commitNow();
        // Update checks of earlier tests may reach the server too: the fragment's call sends its version.
        waitFor(() -> ServiceServer.requests().stream().anyMatch(r -> r.get("method").getAsString()
                .equals("XstoreAssistantAppProvider.getAppVersionControl")
                && "1.5.0".equals(r.getAsJsonObject("params").get("appVersion").getAsString())));
    }
}
