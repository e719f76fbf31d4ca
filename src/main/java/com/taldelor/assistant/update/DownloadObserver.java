/*
 * Turns ContentObserver change notifications into a single no-argument callback, so that
 * UpdateDialog can react each time the download provider reports a change.
 */
package com.taldelor.assistant.update;

import android.database.ContentObserver;
import android.os.Handler;

import com.taldelor.assistant.xsbasemodule.common.Logger;

/**
 * 监听下载
 */
class DownloadObserver extends ContentObserver {

    private final Callback listener;

    public DownloadObserver(Callback listener) {
        // A Handler with no looper argument binds to the constructing thread's looper, so onChange
        // and the callback run on that thread.
        super(new Handler());
        this.listener = listener;
    }

    interface Callback{
        void onDownloadChanged();

    }

    @Override
    public void onChange(boolean selfChange) {
        Logger.logDebug("DownLoadObserver selfChange:"+selfChange+"/thread:"+Thread.currentThread().getName());
        listener.onDownloadChanged();
    }
}
