/*
 * Immutable event built by the command tasks: an action code, a short command, optional string
 * data and a Context. ShortCommandTask leaves msgData null, and StringCommandTask sets command to
 * zero.
 */
package com.weltetia.jdpush_new.entity;

import android.content.Context;

/**
 * An event for JDPushEventHandler: what to do (action), with which command and data.
 */
public class MessageEvent {
	private final int action;
	private final short command;
	private final String msgData;
	private final Context context;

	public MessageEvent(int action, short command, String msgData, Context context) {
		this.action = action;
		this.command = command;
		this.msgData = msgData;
		this.context = context;
	}

	public int getAction() {
		return action;
	}

	public short getCommand() {
		return command;
	}

	public String getMsgData() {
		return msgData;
	}

	public Context getConetxt() {
		return context;
	}
}
