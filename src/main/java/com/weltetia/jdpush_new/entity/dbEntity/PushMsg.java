/*
 * Bean for one received message that converts to and from a flat JSON object whose keys match the
 * field names. A null field is left out when written and read back as null, so every field
 * survives a round trip as a string.
 */
package com.weltetia.jdpush_new.entity.dbEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A message pushed by the gateway (command 2114). mui (app id + sequence) identifies it.
 */
public class PushMsg {
	private String appId;
	private String msgseq;
	private String msg;
	private String mui;
	private String echo;
	private String createTime;
	private String status;
	private String packageName;

	/**
	 * null for a null message.
	 */
	public static String toJson(PushMsg msg) {
		// A null message yields null instead of an empty object.
		if (msg == null) {
			return null;
		}
		JSONObject ob = new JSONObject();
		try {
			// put returns the same object, so the chain builds one JSON object. A null value
			// removes the key rather than storing JSON null.
			ob.put("appId", msg.appId).put("msgseq", msg.msgseq).put("msg", msg.msg).put("mui", msg.mui)
					.put("echo", msg.echo).put("createTime", msg.createTime).put("status", msg.status)
					.put("packageName", msg.packageName);
		} catch (JSONException e) {
			// Callers get null on failure, the same as for a null message.
			return null;
		}
		return ob.toString();
	}

	/**
	 * null when json is null or not a JSON object.
	 */
	public static PushMsg parseJson(String json) {
		if (json == null) {
			return null;
		}
		try {
			// Throws for text that is not a JSON object, such as "[1]" or "abc", and the method
			// then returns null.
			JSONObject ob = new JSONObject(json);
			PushMsg msg = new PushMsg();
			// optString with a null fallback leaves absent keys null, and a numeric value such as
			// 42 is read as "42".
			msg.appId = ob.optString("appId", null);
			msg.msgseq = ob.optString("msgseq", null);
			msg.msg = ob.optString("msg", null);
			msg.mui = ob.optString("mui", null);
			msg.echo = ob.optString("echo", null);
			msg.createTime = ob.optString("createTime", null);
			msg.status = ob.optString("status", null);
			msg.packageName = ob.optString("packageName", null);
			return msg;
		} catch (JSONException e) {
			return null;
		}
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getMsgseq() {
		return msgseq;
	}

	public void setMsgseq(String msgseq) {
		this.msgseq = msgseq;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getMui() {
		return mui;
	}

	public void setMui(String mui) {
		this.mui = mui;
	}

	public String getEcho() {
		return echo;
	}

	public void setEcho(String echo) {
		this.echo = echo;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
}
