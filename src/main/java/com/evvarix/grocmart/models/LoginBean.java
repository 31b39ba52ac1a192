/*
 * Holds the user profile returned after login: id, full name, email, phone, image, and wallet and
 * rewards balances, each read by Gson from its @SerializedName key. Fields absent from the
 * response stay null, and the setters overwrite a field with no checks.
 */
package com.evvarix.grocmart.models;

import com.google.gson.annotations.SerializedName;

public class LoginBean {

	public void setUserEmail(String userEmail) {
		this.userEmail = userEmail;
	}

	public String getUserEmail() {
		return userEmail;
	}

	public void setWallet(String wallet) {
		this.wallet = wallet;
	}

	public String getWallet() {
		return wallet;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserImage(String userImage) {
		this.userImage = userImage;
	}

	public String getUserImage() {
		return userImage;
	}

	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}

	public String getUserPhone() {
		return userPhone;
	}

	public void setUserFullname(String userFullname) {
		this.userFullname = userFullname;
	}

	public String getUserFullname() {
		return userFullname;
	}

	public void setRewards(String rewards) {
		this.rewards = rewards;
	}

	public String getRewards() {
		return rewards;
	}

	@SerializedName("user_email")
	private String userEmail;

	/**
	 * Wallet and rewards stay text, so a JSON 150.5 arrives as "150.5" and must be parsed before
	 * any sum.
	 */
	@SerializedName("wallet")
	private String wallet;

	@SerializedName("user_id")
	private String userId;

	@SerializedName("user_image")
	private String userImage;

	@SerializedName("user_phone")
	private String userPhone;

	@SerializedName("user_fullname")
	private String userFullname;

	@SerializedName("rewards")
	private String rewards;

}
