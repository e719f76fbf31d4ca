/*
 * Stores and reads necessary_page rows, one per id, each holding a command, its body and a status
 * string. Callers reach it through one lazily created shared instance whose methods are
 * synchronized. Each call opens the database through openWritaleDB and closes it in finally, so no
 * connection stays open between calls. updateItem upserts by primary key, and both finders map
 * cursor rows through one private query. Failures are only logged: a failed write throws nothing,
 * and a failed read returns the rows gathered so far, possibly none.
 */
package com.weltetia.jdpush_new.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.weltetia.jdpush_new.entity.dbEntity.NecessaryMessage;
import com.weltetia.jdpush_new.log.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * The necessary_page table: commands that must reach the gateway, one row per id.
 */
public class NecessaryPageDbUtil extends BaseDBUtil {
	private static final String TAG = NecessaryPageDbUtil.class.getSimpleName();
	private static final String TABLE_NAME = "necessary_page";
	private static NecessaryPageDbUtil instance;

	public NecessaryPageDbUtil(Context ctx) {
		super(ctx);
	}

	/**
	 * Builds the instance with the first caller's Context and ignores the Context of every later
	 * call.
	 */
	public static synchronized NecessaryPageDbUtil getInstance(Context ctx) {
		if (instance == null) {
			instance = new NecessaryPageDbUtil(ctx);
		}
		return instance;
	}

	public static void createTable(SQLiteDatabase db) {
		// id is the primary key, which updateItem's replace and findPageByID's single result both
		// rely on.
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME
				+ " (id VARCHAR PRIMARY KEY, command VARCHAR, msg_body VARCHAR, status VARCHAR)");
	}

	/**
	 * Inserts the message or replaces the one with its id.
	 */
	public synchronized void updateItem(NecessaryMessage message) {
		try {
			openWritaleDB();
			ContentValues values = new ContentValues();
			values.put("id", message.getId());
			values.put("command", message.getCommand());
			values.put("msg_body", message.getMsgBody());
			values.put("status", message.getStatus());
			// CONFLICT_REPLACE removes any row with the same id before inserting. For example,
			// saving id X with status "0" over X with "1" leaves one row for X, with status "0".
			mDatabase.insertWithOnConflict(TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		} finally {
			// Runs after an exception too, so the database is closed on every path.
			closeDB();
		}
	}

	public synchronized NecessaryMessage findPageByID(String id) {
		List<NecessaryMessage> list = query("id=?", new String[] { id });
		// At most one row can match the primary key. null means no row was found or the query
		// failed.
		return list.isEmpty() ? null : list.get(0);
	}

	public synchronized List<NecessaryMessage> findAllNecessaryPage() {
		return query(null, null);
	}

	/**
	 * Not synchronized itself, but its only callers hold the instance lock, so it never overlaps
	 * with updateItem.
	 */
	private List<NecessaryMessage> query(String selection, String[] args) {
		List<NecessaryMessage> list = new ArrayList<NecessaryMessage>();
		Cursor cursor = null;
		try {
			openWritaleDB();
			cursor = mDatabase.query(TABLE_NAME, null, selection, args, null, null, null);
			// A new cursor starts before the first row, so moveToNext reads every row, and an
			// empty table gives an empty list.
			while (cursor.moveToNext()) {
				NecessaryMessage message = new NecessaryMessage();
				message.setId(cursor.getString(cursor.getColumnIndex("id")));
				message.setCommand(cursor.getString(cursor.getColumnIndex("command")));
				message.setMsgBody(cursor.getString(cursor.getColumnIndex("msg_body")));
				message.setStatus(cursor.getString(cursor.getColumnIndex("status")));
				list.add(message);
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		} finally {
			// cursor is still null when opening the database or running the query throws.
			if (cursor != null) {
				cursor.close();
			}
			closeDB();
		}
		return list;
	}
}
