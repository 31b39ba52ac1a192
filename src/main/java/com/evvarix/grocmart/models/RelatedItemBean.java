package com.evvarix.grocmart.models;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one related product, a get_products row read by ProductDetails.
 */
public class RelatedItemBean {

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

    @SerializedName("price")
    private String price;

    @SerializedName("deal_price")
    private String dealPrice;

    @SerializedName("unit_value")
    private String unitValue;

    @SerializedName("unit")
    private String unit;

    @SerializedName("increament")
    private String increament;

    @SerializedName("in_stock")
    private String inStock;

    @SerializedName("stock")
    private String stock;

    @SerializedName("rewards")
    private String rewards;

    @SerializedName("status")
    private String status;

    @SerializedName("start_date")
    private String startDate;

    @SerializedName("start_time")
    private String startTime;

    @SerializedName("end_time")
    private String endTime;

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductDescription() {
        return productDescription;
    }

    public String getProductImage() {
        return productImage;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getDealPrice() {
        return dealPrice;
    }

    public String getUnitValue() {
        return unitValue;
    }

    public String getUnit() {
        return unit;
    }

    public String getIncreament() {
        return increament;
    }

    public String getInStock() {
        return inStock;
    }

    public String getStock() {
        return stock;
    }

    public String getRewards() {
        return rewards;
    }

    public String getStatus() {
        return status;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
