/*
 * Holds one saved delivery address decoded from JSON: receiver name and mobiles, house number,
 * state, pincode, the socity and location it falls in, and the owning user and store ids. Gson
 * reads each field from its @SerializedName key and leaves absent keys null, and the setters only
 * store their argument. It uses the same JSON keys and field types as GetOneAddressBean, so one
 * payload can decode into either.
 */
package com.evvarix.grocmart.models;

import com.google.gson.annotations.SerializedName;

public class GetAddressBean {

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

	@SerializedName("pincode")
	private String pincode;

	@SerializedName("socity_id")
	private String socityId;

	@SerializedName("user_id")
	private String userId;

	@SerializedName("house_no")
	private String houseNo;

	/**
	 * Null when the JSON omits alternate_mobile or sends null, so display code needs a null check
	 * before using it.
	 */
	@SerializedName("alternate_mobile")
	private String alternateMobile;

	@SerializedName("receiver_name")
	private String receiverName;

	@SerializedName("state")
	private String state;

	@SerializedName("receiver_mobile")
	private String receiverMobile;

	/**
	 * Text like the other ids; a JSON 7 is kept as "7".
	 */
	@SerializedName("location_id")
	private String locationId;

}
