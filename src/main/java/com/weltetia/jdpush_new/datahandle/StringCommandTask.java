/*
 * Carries an action and a string payload until the task runs, then posts them on the default
 * EventBus as a MessageEvent whose command is always zero.
 */
package com.weltetia.jdpush_new.datahandle;

import android.content.Context;

import com.weltetia.jdpush_new.entity.MessageEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts an action with data and no command to JDPushEventHandler.
 */
public class StringCommandTask implements Runnable {
	private final int action;
	private final String msgData;
	private final Context context;

	public StringCommandTask(JDPushEventHandler handler, int action, String msgData, Context context) {
		this.action = action;
		this.msgData = msgData;
		this.context = context;
	}

	@Override
	public void run() {
		// The zero cast to short fills the command slot, because this event carries only data.
		EventBus.getDefault().post(new MessageEvent(action, (short) 0, msgData, context));
	}
}
