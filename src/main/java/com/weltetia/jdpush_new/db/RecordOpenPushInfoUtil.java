/*
 * Keeps message-open records in record_push_info, one row per msg_seq, each with its command, body
 * and status string. Access goes through one lazily created shared instance with synchronized
 * methods, and each call opens the database, does its work and closes it in finally. updateItem
 * upserts by msg_seq. Both finders map rows through one private query, so a missing or failed
 * look-up yields null or an empty list rather than an exception.
 */
package com.weltetia.jdpush_new.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.weltetia.jdpush_new.entity.dbEntity.RecordPushInfo;
import com.weltetia.jdpush_new.log.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * The record_push_info table: message-open records, one row per message sequence.
 */
public class RecordOpenPushInfoUtil extends BaseDBUtil {
	private static final String TAG = RecordOpenPushInfoUtil.class.getSimpleName();
	private static final String TABLE_NAME = "record_push_info";
	private static RecordOpenPushInfoUtil instance;

	public RecordOpenPushInfoUtil(Context ctx) {
		super(ctx);
	}

	/**
	 * The first caller's Context builds the instance, and the Context of every later call is
	 * ignored.
	 */
	public static synchronized RecordOpenPushInfoUtil getInstance(Context ctx) {
		if (instance == null) {
			instance = new RecordOpenPushInfoUtil(ctx);
		}
		return instance;
	}

	public static void createTable(SQLiteDatabase db) {
		// msg_seq is the primary key, which updateItem's replace and findRecordPushMsg's single
		// result rely on.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME
				+ " (msg_seq VARCHAR PRIMARY KEY, command VARCHAR, msg_body VARCHAR, status VARCHAR)");
	}

	/**
	 * Inserts the record or replaces the one with its message sequence.
	 */
	public synchronized void updateItem(RecordPushInfo record) {
		try {
			openWritaleDB();
			ContentValues values = new ContentValues();
			values.put("msg_seq", record.getMsgSeq());
			// getCommad's value goes into the command column, and query reads it back with
			// setCommad.
			values.put("command", record.getCommad());
			values.put("msg_body", record.getMsgBody());
			values.put("status", record.getStatus());
			// Replacing by msg_seq means that saving sequence 7 with status "0" after sequence 7
			// with "1" leaves one row, with status "0".
			mDatabase.insertWithOnConflict(TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		} finally {
			// Runs after an exception too, so the database is always closed.
			closeDB();
		}
	}

	public synchronized RecordPushInfo findRecordPushMsg(String msgSeq) {
		List<RecordPushInfo> list = query("msg_seq=?", new String[] { msgSeq });
		// null means no record with that sequence exists, or the query failed.
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * Returns every row of record_push_info, whatever the method's name says.
	 */
	public synchronized List<RecordPushInfo> findAllAppInfo() {
		return query(null, null);
	}

	/**
	 * Called only from synchronized methods, so it runs under the instance lock.
	 */
	private List<RecordPushInfo> query(String selection, String[] args) {
		List<RecordPushInfo> list = new ArrayList<RecordPushInfo>();
		Cursor cursor = null;
		try {
			openWritaleDB();
			cursor = mDatabase.query(TABLE_NAME, null, selection, args, null, null, null);
			while (cursor.moveToNext()) {
				RecordPushInfo record = new RecordPushInfo();
				record.setMsgSeq(cursor.getString(cursor.getColumnIndex("msg_seq")));
				record.setCommad(cursor.getString(cursor.getColumnIndex("command")));
				record.setMsgBody(cursor.getString(cursor.getColumnIndex("msg_body")));
				record.setStatus(cursor.getString(cursor.getColumnIndex("status")));
				list.add(record);
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		} finally {
			// cursor is still null when opening the database or running the query threw.
			if (cursor != null) {
				cursor.close();
			}
			closeDB();
		}
		return list;
	}
}
