/*
 * Moves records from a RecordSource into the "statistic" table in a loop until stopped. Each pass
 * takes the pending list and writes it as one batch or one row, tagged with the source's last
 * record id. It then removes that many records from the source, commits, and parks on this writer
 * until notified. The list is locked while it is written, and Vector's own methods lock the same
 * monitor, so adds from other threads wait until the insert is done.
 */
package com.weltetia.jdma.core;

import com.weltetia.jdma.common.utils.Logger;
import com.weltetia.jdma.db.DbHelper;
import com.weltetia.jdma.model.StatisticRecord;

import java.util.Vector;

/**
 * 数据库写入 
 *
 */
public class DbWriter implements Runnable
{
    private final DbHelper store;

    private RecordSource source;

    private boolean stopped = false;

    /**
     * True once the loop has parked with nothing written since; reset after every write.
     */
    boolean waiting = false;

    DbWriter(DbHelper store, RecordSource source)
    {
        this.store = store;
        this.source = source;
    }

    public void stop()
    {
        stopped = true;
    }

    @Override public void run()
    {
        while (!stopped)
        {
            // Get the records which have not been written to database
            final Vector<StatisticRecord> recs = source.getPendingRecords();
            // A null list ends the loop: stopped is set and continue goes back to the loop
            // condition.
            if (recs == null)
            {
                stopped = true;
                continue;
            }
            synchronized (recs)
            {
                final int count = recs.size();
                if (count > 0)
                {
                    waiting = false;
                    final StatisticRecord last = recs.get(count - 1);
                    // Read before the insert, so every row in this pass gets the same id.
                    final long lastId = source.getLastRecordId();
                    // Example: three pending records are inserted together, the source drops 3,
                    // and the list is cleared. One record goes through the single-row path and is
                    // removed by index.
                    if (count > 1)
                    {
                        Logger.debug("[db] add record size:" + count);
                        store.insertRecords("statistic", recs, lastId);
                        source.deleteRecords(count);
                        recs.clear();
                    }
                    else
                    {
                        Logger.debug("[db] add record:" + last.getContent());
                        store.insertRecord("statistic", last, lastId);
                        source.deleteRecords(1);
                        recs.remove(count - 1);
                    }
                    // Commits after each pass while the list lock is still held.
                    source.commit();
                }
            }

            // no more record, so wait
            if (!waiting)
            {
                waiting = true;
                synchronized (this)
                {
                    try
                    {
                        // Woken by notify on this writer; an interrupt just resumes the loop. A
                        // record added since the list was read is written without waiting.
                        if (recs.isEmpty())
                        {
                            // wait releases this writer's monitor, so only a notify on the writer
                            // or an interrupt resumes the loop.
                            wait();
                        }
                    }
                    catch (InterruptedException ignored)
                    {
                    }
                }
            }
        }
    }
}
