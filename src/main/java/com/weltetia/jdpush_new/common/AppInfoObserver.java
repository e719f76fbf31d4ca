/*
 * Process-wide singleton that remembers the last device token it announced and broadcasts a token
 * only when it differs from that one. init must run first with a context; until then,
 * notifyChanged does nothing.
 */
package com.weltetia.jdpush_new.common;

import android.content.Context;
import android.text.TextUtils;

import com.weltetia.jdpush_new.entity.dbEntity.AppInfo;
import com.weltetia.jdpush_new.util.MessageSender;

/**
 * Watches the app record: when its device token is new, the app is told the token (type-5
 * broadcast, JD channel).
 */
public class AppInfoObserver {
	private static AppInfoObserver instance;
	private Context context;
	/**
	 * Kept only in memory, so after a process restart the first token is announced again even if
	 * it has not changed.
	 */
	private String notifiedToken;

	public static synchronized AppInfoObserver getInstance() {
		if (instance == null) {
			instance = new AppInfoObserver();
		}
		return instance;
	}

	public void init(Context context) {
		this.context = context.getApplicationContext();
	}

	/**
	 * A null record or one without a token changes nothing.
	 */
	public synchronized void notifyChanged(AppInfo appInfo) {
		if (context == null || appInfo == null || TextUtils.isEmpty(appInfo.getDeviceToken())
				|| appInfo.getDeviceToken().equals(notifiedToken)) {
			return;
		}
		// The token is remembered before the broadcast, so the same token is announced only once
		// per process.
		notifiedToken = appInfo.getDeviceToken();
		MessageSender.sendMessage(context, 5, notifiedToken, appInfo.getAppId());
	}
}
