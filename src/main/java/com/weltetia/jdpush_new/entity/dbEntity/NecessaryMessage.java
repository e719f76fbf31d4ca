/*
 * Mutable bean for one necessary_page row, with id, command, body and status all held as strings.
 */
package com.weltetia.jdpush_new.entity.dbEntity;

/**
 * A command that must reach the gateway (binding or unbinding a client id): kept under its id
 * (app id + device mode) with status "1" until the gateway's answer sets it to "0".
 */
public class NecessaryMessage {
	private String id;
	private String command;
	private String msgBody;
	private String status;

	/**
	 * The command's body as it goes to the gateway.
	 */
	public static String toJson(NecessaryMessage message) {
		// Returns the stored body unchanged, because it is already the text to send. A null
		// message throws NullPointerException, unlike PushMsg.toJson.
		return message.getMsgBody();
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCommand() {
		return command;
	}

	public void setCommand(String command) {
		this.command = command;
	}

	public String getMsgBody() {
		return msgBody;
	}

	public void setMsgBody(String msgBody) {
		this.msgBody = msgBody;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	@Override
	public String toString() {
		return "NecessaryMessage{id=" + id + ", command=" + command + ", msgBody=" + msgBody + ", status=" + status + "}";
	}
}
