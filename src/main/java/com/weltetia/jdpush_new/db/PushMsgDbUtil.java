/*
 * Deduplicates incoming messages by mui. checkRepeated looks the mui up in push_msg and, when it
 * is absent, inserts the message, so the next arrival with that mui is reported as a repeat.
 * Access goes through one lazily created shared instance, and synchronized keeps one call's
 * look-up and insert from interleaving with another's.
 */
package com.weltetia.jdpush_new.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.weltetia.jdpush_new.entity.dbEntity.PushMsg;
import com.weltetia.jdpush_new.log.Log;

/**
 * The push_msg table: every message received, one row per mui.
 */
public class PushMsgDbUtil extends BaseDBUtil {
	private static final String TAG = PushMsgDbUtil.class.getSimpleName();
	private static final String TABLE_NAME = "push_msg";
	private static PushMsgDbUtil instance;

	public PushMsgDbUtil(Context ctx) {
		super(ctx);
	}

	public static synchronized PushMsgDbUtil getInstance(Context ctx) {
		if (instance == null) {
			instance = new PushMsgDbUtil(ctx);
		}
		return instance;
	}

	public static void createTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (mui VARCHAR PRIMARY KEY, app_id VARCHAR,"
				+ " msg_seq VARCHAR, msg VARCHAR, echo VARCHAR, package_name VARCHAR, create_time VARCHAR,"
				+ " status VARCHAR)");
	}

	/**
	 * True when a message with the same mui was received before; otherwise the message is stored
	 * and false is returned.
	 */
	public synchronized boolean checkRepeated(PushMsg msg) {
		Cursor cursor = null;
		try {
			openWritaleDB();
			// Only whether a row exists matters, so no column of the result is read.
			cursor = mDatabase.query(TABLE_NAME, null, "mui=?", new String[] { msg.getMui() }, null, null, null);
			if (cursor.moveToFirst()) {
				Log.i(TAG, "repeated message " + msg.getMui());
				// Returning inside try still runs finally, so the cursor and the database are
				// closed.
				return true;
			}
			ContentValues values = new ContentValues();
			values.put("mui", msg.getMui());
			values.put("app_id", msg.getAppId());
			values.put("msg_seq", msg.getMsgseq());
			values.put("msg", msg.getMsg());
			values.put("echo", msg.getEcho());
			values.put("package_name", msg.getPackageName());
			values.put("create_time", msg.getCreateTime());
			values.put("status", msg.getStatus());
			mDatabase.insert(TABLE_NAME, null, values);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			closeDB();
		}
		// Also reached when the query or the insert throws, so a failure counts the message as new
		// instead of dropping it.
		return false;
	}
}
