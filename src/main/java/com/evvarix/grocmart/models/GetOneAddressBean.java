/*
 * Holds a single delivery address decoded from JSON, using the same ten keys as GetAddressBean:
 * store, user, socity and location ids, pincode, state, house number, receiver name and mobile,
 * and an alternate mobile. Gson fills each private field through its @SerializedName key and
 * leaves it null for any key that is missing or null.
 */
package com.evvarix.grocmart.models;

import com.google.gson.annotations.SerializedName;

public class GetOneAddressBean {

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

	public String getStoreId() {
		return storeId;
	}

	public void setPincode(String pincode) {
		this.pincode = pincode;
	}

	public String getPincode() {
		return pincode;
	}

	public void setSocityId(String socityId) {
		this.socityId = socityId;
	}

	public String getSocityId() {
		return socityId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserId() {
		return userId;
	}

	public void setHouseNo(String houseNo) {
		this.houseNo = houseNo;
	}

	public String getHouseNo() {
		return houseNo;
	}

	public void setAlternateMobile(String alternateMobile) {
		this.alternateMobile = alternateMobile;
	}

	public String getAlternateMobile() {
		return alternateMobile;
	}

	public void setReceiverName(String receiverName) {
		this.receiverName = receiverName;
	}

	public String getReceiverName() {
		return receiverName;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getState() {
		return state;
	}

	/**
	 * Stores the given value as is, with no check on its format.
	 */
	public void setReceiverMobile(String receiverMobile) {
		this.receiverMobile = receiverMobile;
	}

	public String getReceiverMobile() {
		return receiverMobile;
	}

	public void setLocationId(String locationId) {
		this.locationId = locationId;
	}

	public String getLocationId() {
		return locationId;
	}

	@SerializedName("store_id")
	private String storeId;

	/**
	 * Pincode is text, so a value sent as "010001" keeps its leading zero, which an int field
	 * would drop.
	 */
	@SerializedName("pincode")
	private String pincode;

	@SerializedName("socity_id")
	private String socityId;

	@SerializedName("user_id")
	private String userId;

	@SerializedName("house_no")
	private String houseNo;

	@SerializedName("alternate_mobile")
	private String alternateMobile;

	@SerializedName("receiver_name")
	private String receiverName;

	@SerializedName("state")
	private String state;

	@SerializedName("receiver_mobile")
	private String receiverMobile;

	@SerializedName("location_id")
	private String locationId;

}
