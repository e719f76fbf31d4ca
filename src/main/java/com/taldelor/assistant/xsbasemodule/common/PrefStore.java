/*
 * Keeps login and user settings in the default shared preferences and writes changes off the
 * caller's thread. Changed values arrive through update as PrefEntry objects from an Observable
 * the store is registered with, and they wait in pendingWrites. A writer thread built from this
 * store is started when none is alive. flushPending drains the queue into one editor and commits
 * it. readAll returns a snapshot of every known key with typed defaults, which Session's loader
 * copies into its fields. The key a value is written under decides the type it is stored as, so
 * the switch in flushPending and the getters in readAll must agree.
 */
package com.taldelor.assistant.xsbasemodule.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Observable;
import java.util.Observer;

/**
 *
 * 用于存储登录返回数据   保存起来在需要用到token,memberId
 */
public class PrefStore implements Observer {

	// Shared preference keys for user settings.

	// ALL SFRESH ID
	public static final String KEY_SEFRESH_ID = "pref.sefreshid";
	// 登录状态
	public static final String KEY_REMEMBER_LOGIN = "pref.isLogin";
	// 设备唯一ID
	public static final String KEY_DEVICEID = "pref.sefresh.deviceid";
	// 用户名
	public static final String KEY_USERNAME = "pref.sefresh.username";
	// 密码
	public static final String KEY_PASSWORD = "pref.sefresh.password";
	// 会员账号ID主要用于支付
	public static final String KEY_MEMBER_ID = "pref.sefresh.memberid";
	// Token
	public static final String KEY_TOKEN = "pref.sefresh.token";
	// Token到期时间
	public static final String KEY_TOKEN_EXPIRE_TIME = "pref.sefresh.tokenExpire";
	// openid
	public static final String KEY_OPEN_ID = "pref.sefresh.openid";
	// phone
	public static final String KEY_THEPHONE = "pref.sefresh.phone";
	// 用户名
	public static final String KEY_RETURN_USERNAME = "pref.sefresh.returnusername";
	/**
	 * Gender and birthday are plain strings. flushPending's default branch writes them with
	 * putString, and readAll reads them with getString.
	 */
	public static final String KEY_GENDER = "pref.sefresh.gender";
	public static final String BIRTHDAY = "pref.sefresh.birthday";

	// 记录登录次数
	public static final String KEY_LOGIN_COUNT = "pref.sefresh.login.count";

	// 购物车商品数量
	public static final String KEY_CART_NUMBER = "pref.sefresh.cartnum";
	//是否接受推送
	public static final String KEY_PUSH_ENBALE = "pref.sefresh.isPushEnabled";
	//个人中心设置分期密码
	public static final String KEY_HEV_INSTALLMENT_PWD = "pref.sefresh.haveInstallmentPwd";
	//个人中心登录密码
	public static final String KEY_HAV_LOGIN_PWD = "pref.sefresh.haveLoginPwd";

	// 接受消息
	public static final String KEY_MESSAGE_RECEIVE = "pref.sefresh.message.receive";
	// 图片的显示模式
	public static final String KEY_PIC_SHOW_MODEL = "pref.sefresh.pic.showmodel";


	/** Asynchronous preference writer thread **/
	private Thread writerThread;

	/** SharedPreferences object used to manage saved settings **/
	private SharedPreferences prefs;

	/** apply() method on SharedPreferences.Editor objects, if available **/
	private final static Method applyMethod = findApplyMethod();

	/** Pending writes * */
	private final LinkedList<PrefEntry<String, Object>> pendingWrites;

	/** Singleton instance. */
	private static PrefStore instance;

	/**
	 * Private constructor
	 */
	private PrefStore(Context context) {

		// Shared between callers of update and the flushing code. Every access to it locks on the
		// list itself.
		pendingWrites = new LinkedList<PrefEntry<String, Object>>();

		synchronized (this) {
			if (prefs == null) {
				// This is the context's default preferences file, separate from the "Assistant"
				// files PrefUtil uses.
				prefs = PreferenceManager.getDefaultSharedPreferences(context);
			}
		}
	}

