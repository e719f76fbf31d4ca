/*
 * Immutable pair of an action code and a Context, with no command or data, built to be posted as
 * an event.
 */
package com.weltetia.jdpush_new.entity;

import android.content.Context;

/**
 * An event for JDPushEventHandler that carries only an action (6: start the service).
 */
public class CustomerEvent {
	private final int action;
	private final Context context;

	public CustomerEvent(int action, Context context) {
		this.action = action;
		this.context = context;
	}

	public int getAction() {
		return action;
	}

	public Context getConetxt() {
		return context;
	}
}
