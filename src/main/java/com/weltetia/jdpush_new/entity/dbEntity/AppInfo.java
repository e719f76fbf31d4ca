/*
 * Mutable bean for one app record: a row id, push credentials, device token, package name, update
 * status, app and OS versions, and a time string, all read and written through plain accessors.
 */
package com.weltetia.jdpush_new.entity.dbEntity;

/**
 * The app's record in the app_info table: its push credentials, device token and versions, and
 * whether its registration still has to reach the gateway (updateStatus "1").
 */
public class AppInfo {
	/**
	 * Boxed Integer, so the id may be null.
	 */
	private Integer id;
	private String appId;
	private String appSecret;
	private String deviceToken;
	private String packageName;
	/**
	 * A string, not a boolean, so a check must compare it against "1" as text.
	 */
	private String updateStatus;
	private String version_app;
	private String version_os;
	private String time;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getAppSecret() {
		return appSecret;
	}

	public void setAppSecret(String appSecret) {
		this.appSecret = appSecret;
	}

	public String getDeviceToken() {
		return deviceToken;
	}

	public void setDeviceToken(String deviceToken) {
		this.deviceToken = deviceToken;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getUpdateStatus() {
		return updateStatus;
	}

	public void setUpdateStatus(String updateStatus) {
		this.updateStatus = updateStatus;
	}

	public String getVersion_app() {
		return version_app;
	}

	public void setVersion_app(String version_app) {
		this.version_app = version_app;
	}

	public String getVersion_os() {
		return version_os;
	}

	public void setVersion_os(String version_os) {
		this.version_os = version_os;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	/**
	 * appSecret is left out of this text, so printing a record does not show the secret.
	 */
	@Override
	public String toString() {
		return "AppInfo{id=" + id + ", appId=" + appId + ", deviceToken=" + deviceToken + ", packageName="
				+ packageName + ", updateStatus=" + updateStatus + ", version_app=" + version_app
				+ ", version_os=" + version_os + ", time=" + time + "}";
	}
}
