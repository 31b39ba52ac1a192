/*
 * Gson model of one product row in which every field, prices and stock included, is kept as the
 * server's string, so any arithmetic needs the caller to parse and handle blanks or nulls.
 * TopSellBean extends it, and DealProductBean and RelatedItemBean extend TopSellBean, so rows
 * parsed as any of those can be passed wherever a ProductBean is expected. The setters let a bean
 * be filled by hand as well as by Gson, and Serializable lets it ride in an intent extra between
 * screens.
 */
package com.evvarix.grocmart.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model for one product row of get_products. It travels to ProductDetails and on as
 * the "ProductBean" intent extra, so it is Serializable; top-seller, deal and related rows are
 * copied into it.
 */
public class ProductBean implements Serializable {

    /**
     * Kept as a string, not a number; compare ids with equals, not numerically.
     */
    @SerializedName("product_id")
    private String productId;

    @SerializedName("product_name")
    private String productName;

    @SerializedName("product_description")
    private String productDescription;

    @SerializedName("product_image")
    private String productImage;

    @SerializedName("category_id")
    private String categoryId;

    @SerializedName("title")
    private String title;

    /**
     * Regular price as sent by the server; a string such as "120", so parse before adding or
     * comparing.
     */
    @SerializedName("price")
    private String price;

    /**
     * Separate from price; also a string, and may be null when the row has no deal_price key, so
     * check before parsing.
     */
    @SerializedName("deal_price")
    private String dealPrice;

    /**
     * Paired with unit: the amount is a string here and the unit text is held in its own field.
     */
    @SerializedName("unit_value")
    private String unitValue;

    @SerializedName("unit")
    private String unit;

    /**
     * The field, its JSON key and its accessors all use this spelling, so renaming any of them
     * breaks the Gson mapping.
     */
    @SerializedName("increament")
    private String increament;

    /**
     * String flag as sent, not a boolean, so it must be compared as text.
     */
    @SerializedName("in_stock")
    private String inStock;

    /**
     * Stock count as a string; rows without a stock key leave it null.
     */
    @SerializedName("stock")
    private String stock;

    @SerializedName("rewards")
    private String rewards;

    @SerializedName("status")
    private String status;

    /**
     * Start and end are each split into a date string and a time string; combining them is up to
     * the reader.
     */
    @SerializedName("start_date")
    private String startDate;

    @SerializedName("start_time")
    private String startTime;

    @SerializedName("end_date")
    private String endDate;

    @SerializedName("end_time")
    private String endTime;

    /**
     * Setters exist so code can fill a bean by hand from another row; Gson itself writes the
     * fields directly.
     */
    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductDescription(String productDescription) {
        this.productDescription = productDescription;
    }

    public String getProductDescription() {
        return productDescription;
    }

    public void setProductImage(String productImage) {
        this.productImage = productImage;
    }

    public String getProductImage() {
        return productImage;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPrice() {
        return price;
    }

    public void setDealPrice(String dealPrice) {
        this.dealPrice = dealPrice;
    }

    public String getDealPrice() {
        return dealPrice;
    }

    public void setUnitValue(String unitValue) {
        this.unitValue = unitValue;
    }

    public String getUnitValue() {
        return unitValue;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getUnit() {
        return unit;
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

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getStock() {
        return stock;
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

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
