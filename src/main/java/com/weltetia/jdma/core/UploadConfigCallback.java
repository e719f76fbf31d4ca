/*
 * Handles the result of a config request. On success the reply is parsed into the shared config.
 * If that turns sending back on, a delayed send is queued and one is prepared at once. Both
 * outcomes then apply the send period to the scheduler and, when the config interval is positive,
 * queue the next config refresh.
 */
package com.weltetia.jdma.core;

import android.content.Context;

import com.weltetia.jdma.common.utils.NetUtils;
import com.weltetia.jdma.config.ConfigManager;
import com.weltetia.jdma.config.UploadConfig;
import com.weltetia.jdma.config.UploadTask;
import com.weltetia.jdma.send.SendScheduler;

/**
 * 上传配置回调 
 *
 */
class UploadConfigCallback extends UploadTask
{
    final DbCore core;

    final Context context;

    UploadConfigCallback(DbCore core, String methodName, String appKey, Context context) {
        super(methodName, appKey);
        this.core = core;
        this.context = context;
    }

    @Override public void onSuccess(final String result) {
        final UploadConfig config = ConfigManager.getConfig(0, core.context);
        final boolean wasEnabled = config.isEnabled();
        // enabled is the negation of what parse returns, so a false result turns sending on.
        config.enabled = !config.parse(result);
        // Reacts only to a switch from disabled to enabled.
        if (config.isEnabled() && !wasEnabled) {
            core.handler.removeMessages(53);
            // The delay comes in seconds for the current network type and is converted to
            // milliseconds.
            core.handler.sendEmptyMessageDelayed(53, config.getSendDelay(NetUtils.getNetworkType(context)) * 1000L);
            core.prepareSend();
        }
        final long interval = config.getConfigInterval();
        SendScheduler.getInstance(core.context).setSendInterval(config.getSendPeriod() * 1000L);
        if (interval > 0) {
            // The interval is in minutes: 30 gives 1,800,000 ms before message 51 refreshes the
            // config.
            core.handler.sendEmptyMessageDelayed(51, interval * 60 * 1000L);
        }
    }

    @Override public void onFailure() {
        final UploadConfig config = ConfigManager.getConfig(0, core.context);
        final long interval = config.getConfigInterval();
        SendScheduler.getInstance(core.context).setSendInterval(config.getSendPeriod() * 1000L);
        if (interval > 0) {
            core.handler.sendEmptyMessageDelayed(51, interval * 60 * 1000L);
        }
    }
}
