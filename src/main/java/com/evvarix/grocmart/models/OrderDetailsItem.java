/*
 * Holds a summary of one order: sale id, total amount, item count, date, and the customer's name
 * and phone. Unlike the other beans it has only a six-argument constructor, so code builds it
 * directly in that argument order. Gson can still decode it without a no-argument constructor: it
 * allocates the object and sets the fields by reflection from their @SerializedName keys.
 */
package com.evvarix.grocmart.models;

import com.google.gson.annotations.SerializedName;

public class OrderDetailsItem {

    public void setSaleId(String saleId) {
        this.saleId = saleId;
    }

    public String getSaleId() {
        return saleId;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getTotalAmount() {
        return totalAmount;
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

    public void setOnDate(String onDate) {
        this.onDate = onDate;
    }

    public String getOnDate() {
        return onDate;
    }

    public void setTotalItems(String totalItems) {
        this.totalItems = totalItems;
    }

    public String getTotalItems() {
        return totalItems;
    }

    /**
     * Assigns all six fields in the order saleId, totalAmount, userPhone, userFullname, onDate,
     * totalItems; swapping two String arguments still compiles but puts the values in the wrong
     * fields.
     */
    public OrderDetailsItem(String saleId, String totalAmount, String userPhone, String userFullname, String onDate, String totalItems) {
        this.saleId = saleId;
        this.totalAmount = totalAmount;
        this.userPhone = userPhone;
        this.userFullname = userFullname;
        this.onDate = onDate;
        this.totalItems = totalItems;
    }

    @SerializedName("sale_id")
    private String saleId;

    @SerializedName("total_amount")
    private String totalAmount;

    @SerializedName("user_phone")
    private String userPhone;

    @SerializedName("user_fullname")
    private String userFullname;

    @SerializedName("on_date")
    private String onDate;

    @SerializedName("total_items")
    private String totalItems;
}