	/**
	 * Find the apply() method on SharedPreferences.Editor objects.
	 */
	private static java.lang.reflect.Method findApplyMethod() {
		// Looked up once when the class loads. A null result makes commitEditor fall back to the
		// synchronous commit.
		try {
			Class[] params = {};
			return android.content.SharedPreferences.Editor.class.getMethod(
					"apply", params);
		} catch (NoSuchMethodException e) {
			return null;
		}
	}

	private boolean isUninitialized() {
		// The constructor always assigns prefs, so with the code shown this is false for any
		// instance from getInstance.
		return (prefs == null);
	}

	/** Flushes all pending entries to disk */
	final void flushPending() {

		// Create a local copy of SharedEditor so we don't conflict with any
		// changes made to sharedEditor by other threads.
		SharedPreferences.Editor prefEditor = prefs.edit();

		// Holding the list lock for the whole drain keeps update from adding entries mid-loop;
		// anything added afterward waits for the next flush. Entries are applied in queue order,
		// so a later write to the same key overrides an earlier one within a flush.
		synchronized (pendingWrites) {
			while (!pendingWrites.isEmpty()) {
				PrefEntry<String, Object> entry = pendingWrites.remove();
				// The key picks the stored type. The four login, push and password flags are
				// booleans. Picture mode, message receive and login count are ints. Token expiry
				// is a long. Every other key, cart number included, is a string. A value of any
				// other type throws ClassCastException here, and the flush ends before the commit.
				switch (entry.key) {
					case PrefStore.KEY_REMEMBER_LOGIN:
					case PrefStore.KEY_PUSH_ENBALE:
					case PrefStore.KEY_HAV_LOGIN_PWD:
					case PrefStore.KEY_HEV_INSTALLMENT_PWD:
						prefEditor.putBoolean(entry.key, (Boolean) entry.value);
						break;
					case PrefStore.KEY_PIC_SHOW_MODEL:
					case PrefStore.KEY_MESSAGE_RECEIVE:
					case PrefStore.KEY_LOGIN_COUNT:
						prefEditor.putInt(entry.key, (Integer) entry.value);
						break;
					case PrefStore.KEY_TOKEN_EXPIRE_TIME:
						prefEditor.putLong(entry.key, (Long) entry.value);
						break;
					default:
						prefEditor.putString(entry.key, (String) entry.value);
						break;
				}
			}
		}

		// A single commit covers the whole batch. The editor is fresh for each flush, so nothing
		// carries over between flushes.
		commitEditor(prefEditor);
	}

	/** Start or attach to the asynchronous file output writer thread. */
	private void startWriter() {
		// A live writer is reused rather than starting a second one.
		if (writerThread != null && writerThread.isAlive()) {
			return;
		}
		writerThread = new PrefWriterThread(this);
		writerThread.setPriority(Thread.MAX_PRIORITY);
		writerThread.start();
	}

	/** Called by {@link Observable#notifyObservers(Object arg) } */
	@Override
	public void update(Observable observable, Object data) {
		// Changed entries arrive as PrefEntry data and are queued for writing
		// to the preferences' file.
		if (data instanceof PrefEntry) {
			// Queued under the same lock flushPending drains with. Data that is not a PrefEntry is
			// ignored.
			synchronized (pendingWrites) {
				if (data != null) {
					pendingWrites.add((PrefEntry<String, Object>) data);
				}
			}
			// The writer is started or reused after every queued entry.
			startWriter();
		}
	}

	/**
	 * Get the singleton instance.
	 * 
	 * @param context
	 *            activity context
	 * 
	 * @return singleton instance
	 */
	public static PrefStore getInstance(Context context) {
		// The first call's context decides which preferences are used; contexts passed to later
		// calls are ignored.
		if (instance == null) {
			instance = new PrefStore(context);
		}
		return instance;
	}

