/*
 * Opens jdpush.db through SQLiteOpenHelper and, when the file is first created, has each table
 * utility create its own table, so every table's schema sits beside the code that reads and writes
 * it.
 */
package com.weltetia.jdpush_new.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The push SDK's database: the app record, received messages, pending bind/unbind commands and
 * message-open records.
 */
public class JDPushDBHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "jdpush.db";
	/**
	 * SQLiteOpenHelper calls onUpgrade only when this number rises above the stored version, and
	 * onUpgrade does nothing.
	 */
	private static final int DB_VERSION = 1;

	public JDPushDBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Each createTable uses CREATE TABLE IF NOT EXISTS, so the order of these calls does not
		// matter.
		AppInfoDbUtil.createTableAppInfo(db);
		PushMsgDbUtil.createTable(db);
		NecessaryPageDbUtil.createTable(db);
		RecordOpenPushInfoUtil.createTable(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
