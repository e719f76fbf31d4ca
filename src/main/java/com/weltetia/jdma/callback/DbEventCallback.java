package com.weltetia.jdma.callback;

/**
 * 数据库事件回调
 */
public interface DbEventCallback {

    /** A record was stored; id is the newest stored record's id. */
    void onRecordAdded(long id);

    /** An upload ended: 0 sent, -1 failed, otherwise the collector's answer code. */
    void onSendFinished(long status);

    /** The app came to the foreground. */
    void onActive();
}
