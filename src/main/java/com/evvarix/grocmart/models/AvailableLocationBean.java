/*
 * Holds one deliverable locality record from JSON, tying a socity id, name and pincode to a branch
 * and a vendor, along with its delivery charge; Gson sets each annotated field from its key and
 * leaves missing ones null.
 */
package com.evvarix.grocmart.models;

import com.google.gson.annotations.SerializedName;

public class AvailableLocationBean {
	public String getBranchId() {
		return branchId;
	}

	public void setBranchId(String branchId) {
		this.branchId = branchId;
	}

	public void setSocityName(String socityName) {
		this.socityName = socityName;
	}

	public String getSocityName() {
		return socityName;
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

	public void setDeliveryCharge(String deliveryCharge) {
		this.deliveryCharge = deliveryCharge;
	}

	public String getDeliveryCharge() {
		return deliveryCharge;
	}

	public void setVendorId(String vendorId) {
		this.vendorId = vendorId;
	}

	public String getVendorId() {
		return vendorId;
	}

	@SerializedName("branch_id")
	private String branchId;

	@SerializedName("socity_name")
	private String socityName;

	@SerializedName("pincode")
	private String pincode;

	@SerializedName("socity_id")
	private String socityId;

	/**
	 * The charge stays text, so callers must parse it before any arithmetic; a JSON 30 arrives as
	 * "30" and a JSON null as null.
	 */
	@SerializedName("delivery_charge")
	private String deliveryCharge;

	@SerializedName("vendor_id")
	private String vendorId;

}
