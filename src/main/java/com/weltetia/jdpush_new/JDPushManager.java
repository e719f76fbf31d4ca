/*
 * Static facade over the push SDK's singletons. Registration goes through JDPushEventHandler, and
 * commands go out through CommandSender after being saved in their tables, so they outlive a
 * dropped connection. Bind, unbind and open records are stored with status 1 before they are sent.
 * ReceivedCommandHandler resends status-1 entries after login and sets an entry to 0 when the
 * gateway answers it with STATUS 0.
 */
package com.weltetia.jdpush_new;

import android.content.Context;

import com.weltetia.jdpush_new.connect.ConnectionManager;
import com.weltetia.jdpush_new.datahandle.HeartBeatManager;
import com.weltetia.jdpush_new.datahandle.JDPushEventHandler;
import com.weltetia.jdpush_new.datahandle.PushCommandHandler;
import com.weltetia.jdpush_new.db.AppInfoDbUtil;
import com.weltetia.jdpush_new.db.NecessaryPageDbUtil;
import com.weltetia.jdpush_new.db.RecordOpenPushInfoUtil;
import com.weltetia.jdpush_new.entity.dbEntity.NecessaryMessage;
import com.weltetia.jdpush_new.entity.dbEntity.RecordPushInfo;
import com.weltetia.jdpush_new.message.MessageFactory;
import com.weltetia.jdpush_new.util.AppConfig;
import com.weltetia.jdpush_new.util.CommandSender;

/**
 * The push SDK's API: register (app record, connection to the gateway), bind and unbind a client
 * id, record that a message was opened, leave. Commands that must reach the gateway are stored
 * with status "1" and sent again after each login until the gateway answers.
 */
public class JDPushManager {

	public interface DeviceTokenCallback {
		void onDeviceToken(String deviceToken);
	}

	public static void registerPush(Context context) {
		JDPushEventHandler.getInstance().register();
		JDPushEventHandler.getInstance().sentCustomerEvent(6, context.getApplicationContext());
	}

	/**
	 * Stops the heartbeat, tells the gateway the device leaves (2100), ends the connection and drops
	 * the app record, so a later registerPush registers and connects again.
	 */
	public static void unRegisterPush(Context context) {
		// Order matters: the leave command 2100 is dispatched before stopConnecting, while a
		// connection may still exist, and the app record is deleted just before unregistering.
		HeartBeatManager.openOrCloseHeartBeat(context, false);
		PushCommandHandler.getInstance().dispatchCommand(context, (short) 2100, null);
		ConnectionManager.getInstance().stopConnecting();
		AppInfoDbUtil.getInstance(context).delItem(AppConfig.getPackageName(context));
		JDPushEventHandler.getInstance().unregister();
	}

	public static void getDeviceToken(Context context, DeviceTokenCallback callback) {
		// The callback runs at once on the calling thread with the token AppConfig currently
		// holds.
		callback.onDeviceToken(AppConfig.getDeviceToken(context));
	}

	/**
	 * Binds clientId for the device mode (0 JD push, else the vendor channel whose token is given;
	 * a null token means this install's JD token).
	 */
	public static void bindClientId(Context context, int mode, String clientId, String deviceToken) {
		sendNecessaryPage(context, (short) 2108, mode, clientId, deviceToken);
	}

	public static void unBindClientId(Context context, int mode, String clientId, String deviceToken) {
		sendNecessaryPage(context, (short) 2110, mode, clientId, deviceToken);
	}

	public static void recordOpenPushInfo(Context context, int deviceType, String msgSeq, String appId, int type,
			String source, String deviceToken) {
		RecordPushInfo record = new RecordPushInfo();
		record.setMsgSeq(msgSeq);
		// handleOpenMessageRsp finds this record by msgSeq and sets its status to 0 once the
		// gateway answers with STATUS 0.
		record.setCommad("2112");
		record.setMsgBody(MessageFactory.body(context, "APPID", appId, "DEVTOKEN", deviceToken, "MSGSEQ", msgSeq,
				"DEVMODLE", deviceType, "TYPE", type, "SOURCE", source));
		record.setStatus("1");
		RecordOpenPushInfoUtil.getInstance(context).updateItem(record);
		// The command is also sent right away; if that does not reach the gateway, the stored
		// status-1 copy is resent by sendRecordPushInfos after the next login.
		CommandSender.sendCommand(context, (short) 2112, RecordPushInfo.toJson(record), deviceType);
	}

	/**
	 * A bind and an unbind of the same mode share one entry (app id + mode): the latest wins.
	 */
	private static void sendNecessaryPage(Context context, short command, int mode, String clientId,
			String deviceToken) {
		NecessaryMessage page = new NecessaryMessage();
		// handleBindRsp and handleUnBindRsp build the same id from appid + mode, so either answer
		// clears this entry.
		page.setId(AppConfig.getAppId(context) + mode);
		page.setCommand(String.valueOf(command));
		// DEVMODLE is kept in the body so that sendNecessaryPages can read the mode back when it
		// resends.
		page.setMsgBody(MessageFactory.body(context, "DEVTOKEN", deviceToken, "DEVMODLE", mode, "CLIENTID", clientId));
		page.setStatus("1");
		NecessaryPageDbUtil.getInstance(context).updateItem(page);
		CommandSender.sendCommand(context, command, NecessaryMessage.toJson(page), mode);
	}
}
