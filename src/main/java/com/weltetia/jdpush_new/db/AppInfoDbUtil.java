/*
 * Stores per-application records (app id, secret, device token, package name, versions, update
 * status, time) in the app_info SQLite table, with every text field passed through
 * MessageCodec.encode on write and MessageCodec.decode on read. Each public method opens the
 * writable database into the inherited mDatabase field, runs private helpers that assume that
 * handle is open, and closes it in a finally block. All instance methods are synchronized, so
 * these open/close pairs on the shared handle do not interleave within one instance. Updates go
 * through updateOrInster, which looks the record up by encoded app id, merges non-null fields with
 * copyProperties and then updates or inserts, after which AppInfoObserver is notified.
 */
package com.weltetia.jdpush_new.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.weltetia.jdpush_new.common.AppInfoObserver;
import com.weltetia.jdpush_new.entity.dbEntity.AppInfo;
import com.weltetia.jdpush_new.log.Log;
import com.weltetia.jdpush_new.util.MessageCodec;

import java.util.ArrayList;
import java.util.List;

public class AppInfoDbUtil extends BaseDBUtil {
	
	private static final String TAG = AppInfoDbUtil.class.getSimpleName();
	
	public AppInfoDbUtil(Context ctx) {
		super(ctx);
	}
	
	private static final String TABLE_NAME = "app_info";
	
	private static final String KEY_ID = "id";
	private static final String KEY_APPID = "app_id";
	private static final String KEY_APP_SECRET = "app_secret";
	private static final String KEY_DEVICE_TOKEN = "device_token";
	private static final String KEY_PACKNAME = "package_name";
	private static final String KEY_UPDSTATUS = "update_status";
	private static final String KEY_VERSION_OS = "version_os";
	private static final String KEY_VERSION_APP = "version_app";
	private static final String KEY_TIME = "time";
	
	
	/**
	 * Merges orig into dest field by field, copying only non-null values, so a partial AppInfo
	 * acts as a patch: if orig carries only a new device token, dest keeps its stored secret,
	 * package name and versions and only the token changes. A null orig leaves dest untouched.
	 */
	public static synchronized void copyProperties(AppInfo dest,
			AppInfo orig) {
		if (orig == null)
			return;
		if (orig.getId() != null) {
			dest.setId(orig.getId());
		}
		if (orig.getAppId() != null) {
			dest.setAppId(orig.getAppId());
		}
		if (orig.getAppSecret() != null) {
			dest.setAppSecret(orig.getAppSecret());
		}
		if (orig.getDeviceToken() != null) {
			dest.setDeviceToken(orig.getDeviceToken());
		}
		if (orig.getPackageName() != null) {
			dest.setPackageName(orig.getPackageName());
		}
		if (orig.getVersion_app() != null) {
			dest.setVersion_app(orig.getVersion_app());
		}
		if (orig.getVersion_os() != null) {
			dest.setVersion_os(orig.getVersion_os());
		}
		if (orig.getTime() != null) {
			dest.setTime(orig.getTime());
		}
		if (orig.getUpdateStatus() != null) {
			dest.setUpdateStatus(orig.getUpdateStatus());
		}
		Log.i(TAG,dest.toString());
	}
	
