/*
 * TimerTask that ReceivedCommandHandler's timer runs once, about a second after it starts the
 * target package's BridgeActivity. It sends the message JSON together with the message's package
 * name and app id.
 */
package com.weltetia.jdpush_new.datahandle;

import android.content.Context;

import com.weltetia.jdpush_new.entity.dbEntity.PushMsg;
import com.weltetia.jdpush_new.util.MessageSender;

import org.json.JSONObject;

import java.util.TimerTask;

/**
 * Delivers a message to another package (type 2) once its BridgeActivity has started.
 */
public class DispatchTimerTask extends TimerTask {
	private final Context context;
	private final JSONObject message;
	private final PushMsg msg;

	public DispatchTimerTask(ReceivedCommandHandler handler, Context context, JSONObject message, PushMsg msg) {
		this.context = context;
		this.message = message;
		this.msg = msg;
	}

	@Override
	public void run() {
		// message holds msgSeq, msgBody and echo, as built in dispatchMsg.
		MessageSender.sendMessage(context, msg.getPackageName(), 2, message.toString(), msg.getAppId());
	}
}
