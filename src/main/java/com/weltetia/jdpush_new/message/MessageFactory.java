/*
 * Builds the MessagePage frames the push code sends. Each builder pairs a fixed command number
 * with a body: none, JSON from body(), or caller text passed through unchanged. body() reads the
 * app id, token and package from AppConfig on every call, and all builders end in page().
 */
package com.weltetia.jdpush_new.message;

import android.content.Context;

import com.weltetia.jdpush_new.entity.MessagePage;
import com.weltetia.jdpush_new.entity.dbEntity.PushMsg;
import com.weltetia.jdpush_new.util.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the frames the SDK sends on the push connection. Bodies are JSON naming the app (APPID,
 * PKG_NAME) and the device (DEVTOKEN).
 */
public class MessageFactory {

	/** Heartbeat: no body. */
	public static MessagePage buildCommand0(Context context) {
		// A null body, so the frame carries only its command.
		return page((short) 0, null);
	}

	/** The device leaves the gateway. */
	public static MessagePage buildCommand2100(Context context) {
		return page((short) 2100, body(context));
	}

	/** Login on a new connection. */
	public static MessagePage buildCommand2102(Context context) {
		return page((short) 2102, body(context, "APPSECRET", AppConfig.getAppSecret(context), "VERSION_APP",
				AppConfig.getAppVersion(context), "VERSION_OS", AppConfig.getOsVersion()));
	}

	/**
	 * msgData is used as the whole body as given; it is not merged into the JSON that body()
	 * makes.
	 */
	public static MessagePage buildCommand2104(Context context, String msgData) {
		return page((short) 2104, msgData);
	}

	public static MessagePage buildCommand2108(Context context, String msgData) {
		return page((short) 2108, msgData);
	}

	public static MessagePage buildCommand2110(Context context, String msgData) {
		return page((short) 2110, msgData);
	}

	public static MessagePage buildCommand(Context context, short command, String msgData) {
		return page(command, msgData);
	}

	/** Receipt of a pushed message; without the message (it could not be read) just the device. */
	public static MessagePage buildCommand2115(Context context, PushMsg msg) {
		if (msg == null) {
			return page((short) 2115, body(context));
		}
		return page((short) 2115, body(context, "MSGSEQ", msg.getMsgseq(), "ECHO", msg.getEcho()));
	}

	/** The message's package is not installed on this device. */
	public static MessagePage buildCommand2118(Context context, PushMsg msg) {
		if (msg == null) {
			return page((short) 2118, body(context));
		}
		return page((short) 2118, body(context, "PKG_NAME", msg.getPackageName(), "MSGSEQ", msg.getMsgseq()));
	}

	/**
	 * A command body: APPID, DEVTOKEN and PKG_NAME of this app, then the given key/value pairs
	 * (a null value leaves the key as it is).
	 */
	public static String body(Context context, Object... keyValues) {
		JSONObject ob = new JSONObject();
		try {
			ob.put("APPID", AppConfig.getAppId(context));
			ob.put("DEVTOKEN", AppConfig.getDeviceToken(context));
			ob.put("PKG_NAME", AppConfig.getPackageName(context));
			// Walks pairs: keyValues[0] is a key and [1] its value, and so on. With an odd count
			// the last key has no value and is dropped, and keys must be Strings or the cast
			// fails.
			for (int i = 0; i + 1 < keyValues.length; i += 2) {
				if (keyValues[i + 1] != null) {
					// A later pair whose key is already set replaces it, so a caller's DEVTOKEN
					// overrides the stored token.
					ob.put((String) keyValues[i], keyValues[i + 1]);
				}
			}
		} catch (JSONException e) {
			// On a JSONException the body keeps the keys put before it and is still returned.
			e.printStackTrace();
		}
		return ob.toString();
	}

	private static MessagePage page(short command, String body) {
		MessagePage page = new MessagePage();
		page.setCommand(command);
		page.setMsgBody(body);
		return page;
	}
}
