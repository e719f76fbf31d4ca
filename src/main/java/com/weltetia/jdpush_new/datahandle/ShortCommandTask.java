/*
 * Carries an action and a short command until the task runs, then posts them on the default
 * EventBus as a MessageEvent with null data and the stored Context, so the work happens on
 * whatever thread runs the task.
 */
package com.weltetia.jdpush_new.datahandle;

import android.content.Context;

import com.weltetia.jdpush_new.entity.MessageEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts an action with a command and no data to JDPushEventHandler.
 */
public class ShortCommandTask implements Runnable {
	private final int action;
	private final short command;
	private final Context context;

	public ShortCommandTask(JDPushEventHandler handler, int action, short command, Context context) {
		this.action = action;
		this.command = command;
		this.context = context;
	}

	@Override
	public void run() {
		// Data is always null here, so subscribers can go only by the action and the command.
		EventBus.getDefault().post(new MessageEvent(action, command, null, context));
	}
}
