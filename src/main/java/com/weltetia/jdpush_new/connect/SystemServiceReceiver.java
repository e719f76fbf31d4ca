/*
 * Asks PushServiceController to reconnect when the device is connected to power, or when the Wi-Fi
 * state or connectivity changes; all other actions are ignored.
 */
package com.weltetia.jdpush_new.connect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.weltetia.jdpush_new.util.PushServiceController;

public class SystemServiceReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		char c;
		// The hash narrows the action down and equals confirms it; any mismatch gives 65535, which
		// reaches the default case and returns.
		switch (action.hashCode()) {
		case -1875733435:
			if (action.equals("android.net.wifi.WIFI_STATE_CHANGED")) {
				c = 1;
			} else {
				c = 65535;
			}
			break;
		case -1172645946:
			if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
				c = 2;
			} else {
				c = 65535;
			}
			break;
		case 1019184907:
			if (action.equals("android.intent.action.ACTION_POWER_CONNECTED")) {
				c = 0;
			} else {
				c = 65535;
			}
			break;
		default:
			c = 65535;
		}
		switch (c) {
		case 0:
		case 1:
		case 2:
			// An IllegalAccessError from reconnect is swallowed, so the receiver returns normally.
			try {
				PushServiceController.getInstance().reconnect(context);
			} catch (IllegalAccessError e) {
			}
		default:
			return;
		}
	}
}
