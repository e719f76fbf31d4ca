/*
 * Ignores broadcasts that carry another action type or another package's name. For a matching
 * broadcast, it asks JDPushEventHandler to send command 0 with action 4.
 */
package com.weltetia.jdpush_new.connect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.weltetia.jdpush_new.datahandle.JDPushEventHandler;
import com.weltetia.jdpush_new.util.AppConfig;

/**
 * Takes the heartbeat alarm (com.weltetia.jdpush.MSG_CENTER, action type 0) of this package and
 * sends the heartbeat (command 0) on the push connection.
 */
public class MessageCenterReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing type extra gives -1 and a missing package extra gives null, and both fail the
		// check.
		if (intent.getIntExtra("bc_center_action_type", -1) == 0
				&& AppConfig.getPackageName(context).equals(intent.getStringExtra("bc_center_action_packagename"))) {
			JDPushEventHandler.getInstance().sendJDMessage(4, (short) 0, context);
		}
	}
}
