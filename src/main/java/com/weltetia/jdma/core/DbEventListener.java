/*
 * Turns database callbacks into work on the shared DbCore. Record ids and send statuses go to its
 * result handling, and a new record starts a send when the network is up. A failed status of -3
 * pushes the next send back, and each activity call checks for a session timeout.
 */
package com.weltetia.jdma.core;

import com.weltetia.jdma.callback.DbEventCallback;
import com.weltetia.jdma.common.utils.NetUtils;
import com.weltetia.jdma.config.ConfigManager;

/**
 * 数据库事件监听器 
 *
 */
public class DbEventListener implements DbEventCallback
{

    final DbCore core;

    public DbEventListener(DbCore core) {
        this.core = core;
    }

    @Override
    public void onRecordAdded(long id) {
        core.handleResult(id);
        if (NetUtils.isNetworkAvailable(core.context)) {
            core.prepareSend();
        }
    }

    @Override
    public void onSendFinished(long status) {
        // Statuses -1 and 0 are not passed on; any other value, including -3, is.
        if (status != -1 && status != 0) {
            core.handleResult(status);
        }
        // delay the next send
        if (status == -3) {
            // Any queued message 53 is dropped first, so only one delayed send is pending.
            core.handler.removeMessages(53);
            core.handler.sendEmptyMessageDelayed(53, 5 * 60 * 1000);// 5 minutes
        }
    }

    @Override
    public void onActive() {
        final long currentTime = System.currentTimeMillis();
        // Example: last activity at 1000, now 40000 and timeout 30000 gives a gap of 39000, so the
        // session ends.
        if (currentTime - core.lastActiveTime > ConfigManager.getConfig(0).sessionTimeout) {
            core.onSessionTimeout();
        }
        // Updated only after the check, so the comparison always uses the previous activity time.
        core.lastActiveTime = currentTime;
    }
}
