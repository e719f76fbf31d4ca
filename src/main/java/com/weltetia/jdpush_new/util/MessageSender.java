/*
 * Builds one broadcast per call carrying the type, message and app id as extras. It goes to a
 * single package, by default the caller's own.
 */
package com.weltetia.jdpush_new.util;

import android.content.Context;
import android.content.Intent;

/**
 * Delivers to an app what the JD push channel (device mode 0) received, as a broadcast its
 * MixPushMessageReceiver takes: type 2 a pushed message, type 5 a device token.
 */
public class MessageSender {
	public static final String ACTION_PUSH_APP = "com.weltetia.jdpush.PUSH_APP";

	public static void sendMessage(Context context, int type, String msg, String appId) {
		sendMessage(context, context.getPackageName(), type, msg, appId);
	}

	public static void sendMessage(Context context, String packageName, int type, String msg, String appId) {
		Intent intent = new Intent(ACTION_PUSH_APP);
		// setPackage limits delivery to receivers in that package.
		intent.setPackage(packageName);
		// Receivers read these four extra keys, so renaming any of them breaks delivery.
		intent.putExtra("bc_push_app_action_type", type);
		intent.putExtra("bc_push_app_action_msg", msg);
		intent.putExtra("bc_push_app_action_modle", 0);
		intent.putExtra("bc_push_app_action_appid", appId);
		context.sendBroadcast(intent);
	}
}
