/*
 * Holds one branch record decoded by Gson from JSON, with each field bound to its snake_case key
 * by @SerializedName. Gson fills the private fields directly by reflection, so the setters matter
 * only to code that builds or edits a record by hand. Any key missing from the JSON leaves its
 * field null.
 */
package com.evvarix.grocmart.models;

import com.google.gson.annotations.SerializedName;

public class AvailBranchesBean {

	public void setBranchCity(String branchCity) {
		this.branchCity = branchCity;
	}

	public String getBranchCity() {
		return branchCity;
	}

	public void setBranchId(String branchId) {
		this.branchId = branchId;
	}

	public String getBranchId() {
		return branchId;
	}

	public void setUserImage(String userImage) {
		this.userImage = userImage;
	}

	public String getUserImage() {
		return userImage;
	}

	public void setVendorId(String vendorId) {
		this.vendorId = vendorId;
	}

	public String getVendorId() {
		return vendorId;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public String getStoreName() {
		return storeName;
	}

	public void setBranchLocation(String branchLocation) {
		this.branchLocation = branchLocation;
	}

	public String getBranchLocation() {
		return branchLocation;
	}

	@SerializedName("branch_city")
	private String branchCity;

	/**
	 * Kept as a String even when the server sends a number, because Gson's string adapter turns a
	 * JSON 12 into "12".
	 */
	@SerializedName("branch_id")
	private String branchId;

	@SerializedName("user_image")
	private String userImage;

	@SerializedName("vendor_id")
	private String vendorId;

	@SerializedName("store_name")
	private String storeName;

	@SerializedName("branch_location")
	private String branchLocation;

}
