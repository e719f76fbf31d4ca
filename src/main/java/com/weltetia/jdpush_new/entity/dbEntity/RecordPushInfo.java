/*
 * Mutable bean for one record_push_info row, with message sequence, command, body and status all
 * held as strings.
 */
package com.weltetia.jdpush_new.entity.dbEntity;

/**
 * A record that a pushed message was opened: kept under its message sequence with status "1"
 * until the gateway's answer sets it to "0".
 */
public class RecordPushInfo {
	private String msgSeq;
	private String commad;
	private String msgBody;
	private String status;

	/**
	 * The command's body as it goes to the gateway.
	 */
	public static String toJson(RecordPushInfo record) {
		// Returns the stored body as it is, because it is already the text to send. No JSON is
		// built here, and a null record throws NullPointerException.
		return record.getMsgBody();
	}

	public String getMsgSeq() {
		return msgSeq;
	}

	public void setMsgSeq(String msgSeq) {
		this.msgSeq = msgSeq;
	}

	public String getCommad() {
		return commad;
	}

	public void setCommad(String commad) {
		this.commad = commad;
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
}