	/** Commit changes to Editor */
	private static void commitEditor(SharedPreferences.Editor editor) {
		// Uses apply, which writes to disk in the background, when the lookup found it. If
		// invoking it fails, the code falls through to commit, which writes synchronously.
		if (applyMethod != null) {
			try {
				applyMethod.invoke(editor);
				return;
			} catch (IllegalAccessException | InvocationTargetException e) {
				e.printStackTrace();
			}
		}
		editor.commit();

	}

	public HashMap<String, Object> readAll() {
		if (isUninitialized())
			return null;

		// Every key is present in the result, filled with a default when missing. Strings default
		// to "", flags to false except push (true), numbers to 0, and cart number to "0". Callers
		// can therefore cast and unbox without null checks.
		HashMap<String, Object> list = new HashMap<String, Object>();
		// All session ID
		list.put(PrefStore.KEY_SEFRESH_ID,
				prefs.getString(PrefStore.KEY_SEFRESH_ID, ""));

		list.put(PrefStore.KEY_REMEMBER_LOGIN,
				prefs.getBoolean(PrefStore.KEY_REMEMBER_LOGIN, false));
		list.put(PrefStore.KEY_DEVICEID,
				prefs.getString(PrefStore.KEY_DEVICEID, ""));
		list.put(PrefStore.KEY_USERNAME,
				prefs.getString(PrefStore.KEY_USERNAME, ""));
		list.put(PrefStore.KEY_PASSWORD,
				prefs.getString(PrefStore.KEY_PASSWORD, ""));
		list.put(PrefStore.KEY_MEMBER_ID,
				prefs.getString(PrefStore.KEY_MEMBER_ID, ""));
		list.put(PrefStore.KEY_TOKEN,
				prefs.getString(PrefStore.KEY_TOKEN, ""));
		list.put(PrefStore.KEY_TOKEN_EXPIRE_TIME,
				prefs.getLong(PrefStore.KEY_TOKEN_EXPIRE_TIME, 0));
		list.put(PrefStore.KEY_OPEN_ID,
				prefs.getString(PrefStore.KEY_OPEN_ID, ""));
		list.put(PrefStore.KEY_THEPHONE,
				prefs.getString(PrefStore.KEY_THEPHONE, ""));
		list.put(PrefStore.KEY_RETURN_USERNAME,
				prefs.getString(PrefStore.KEY_RETURN_USERNAME, ""));
		list.put(PrefStore.KEY_GENDER,
				prefs.getString(PrefStore.KEY_GENDER, ""));
		list.put(PrefStore.BIRTHDAY,
				prefs.getString(PrefStore.BIRTHDAY, ""));
		list.put(PrefStore.KEY_LOGIN_COUNT,
				prefs.getInt(PrefStore.KEY_LOGIN_COUNT, 0));
		// Cart number is read as a string, matching flushPending's string branch.
		list.put(PrefStore.KEY_CART_NUMBER,
				prefs.getString(PrefStore.KEY_CART_NUMBER,"0"));
		list.put(PrefStore.KEY_MESSAGE_RECEIVE,
				prefs.getInt(PrefStore.KEY_MESSAGE_RECEIVE, 0));
		list.put(PrefStore.KEY_PIC_SHOW_MODEL,
				prefs.getInt(PrefStore.KEY_PIC_SHOW_MODEL, 0));
		list.put(PrefStore.KEY_PUSH_ENBALE,
				prefs.getBoolean(PrefStore.KEY_PUSH_ENBALE,true));
		//分期付款密码
		list.put(PrefStore.KEY_HEV_INSTALLMENT_PWD,
				prefs.getBoolean(PrefStore.KEY_HEV_INSTALLMENT_PWD,false));
		//设置登录密码
		list.put(PrefStore.KEY_HAV_LOGIN_PWD,
				prefs.getBoolean(PrefStore.KEY_HAV_LOGIN_PWD,false));
		return list;
	}
}
