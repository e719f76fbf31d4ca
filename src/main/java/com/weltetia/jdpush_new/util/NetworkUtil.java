/*
 * Maps the active network to a small code by asking ConnectivityManager.
 */
package com.weltetia.jdpush_new.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network type: 0 no network, 1 a network that is not connected, 2 Wi-Fi, 3 any other connected
 * network.
 */
public class NetworkUtil {

	public static int getNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager is treated like no active network, giving 0.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null) {
			return 0;
		}
		if (!info.isConnected()) {
			return 1;
		}
		// Mobile, Ethernet or any other connected type that is not Wi-Fi gives 3.
		return info.getType() == ConnectivityManager.TYPE_WIFI ? 2 : 3;
	}
}
