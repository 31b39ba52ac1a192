package com.evvarix.grocmart.models;

import com.google.gson.annotations.SerializedName;

/**
 * The app version the shop server publishes: its version code, whether updating is mandatory, and
 * the store URL to update from.
 */
public class AppVersionResponse {

	public void setResponse(boolean response) {
		this.response = response;
	}

	public boolean isResponse() {
		return response;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setForceUpdate(boolean forceUpdate) {
		this.forceUpdate = forceUpdate;
	}

	public boolean isForceUpdate() {
		return forceUpdate;
	}

	public void setUpdateUrl(String updateUrl) {
		this.updateUrl = updateUrl;
	}

	public String getUpdateUrl() {
		return updateUrl;
	}

	@SerializedName("response")
	private boolean response;

	@SerializedName("message")
	private String message;

	@SerializedName("version_code")
	private int versionCode;

	@SerializedName("force_update")
	private boolean forceUpdate;

	@SerializedName("update_url")
	private String updateUrl;

}
