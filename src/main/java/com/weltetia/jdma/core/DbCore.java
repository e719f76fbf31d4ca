/*
 * Per-application core of the statistics SDK, tying together a worker HandlerThread, a separate
 * writer thread, the queue of pending records and the session. Records from addRecord wait in
 * pending for the writer, which gets the core as its RecordSource. deleteRecords and commit move
 * lastRecordId past stored rows and notify the listener. Sends and config refreshes go through the
 * handler. sendData reads every stored record, posts them and deletes them after a code 0 answer.
 */
package com.weltetia.jdma.core;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.taldelor.assistant.common.config.AppSettings;
import com.weltetia.jdma.common.utils.Logger;
import com.weltetia.jdma.config.ConfigManager;
import com.weltetia.jdma.config.UploadTask;
import com.weltetia.jdma.db.DbHelper;
import com.weltetia.jdma.model.StatisticRecord;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Vector;

/**
 * 统计核心: the worker thread and its handler (53 send, 51 refresh config, 1001 close), the
 * writer thread and the records waiting for it, the session.
 */
public class DbCore implements RecordSource
{
    /** The table keeps at most this many records; older ones are dropped. */
    private static final long MAX_RECORDS = 1000;

    private static DbCore instance;

    public final Context context;

    public final HandlerThread thread;

    public final Handler handler;

    public final DbEventListener listener;

    /** When the app was last seen active, in ms. */
    public long lastActiveTime;

    /** Start of the current session, in ms; sent with each record. */
    public long session = System.currentTimeMillis();

    public String appKey;

    private final DbWriter writer;

    private final Vector<StatisticRecord> pending = new Vector<>();

    private long lastRecordId;

    /**
     * One core per application.
     */
    public static synchronized DbCore getInstance(Context context)
    {
        // A core made for a different application context is replaced by a new one with its own
        // threads.
        if (instance == null || instance.context != context.getApplicationContext())
        {
            instance = new DbCore(context.getApplicationContext());
        }
        return instance;
    }

    private DbCore(Context context)
    {
        this.context = context;
        thread = new HandlerThread("jdma-core");
        // The thread must be started before getLooper, which waits until the looper exists, so the
        // handler runs on that thread.
        thread.start();
        handler = new DbHandler(this, thread.getLooper());
        listener = new DbEventListener(this);
        DbHelper store = DbHelper.getInstance(context);
        // Read before the writer starts, so new rows continue after the highest stored id; an
        // empty table gives 0.
        lastRecordId = store.getLastId("statistic");
        writer = new DbWriter(store, this);
        new Thread(writer, "jdma-writer").start();
    }

    /**
     * Hands a record to the writer thread.
     */
    public void addRecord(StatisticRecord record)
    {
        // notify needs the writer's monitor, and holding it also makes the add happen before the
        // wake-up.
        synchronized (writer)
        {
            pending.add(record);
            writer.notify();
        }
    }

    @Override public long getLastRecordId()
    {
        return lastRecordId;
    }

    @Override public Vector<StatisticRecord> getPendingRecords()
    {
        return pending;
    }

    /**
     * The writer stored count records after the last id: the last id moves past them.
     */
    @Override public long deleteRecords(int count)
    {
        // Example: lastRecordId 10 and count 3 give 13, matching ids 11 to 13, which insertRecords
        // assigns to three records after id 10.
        lastRecordId += count;
        return lastRecordId;
    }

    @Override public void commit()
    {
        listener.onRecordAdded(lastRecordId);
    }

    /**
     * A stored record's id beyond MAX_RECORDS drops the oldest records; answer codes are below it.
     */
    void handleResult(long id)
    {
        // Example: id 1050 deletes ids up to 50, which leaves ids 51 to 1050, exactly 1000
        // records.
        if (id > MAX_RECORDS)
        {
            DbHelper.getInstance(context).deleteRecords("statistic", id - MAX_RECORDS);
        }
    }

    /**
     * Queues a send unless one is queued already (a delayed one stays as it is).
     */
    public void prepareSend()
    {
        if (!handler.hasMessages(53))
        {
            handler.sendEmptyMessage(53);
        }
    }

    /**
     * Uploads every stored record while uploads are enabled; the collector's code 0 deletes them.
     */
    void sendData()
    {
        // Only config type 0 is checked; while it is disabled, nothing is read or sent.
        if (!ConfigManager.getConfig(0, context).isEnabled())
        {
            return;
        }
        final DbHelper store = DbHelper.getInstance(context);
        JSONArray records = new JSONArray();
        // lastId is captured before the upload so that only the rows that were sent are deleted;
        // rows stored in the meantime have higher ids and stay.
        final long lastId = store.queryRecords("statistic", records);
        if (records.length() == 0)
        {
            return;
        }
        Logger.debug("[core] send records:" + records.length());
        // The upload runs synchronously on the thread that called sendData, with the body
        // {"records":[...]}.
        new UploadTask("upload", appKey)
        {
            @Override public void onSuccess(String result)
            {
                long code;
                try
                {
                    // A body that is not JSON, or has no numeric code, counts as -1, the same as a
                    // failed request.
                    code = new JSONObject(result).getLong("code");
                }
                catch (JSONException e)
                {
                    code = -1;
                }
                if (code == 0)
                {
                    store.deleteRecords("statistic", lastId);
                }
                listener.onSendFinished(code);
            }

            @Override public void onFailure()
            {
                listener.onSendFinished(-1);
            }
        }.send(serverUrl(), "{\"records\":" + records + "}");
    }

    void refreshConfig()
    {
        new UploadConfigCallback(this, "config", appKey, context).send(serverUrl(), "{}");
    }

    void onSessionTimeout()
    {
        // Only the session start changes; records already stored keep their old session value.
        session = System.currentTimeMillis();
        Logger.debug("[core] new session:" + session);
    }

    private String serverUrl()
    {
        return AppSettings.get(context, "analytics_collector_url", "");
    }
}
