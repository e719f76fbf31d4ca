/*
 * Wraps a command number and body in a MessagePage and hands it to PushSender with the mode and
 * this app's id from AppConfig.
 */
package com.weltetia.jdpush_new.util;

import android.content.Context;

import com.weltetia.jdpush_new.connect.PushSender;
import com.weltetia.jdpush_new.entity.MessagePage;

/**
 * Sends one command on its own connection (PushSender); the answer is handled for the given
 * device mode and this app's id.
 */
public class CommandSender {

	public static void sendCommand(Context context, short command, String msgBody, int mode) {
		MessagePage page = new MessagePage();
		page.setCommand(command);
		page.setMsgBody(msgBody);
		PushSender.getInstance().send(context, page, mode, AppConfig.getAppId(context));
	}
}
