/*
 * SQLite storage of statistic records as JSON text keyed by _id, one helper per application
 * context. The caller chooses the ids: each insert uses lastId + 1, so the caller must track the
 * current maximum. queryRecords returns an upper id bound and deleteRecords takes one, so a sender
 * can delete exactly the rows it read.
 */
package com.weltetia.jdma.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.weltetia.jdma.model.StatisticRecord;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 统计数据库: table "statistic" (_id, content). Records get the ids after the last id their
 * source gives, so ids grow in the order events happened.
 */
public class DbHelper extends SQLiteOpenHelper {

    private static DbHelper instance;

    private final Context context;

    /**
     * One helper per application.
     */
    public static synchronized DbHelper getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new DbHelper(context.getApplicationContext());
        }
        return instance;
    }

    private DbHelper(Context context) {
        // The database file is jdma.db at version 1, and onCreate builds the table the first time
        // it is opened.
        super(context, "jdma.db", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE statistic (_id INTEGER PRIMARY KEY, content TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void insertRecord(String table, StatisticRecord record, long lastId) {
        ContentValues values = new ContentValues();
        // Example: lastId 41 stores the record as id 42.
        values.put("_id", lastId + 1);
        values.put("content", record.getContent());
        getWritableDatabase().insert(table, null, values);
    }

    public void insertRecords(String table, List<StatisticRecord> records, long lastId) {
        SQLiteDatabase db = getWritableDatabase();
        // The inserts commit all together or not at all. insertRecord gets the same cached
        // connection from getWritableDatabase, so its inserts join this transaction.
        db.beginTransaction();
        try {
            for (StatisticRecord record : records) {
                // The post-increment passes 5, 6 and 7 when lastId is 5, which gives ids 6, 7 and
                // 8.
                insertRecord(table, record, lastId++);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public long getLastId(String table) {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT MAX(_id) FROM " + table, null);
        try {
            // MAX over an empty table yields one row holding NULL, which getLong reads as 0.
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * Adds every stored record to out (oldest first); returns the id of the last one, 0 when none.
     */
    public long queryRecords(String table, JSONArray out) {
        long lastId = 0;
        Cursor cursor = getReadableDatabase().query(table, new String[]{"_id", "content"}, null, null, null, null, "_id");
        try {
            while (cursor.moveToNext()) {
                try {
                    // A row whose content is not valid JSON is left out of out but still advances
                    // lastId, so a later deleteRecords removes it as well.
                    out.put(new JSONObject(cursor.getString(1)));
                } catch (JSONException ignored) {
                }
                lastId = cursor.getLong(0);
            }
        } finally {
            cursor.close();
        }
        return lastId;
    }

    /**
     * Deletes the records with ids up to lastId.
     */
    public void deleteRecords(String table, long lastId) {
        // Example: lastId 50 deletes ids 1 to 50 and keeps 51 and above.
        getWritableDatabase().delete(table, "_id <= ?", new String[]{String.valueOf(lastId)});
    }
}
