/*
 * Holds one cart line decoded from JSON: product name, image, description, unit and price, the
 * user and vendor it belongs to, the quantity, and sgst, cgst and igst values. Every field is a
 * String bound by @SerializedName, so Gson fills it from the matching key, turns numbers into
 * their literal text and leaves absent keys null. Any math on price, qty or tax must parse these
 * strings first, and the setters store what they get without checks.
 */
package com.evvarix.grocmart.models;

import com.google.gson.annotations.SerializedName;

public class CartDetailsBean {

	public void setSgst(String sgst) {
		this.sgst = sgst;
	}

	public String getSgst() {
		return sgst;
	}

	public void setAddedDate(String addedDate) {
		this.addedDate = addedDate;
	}

	public String getAddedDate() {
		return addedDate;
	}

	public void setProductImage(String productImage) {
		this.productImage = productImage;
	}

	public String getProductImage() {
		return productImage;
	}

	public void setCreatedAt(String createdAt) {
		this.createdAt = createdAt;
	}

	public String getCreatedAt() {
		return createdAt;
	}

	public void setCgst(String cgst) {
		this.cgst = cgst;
	}

	public String getCgst() {
		return cgst;
	}

	public void setIncreament(String increament) {
		this.increament = increament;
	}

	public String getIncreament() {
		return increament;
	}

	public void setInStock(String inStock) {
		this.inStock = inStock;
	}

	public String getInStock() {
		return inStock;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductName() {
		return productName;
	}

	public void setIgst(String igst) {
		this.igst = igst;
	}

	public String getIgst() {
		return igst;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getUnit() {
		return unit;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setSno(String sno) {
		this.sno = sno;
	}

	public String getSno() {
		return sno;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserId() {
		return userId;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getPrice() {
		return price;
	}

	public void setVendorId(String vendorId) {
		this.vendorId = vendorId;
	}

	public String getVendorId() {
		return vendorId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductId() {
		return productId;
	}

	public void setQty(String qty) {
		this.qty = qty;
	}

	public String getQty() {
		return qty;
	}

	public void setUnitValue(String unitValue) {
		this.unitValue = unitValue;
	}

	public String getUnitValue() {
		return unitValue;
	}

	public void setProductDescription(String productDescription) {
		this.productDescription = productDescription;
	}

	public String getProductDescription() {
		return productDescription;
	}

	public void setRewards(String rewards) {
		this.rewards = rewards;
	}

	public String getRewards() {
		return rewards;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatus() {
		return status;
	}

	/**
	 * Like cgst and igst below, this is raw text exactly as the JSON gives it; no rate or amount
	 * is worked out here.
	 */
	@SerializedName("sgst")
	private String sgst;

	@SerializedName("added_date")
	private String addedDate;

	@SerializedName("product_image")
	private String productImage;

	@SerializedName("created_at")
	private String createdAt;

	@SerializedName("cgst")
	private String cgst;

	/**
	 * The annotation string must match the server key character for character, because renaming
	 * the field alone does not change which key Gson reads.
	 */
	@SerializedName("increament")
	private String increament;

	/**
	 * This is text, not a boolean: a JSON true becomes "true" and a JSON 1 becomes "1", so callers
	 * compare strings.
	 */
	@SerializedName("in_stock")
	private String inStock;

	@SerializedName("product_name")
	private String productName;

	@SerializedName("igst")
	private String igst;

	@SerializedName("unit")
	private String unit;

	@SerializedName("category_id")
	private String categoryId;

	/**
	 * Like the other ids, this is text, so comparing two rows needs equals rather than ==.
	 */
	@SerializedName("sno")
	private String sno;

	@SerializedName("user_id")
	private String userId;

	@SerializedName("price")
	private String price;

	@SerializedName("vendor_id")
	private String vendorId;

	@SerializedName("product_id")
	private String productId;

	/**
	 * Quantity as text; to add one, a caller parses "2" to 2 and then stores "3" back through
	 * setQty.
	 */
	@SerializedName("qty")
	private String qty;

	@SerializedName("unit_value")
	private String unitValue;

	@SerializedName("product_description")
	private String productDescription;

	@SerializedName("rewards")
	private String rewards;

	@SerializedName("status")
	private String status;

}
