/*
 * Runnable that, when run, posts one MessageEvent on EventBus's default bus with command 0 and no
 * data.
 */
package com.weltetia.jdpush_new.datahandle;

import android.content.Context;

import com.weltetia.jdpush_new.entity.MessageEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts a bare action (2: connected, 5: network changed) to JDPushEventHandler.
 */
public class ActionTask implements Runnable {
	private final int action;
	private final Context context;

	public ActionTask(JDPushEventHandler handler, int action, Context context) {
		this.action = action;
		this.context = context;
	}

	@Override
	public void run() {
		EventBus.getDefault().post(new MessageEvent(action, (short) 0, null, context));
	}
}
