/*
 * Shows an update prompt built from the "update_bean" extra and, once the user confirms, downloads
 * the package with the system DownloadManager and opens it for installation. onCreate prepares the
 * download request and a DownloadObserver up front, and the confirm button registers that observer
 * and enqueues the request. Each change notification polls the download's row by id, creates the
 * progress dialog lazily and moves it forward. On success it launches the installer, then finishes
 * or ends the process. Declining a forced update also ends the process.
 */
package com.taldelor.assistant.update;

import android.app.DownloadManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.taldelor.assistant.R;
import com.taldelor.assistant.data.bean.VersionBean;
import com.taldelor.assistant.xsbasemodule.common.Logger;

public class UpdateDialog extends AppCompatActivity {

    /**
     * Stays null until a notification reports a total size or success; the confirm button resets
     * it so that each download builds a new dialog.
     */
    private MaterialDialog progressDialog;
    /**
     * Set by enqueue; getBytesAndStatus queries only the row with this id.
     */
    private long downloadId;
    private DownloadManager.Request request;
    private DownloadManager downloadManager;
    private DownloadObserver downLoadObserver;

    private void createProgressDialog(int total) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title(R.string.update);
        builder
                .content(R.string.progress_dialog)
                .contentGravity(GravityEnum.CENTER)
                .progress(false, total, true);
        progressDialog = builder.build();
    }

    /**
     * Returns {bytes so far, total bytes, status}. The defaults -1, -1, 0 remain when no row
     * matches, and a status of 0 equals none of the DownloadManager status constants that the
     * callback tests.
     */
    private int[] getBytesAndStatus() {
        int[] bytesAndStatus = new int[]{-1, -1, 0};
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor c = null;
        try {
            c = downloadManager.query(query);
            if (c != null && c.moveToFirst()) {
                bytesAndStatus[0] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                bytesAndStatus[1] = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                bytesAndStatus[2] = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return bytesAndStatus;
    }

    /**
     * Hands the file URI to whichever activity handles the package MIME type; from API 24 the read
     * grant lets that activity open a content URI.
     */
    private void install(Uri fileUri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//判读版本是否在7.0以上
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
        }
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_dialog);
        // getSerializableExtra returns null when the extra is absent, and the next line then
        // throws.
        VersionBean.ValueBean updateBean = (VersionBean.ValueBean) getIntent().getSerializableExtra("update_bean");

        // Only the exact string "1" marks a forced update.
        boolean forceUpdate = updateBean.getForcedUpdate().equals("1");
        String url = updateBean.getUpdateAddress();
        findViewById(R.id.update_positive).setOnClickListener(v -> {
            progressDialog = null; //重置下载弹窗
            // The observer is registered before enqueue so that the new download's first change is
            // delivered; notifyForDescendants true also covers the per-download child URIs.
            getContentResolver().registerContentObserver(Uri.parse("content://downloads/my_downloads"), true, downLoadObserver);
            downloadId = downloadManager.enqueue(request);
            // Hides the prompt's content but keeps the activity alive, because the observer
            // callbacks run inside it.
            findViewById(android.R.id.content).setVisibility(View.INVISIBLE);
        });

        TextView msg = findViewById(R.id.update_message);
        msg.setText(updateBean.getVersionDesc());

        findViewById(R.id.update_negative).setOnClickListener(
                v -> {
                    finish();
                    if (forceUpdate) {
                        // For a forced update, declining ends the whole process rather than just
                        // closing the prompt.
                        System.exit(0);
                    }
                }
        );

        // Built once here, and the same request object is enqueued on every confirm click.
        request = new DownloadManager.Request(Uri.parse(url));

        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setTitle("i7下载更新");
        request.setMimeType("application/vnd.android.package-archive");//用于媒体类型和连接操作进行匹配，从而找到可以处理对应下载下来文件的应用程序
        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        downLoadObserver = new DownloadObserver(() -> {
            // Example: a row of {524288, 1048576, STATUS_RUNNING} creates the dialog with a
            // maximum of 1048576, sets its progress to 524288 and then shows it.
            int[] bytesAndStatus = getBytesAndStatus();
            Logger.log("bytesAndStatus:" + bytesAndStatus[0]);
            Logger.log("bytesAndStatus:" + bytesAndStatus[1]);
            Logger.log("bytesAndStatus:" + bytesAndStatus[2]);
            // Without a content length the total stays -1: the dialog then opens on success,
            // sized by what came.
            if (progressDialog == null && (bytesAndStatus[1] != -1 || bytesAndStatus[2] == DownloadManager.STATUS_SUCCESSFUL)) {
                createProgressDialog(bytesAndStatus[1] != -1 ? bytesAndStatus[1] : bytesAndStatus[0]);
            }

            // Only a running download moves the bar; pending or paused notifications leave it
            // where it is.
            if (bytesAndStatus[2] == DownloadManager.STATUS_RUNNING && progressDialog != null) {
                progressDialog.setProgress(bytesAndStatus[0]);
            }
            if (bytesAndStatus[2] == DownloadManager.STATUS_SUCCESSFUL && progressDialog != null) {
                progressDialog.setProgress(bytesAndStatus[0]);
                progressDialog.setContent(R.string.done);
                // Unregistered before installing, so later notifications for the same row cannot
                // start a second install.
                getContentResolver().unregisterContentObserver(downLoadObserver);

                Uri fileUri = downloadManager.getUriForDownloadedFile(downloadId);
                Logger.log("uriForDownloadedFile:" + fileUri);
                install(fileUri);
                if (forceUpdate) {
                    System.exit(0);
                } else finish();
            }
            // Shows the dialog on the first pass after it is created; once it is showing, later
            // passes skip this.
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops callbacks after the activity is gone, which matters when the download never
        // reached success.
        if (downLoadObserver != null) {
            getContentResolver().unregisterContentObserver(downLoadObserver);
        }
    }
}
