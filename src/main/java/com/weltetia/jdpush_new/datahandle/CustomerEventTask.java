/*
 * Runnable that, when run, posts a CustomerEvent carrying the action and context on EventBus's
 * default bus.
 */
package com.weltetia.jdpush_new.datahandle;

import android.content.Context;

import com.weltetia.jdpush_new.entity.CustomerEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts a CustomerEvent (6: start the service) to JDPushEventHandler.
 */
public class CustomerEventTask implements Runnable {
	private final int action;
	private final Context context;

	public CustomerEventTask(JDPushEventHandler handler, int action, Context context) {
		this.action = action;
		this.context = context;
	}

	@Override
	public void run() {
		EventBus.getDefault().post(new CustomerEvent(action, context));
	}
}
