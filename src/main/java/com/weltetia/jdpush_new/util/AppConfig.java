/*
 * Gathers the values push frames and registration need: app id, secret and test flag from the
 * manifest meta-data, gateway host and port from AppSettings, and a device token kept in private
 * SharedPreferences. isUpdateNeeded compares these with the stored AppInfo record, and
 * sendRegistration builds a body through MessageFactory.body and hands it to CommandSender.
 */
package com.weltetia.jdpush_new.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.taldelor.assistant.common.config.AppSettings;
import com.weltetia.jdpush_new.db.AppInfoDbUtil;
import com.weltetia.jdpush_new.entity.dbEntity.AppInfo;
import com.weltetia.jdpush_new.message.MessageFactory;

import java.util.UUID;

/**
 * The app's push configuration: credentials from the manifest meta-data, the device token, the
 * versions, and the gateway address from the app's settings.
 */
public class AppConfig {
	private static final String PREFS = "jdpush_config";
	private static final String KEY_DEVICE_TOKEN = "device_token";

	public static String getTestFlag(Context context) {
		return getMetaData(context, "JDPUSH_V2_TEST");
	}

	public static String getAppId(Context context) {
		return getMetaData(context, "JDPUSH_APPID");
	}

	public static String getAppSecret(Context context) {
		return getMetaData(context, "JDPUSH_APPSECRET");
	}

	public static String getGatewayHost(Context context) {
		// The third argument is passed to AppSettings as the fallback; the port is returned as
		// text.
		return AppSettings.get(context, "push_gateway_host", "gateway.example");
	}

	public static String getGatewayPort(Context context) {
		return AppSettings.get(context, "push_gateway_port", "2002");
	}

	/**
	 * This install's token, made on the first call and kept.
	 */
	public static synchronized String getDeviceToken(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String token = prefs.getString(KEY_DEVICE_TOKEN, null);
		if (TextUtils.isEmpty(token)) {
			// A random UUID without its four hyphens: 32 hex characters.
			token = UUID.randomUUID().toString().replace("-", "");
			// commit writes before returning, so the token is on disk before any frame uses it.
			prefs.edit().putString(KEY_DEVICE_TOKEN, token).commit();
		}
		return token;
	}

	public static String getAppVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// If the own package cannot be found, the version is empty rather than an exception.
			return "";
		}
	}

	public static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	public static String getPackageName(Context context) {
		return context.getPackageName();
	}

	/**
	 * True when the stored app record's token or versions differ from the current ones, so the
	 * registration has to be sent again.
	 */
	public static boolean isUpdateNeeded(Context context) {
		AppInfo stored = AppInfoDbUtil.getInstance(context).findAppByAppid(getAppId(context));
		// A missing record counts as changed, and TextUtils.equals treats two nulls as equal.
		// Reading the token here creates it if it is missing.
		return stored == null || !TextUtils.equals(stored.getDeviceToken(), getDeviceToken(context))
				|| !TextUtils.equals(stored.getVersion_app(), getAppVersion(context))
				|| !TextUtils.equals(stored.getVersion_os(), getOsVersion());
	}

	/**
	 * Registers the device token for the device mode with the gateway (command 2104).
	 */
	public static void sendRegistration(Context context, int mode, String deviceToken, short command) {
		// Pairs after body()'s defaults replace them, so the given deviceToken replaces the stored
		// DEVTOKEN. When it is null it is skipped and the stored one stays.
		String body = MessageFactory.body(context, "DEVTOKEN", deviceToken, "DEVMODLE", mode, "APPSECRET",
				getAppSecret(context), "VERSION_APP", getAppVersion(context), "VERSION_OS", getOsVersion());
		CommandSender.sendCommand(context, command, body, mode);
	}

	/**
	 * The application meta-data value for key as text; "" when it is absent.
	 */
	public static String getMetaData(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			// metaData is null when the application declares none; non-text values such as numbers
			// are turned into text by String.valueOf.
			Object value = info.metaData == null ? null : info.metaData.get(key);
			return value == null ? "" : String.valueOf(value);
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
