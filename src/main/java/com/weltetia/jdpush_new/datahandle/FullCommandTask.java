/*
 * Runnable that keeps an action, a command and its data, and posts them together as one
 * MessageEvent on EventBus's default bus.
 */
package com.weltetia.jdpush_new.datahandle;

import android.content.Context;

import com.weltetia.jdpush_new.entity.MessageEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts an action with a command and its data to JDPushEventHandler.
 */
public class FullCommandTask implements Runnable {
	private final int action;
	private final short command;
	private final String msgData;
	private final Context context;

	public FullCommandTask(JDPushEventHandler handler, int action, short command, String msgData, Context context) {
		this.action = action;
		this.command = command;
		this.msgData = msgData;
		this.context = context;
	}

	@Override
	public void run() {
		// The post happens on the thread that runs the task, not when the task is built.
		EventBus.getDefault().post(new MessageEvent(action, command, msgData, context));
	}
}
