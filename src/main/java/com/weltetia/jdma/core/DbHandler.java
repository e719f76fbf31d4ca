/*
 * Runs core work on the looper passed in. Message 53 sends data, 51 refreshes the config, and 1001
 * closes the database helper and quits the core's thread. Other codes are ignored.
 */
package com.weltetia.jdma.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.weltetia.jdma.common.utils.Logger;
import com.weltetia.jdma.db.DbHelper;

/**
 * 消息处理器 
 *
 */
class DbHandler extends Handler
{
    final DbCore core;

    DbHandler(DbCore core, Looper looper)
    {
        super(looper);
        this.core = core;
    }

    @Override public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 53:
                core.sendData();
                break;
            case 51:
                core.refreshConfig();
                break;
            case 1001:
                Logger.debug("DBCore.destoryInstance");
                // The database is closed before the thread is quit, so no later message on this
                // looper uses the store.
                DbHelper.getInstance(core.context).close();
                try {
                    core.thread.quit();
                } catch (final Exception ignored) { }
                break;
            default:
                break;
        }
    }
}
