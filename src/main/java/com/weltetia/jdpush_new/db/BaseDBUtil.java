/*
 * Wraps a JDPushDBHelper and keeps the most recently opened database in the shared mDatabase
 * field, which subclasses use between an open call and closeDB.
 */
package com.weltetia.jdpush_new.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.weltetia.jdpush_new.log.Log;

public class BaseDBUtil {
	public JDPushDBHelper mDbHelper;
	public SQLiteDatabase mDatabase;
	private static final String TAG = BaseDBUtil.class.getSimpleName();
	
	public BaseDBUtil(Context ctx) {
		mDbHelper = new JDPushDBHelper(ctx);
	}

	public void closeDB() {
		try {
			mDatabase.close();
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}

	}
	
	public SQLiteDatabase openReadableDB(){
		try {
			mDatabase = mDbHelper.getReadableDatabase();
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
			return null;
		}
		return mDatabase;
	}
	public SQLiteDatabase openWritaleDB(){
		try {
			// On failure null is returned, but mDatabase keeps its previous handle.
			mDatabase = mDbHelper.getWritableDatabase();
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
			return null;
		}
		return mDatabase;
	}
}
