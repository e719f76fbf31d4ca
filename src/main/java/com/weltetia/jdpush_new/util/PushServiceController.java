/*
 * Holds one lazily created instance whose reconnect hands action 5, with the context, to
 * JDPushEventHandler. The restart itself happens in that handler.
 */
package com.weltetia.jdpush_new.util;

import android.content.Context;

import com.weltetia.jdpush_new.datahandle.JDPushEventHandler;

/**
 * Restarts the push connection after a network change (action 5 of JDPushEventHandler).
 */
public class PushServiceController {
	private static PushServiceController instance;

	public static PushServiceController getInstance() {
		if (instance == null) {
			instance = new PushServiceController();
		}
		return instance;
	}

	public void reconnect(Context context) {
		JDPushEventHandler.getInstance().sendJDMessage(5, context);
	}
}