	/**
	 * 创建表
	 * */
	public static synchronized void createTableAppInfo(SQLiteDatabase db){
		Log.d(TAG, "createTableAppInfo");
		try {
			// id is an autoincrement key and every other column is VARCHAR holding the
			// MessageCodec-encoded string; IF NOT EXISTS makes repeated calls a no-op, and any SQL
			// error is only logged.
			String sql = new StringBuilder(200)
			.append("CREATE TABLE IF NOT EXISTS ")
			.append(TABLE_NAME)
			.append(" (")
			.append(KEY_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT,")
			.append(KEY_APPID).append(" VARCHAR,")
			.append(KEY_APP_SECRET).append(" VARCHAR,")
			.append(KEY_DEVICE_TOKEN).append(" VARCHAR,")
			.append(KEY_PACKNAME).append(" VARCHAR,")
			.append(KEY_UPDSTATUS).append(" VARCHAR,")
			.append(KEY_VERSION_APP).append(" VARCHAR,")
			.append(KEY_TIME).append(" VARCHAR,")
			.append(KEY_VERSION_OS).append(" VARCHAR)")
			.toString();
			db.execSQL(sql);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
		
	}
	/**
	 * 删除表
	 * */
	public static synchronized void dorpTableAppInfo(SQLiteDatabase db){
		Log.d(TAG, "dorpTableAppInfo");
		try {
			// IF EXISTS lets this run when the table was never created; errors are logged, not
			// rethrown.
			String sql = new StringBuilder(200)
			.append("DROP TABLE IF EXISTS ")
			.append(TABLE_NAME)
			.toString();
			db.execSQL(sql);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
		
	}
	
	
	
	private static AppInfoDbUtil mAppInfoDbUtil;
	/**
	 * Lazily created shared instance; only the context passed on the first call is used, and later
	 * ctx arguments are ignored.
	 */
	public static AppInfoDbUtil getInstance(Context ctx){
		if (mAppInfoDbUtil == null) {
			mAppInfoDbUtil = new AppInfoDbUtil(ctx);
		}
		return mAppInfoDbUtil;
	}

	public synchronized void addItem(AppInfo appInfo){
		Log.d(TAG, "addItem");
		if (appInfo == null) {
			return ;
		}
		try {
			// Inserts without checking for an existing app id, so calling this twice for the same
			// app leaves two rows, and findApp will then see only the first row the cursor yields.
			openWritaleDB();
			add(getContentValues(appInfo));
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		} finally{
			closeDB();
		}
	}

	/**
	 * 修改AppInfo
	 * @param appInfo
	 */
	
	public synchronized void updateItem(AppInfo appInfo){
		if (appInfo == null) {
			return ;
		}
		try{
			openWritaleDB();
			// The lookup and write inside updateOrInster run on the database opened just above;
			// the observer then receives the caller's object, not the merged record written to the
			// table, and is notified even if updateOrInster logged an internal failure.
			updateOrInster(appInfo);
			AppInfoObserver.getInstance().notifyChanged(appInfo);
			Log.d(TAG, "updateItem() successful");
		}catch(Exception e){
			Log.e(TAG, e.getMessage());
		}finally {
			closeDB();	
		}
	}

	/**
	 * 删除数据
	 * @param packageName
	 */
	public synchronized void delItem(String packageName){
		try {
			openWritaleDB();
			// Rows are matched on the encoded package name, so packageName is given here in plain
			// form; every row with that package is deleted.
			del(MessageCodec.encode(packageName));
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		} finally{
			closeDB();
		}
	}
	
	public synchronized AppInfo findAppByAppid(String appId){
		AppInfo info = null;
		try {
			openWritaleDB();
			// info is null when no row matches or the query fails, and the observer is notified
			// with that result either way, including null.
			info = findApp(MessageCodec.encode(appId));
			AppInfoObserver.getInstance().notifyChanged(info);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		} finally{
			closeDB();
		}
		return info;
	}
	/**
	 * 查询所有数据
	 * @return
	 */
	public synchronized List<AppInfo> findAllAppInfo(){
		Cursor cursor =null;
		List<AppInfo> appInfoList =null;
		try {
			// The list is created before the database is opened, so the caller gets an empty list
			// when the table has no rows and, if reading throws part way, the rows decoded so far.
			appInfoList = new ArrayList<AppInfo>();
			openWritaleDB();
			cursor = mDatabase.query(TABLE_NAME, null, null, null, null, null, null);
			// moveToFirst returns false for an empty table, which skips the loop entirely.
			if (cursor != null && cursor.moveToFirst()) {
				do {
					AppInfo info = new AppInfo();
					info.setId(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
					info.setAppId(MessageCodec.decode(cursor.getString(cursor.getColumnIndex(KEY_APPID))));
					info.setAppSecret(MessageCodec.decode(cursor.getString(cursor.getColumnIndex(KEY_APP_SECRET))));
					info.setDeviceToken(MessageCodec.decode(cursor.getString(cursor.getColumnIndex(KEY_DEVICE_TOKEN))));
					info.setPackageName(MessageCodec.decode(cursor.getString(cursor.getColumnIndex(KEY_PACKNAME))));
					info.setVersion_app(MessageCodec.decode(cursor.getString(cursor.getColumnIndex(KEY_VERSION_APP))));
					info.setUpdateStatus(MessageCodec.decode(cursor.getString(cursor.getColumnIndex(KEY_UPDSTATUS))));
					info.setVersion_os(MessageCodec.decode(cursor.getString(cursor.getColumnIndex(KEY_VERSION_OS))));
					info.setTime(MessageCodec.decode(cursor.getString(cursor.getColumnIndex(KEY_TIME))));
					appInfoList.add(info);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		} finally{
			if (cursor != null) {
				cursor.close();
			}
			closeDB();
		}
		return appInfoList;
	}

		/**
		 * 是否存在
		 * @param appId
		 * @return boolean
		 */
		public synchronized boolean exists(String appId) {
			boolean result = false;
			try {
				openWritaleDB();
				// Any failure, including the database not opening, leaves result false.
				result = appExists(MessageCodec.encode(appId));
			} catch (Exception e) {
				Log.e(TAG, e.getMessage());
			} finally {
				closeDB();
			}
			return result;
		}

		private synchronized void add(ContentValues values) {
			Log.d(TAG, "add");
			try {
				// Requires mDatabase to be open already; opening and closing belong to the public
				// caller.
				mDatabase.insert(TABLE_NAME, null, values);
			} catch (Exception e) {
				Log.e(TAG, e.getMessage());
			}

		}

		private synchronized void update(ContentValues values, String appId) {
			Log.d(TAG, "update");
			try {
				// appId must already be encoded to match the stored form; every row with that app
				// id receives the new values.
				String where = KEY_APPID + " = ?";
				String[] selectionArgs = { appId };
				mDatabase.update(TABLE_NAME, values, where, selectionArgs);
			} catch (Exception e) {
				Log.e(TAG, e.getMessage());
			}

		}

		private synchronized void del(String packageName) {
			Log.d(TAG, "delete");
			try {
				String where = KEY_PACKNAME + "=?";
				String[] whereValue = { packageName };
				mDatabase.delete(TABLE_NAME, where, whereValue);
			} catch (Exception e) {
				Log.e(TAG, e.getMessage());
			}
		}

		private synchronized void updateOrInster(AppInfo appInfo) {
			if (appInfo == null)
				return;
			try {
				// Example: stored {appId A, token T1, secret S} and incoming {appId A, token T2}
				// gives a merged record with secret S and token T2 written back under A; an
				// unknown app id inserts the incoming object as it is.
				AppInfo existsAppInfo = findApp(MessageCodec.encode(appInfo.getAppId()));
				if (existsAppInfo != null) {
					copyProperties(existsAppInfo, appInfo);
					// findApp returned decoded values, so the app id is encoded again to match the
					// stored column.
					update(getContentValues(existsAppInfo), MessageCodec.encode(existsAppInfo.getAppId()));
				} else {
					add(getContentValues(appInfo));
				}
			} catch (Exception e) {
				Log.e(TAG, e.getMessage());
			}
		}

		private synchronized boolean appExists(String appId) {
			try {
				return findApp(appId) != null;
			} catch (Exception e) {
				return false;
			}
		}

		/**
		 * The selection is parameterized and appId is expected in encoded form; the returned
		 * object holds decoded values.
		 */
		private synchronized AppInfo findApp(String appId) {
			AppInfo appInfo = null;
			Cursor cursor = null;
			try {
				String selection = KEY_APPID + "=?";
				String[] whereValue = { appId };
				cursor = mDatabase.query(TABLE_NAME, null, selection, whereValue,
						null, null, null);
				appInfo = getAppInfo(cursor);

			} catch (Exception e) {
				Log.e(TAG, e.getMessage());
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			return appInfo;
		}
	/**
	 * Only the first row is read, so further rows with the same app id are ignored; any exception
	 * while reading columns or decoding makes the whole result null.
	 */
	private synchronized AppInfo getAppInfo(Cursor cursor) {
		Log.d(TAG, "getAppInfo");
		if (cursor == null)
			return null;
		AppInfo appInfo = null;
		try {
			if (cursor.moveToFirst()) {
				appInfo = new AppInfo();
				appInfo.setId(cursor.getInt(cursor.getColumnIndex(KEY_ID)));
				appInfo.setAppId(MessageCodec.decode(cursor.getString(cursor.getColumnIndex(KEY_APPID))));
				appInfo.setAppSecret(MessageCodec.decode(cursor.getString(cursor.getColumnIndex(KEY_APP_SECRET))));
				appInfo.setDeviceToken(MessageCodec.decode(cursor.getString(cursor.getColumnIndex(KEY_DEVICE_TOKEN))));
				appInfo.setPackageName(MessageCodec.decode(cursor.getString(cursor.getColumnIndex(KEY_PACKNAME))));
				appInfo.setVersion_app(MessageCodec.decode(cursor.getString(cursor.getColumnIndex(KEY_VERSION_APP))));
				appInfo.setTime(MessageCodec.decode(cursor.getString(cursor.getColumnIndex(KEY_TIME))));
				appInfo.setUpdateStatus(MessageCodec.decode(cursor.getString(cursor.getColumnIndex(KEY_UPDSTATUS))));
				appInfo.setVersion_os(MessageCodec.decode(cursor.getString(cursor.getColumnIndex(KEY_VERSION_OS))));
			}
		} catch (Exception e) {
			return null;
		}
		return appInfo;
	}
	
	private synchronized  ContentValues getContentValues(AppInfo appInfo) {
		Log.d(TAG, "getContentValues");
		ContentValues values = null;
		try {
			values = new ContentValues();
			// When getId() is null the id column gets NULL, so on insert SQLite assigns the next
			// autoincrement id; on update the id read back by getAppInfo is written again.
			values.put(KEY_ID, appInfo.getId());
			values.put(KEY_APPID, MessageCodec.encode(appInfo.getAppId()));
			values.put(KEY_APP_SECRET, MessageCodec.encode(appInfo.getAppSecret()));
			values.put(KEY_DEVICE_TOKEN, MessageCodec.encode(appInfo.getDeviceToken()));
			values.put(KEY_PACKNAME, MessageCodec.encode(appInfo.getPackageName()));
			values.put(KEY_UPDSTATUS, MessageCodec.encode(appInfo.getUpdateStatus()));
			values.put(KEY_VERSION_APP, MessageCodec.encode(appInfo.getVersion_app()));
			values.put(KEY_VERSION_OS, MessageCodec.encode(appInfo.getVersion_os()));
			values.put(KEY_TIME, MessageCodec.encode(appInfo.getTime()));
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
		// A null appInfo fails on the first put, so an empty ContentValues is returned rather than
		// null.
		return values;
	}

}
