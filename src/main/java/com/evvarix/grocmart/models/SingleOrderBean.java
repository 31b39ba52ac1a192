/*
 * Holds one line of an order as a plain model: each private field carries a Gson SerializedName
 * key, and a public getter and setter pair reads or replaces it with no checks. Every value is
 * kept as a String, including price, qty, qty_in_kg, unit_value and in_stock. A caller doing
 * arithmetic or comparisons must parse the value first and must cope with null whenever the JSON
 * omits a key.
 */
package com.evvarix.grocmart.models;

import com.google.gson.annotations.SerializedName;

public class SingleOrderBean {

    /**
     * Uses the same sale_id key that ApiInterface.singelOrder and orderDetails send as a form
     * field, so the value read here can be passed straight back to either call.
     */
    @SerializedName("sale_id")
    private String saleId;

    @SerializedName("product_image")
    private String productImage;

    @SerializedName("created_at")
    private String createdAt;

    @SerializedName("qty_in_kg")
    private String qtyInKg;

    /**
     * The JSON key spelling "increament" must match the server exactly; if it is changed to
     * another spelling, Gson finds no match and the field stays null with no error.
     */
    @SerializedName("increament")
    private String increament;

    /**
     * Stored as a String rather than a boolean, so a check needs a string comparison against
     * whatever value the server sends.
     */
    @SerializedName("in_stock")
    private String inStock;

    /**
     * A separate key from sale_id: sale_item_id names this single line, while sale_id names the
     * order it belongs to.
     */
    @SerializedName("sale_item_id")
    private String saleItemId;

    @SerializedName("product_name")
    private String productName;

    @SerializedName("unit")
    private String unit;

    @SerializedName("category_id")
    private String categoryId;

    /**
     * A String, so totals need parsing; a missing key leaves null and a parse of null fails.
     */
    @SerializedName("price")
    private String price;

    @SerializedName("product_id")
    private String productId;

    @SerializedName("qty")
    private String qty;

    @SerializedName("vendor_id")
    private String vendorId;

    @SerializedName("unit_value")
    private String unitValue;

    @SerializedName("product_description")
    private String productDescription;

    @SerializedName("rewards")
    private String rewards;

    /**
     * The setters only assign; Gson fills the fields directly by reflection, so logic added to a
     * setter would not run while JSON is parsed.
     */
    public void setSaleId(String saleId){
        this.saleId = saleId;
    }

    public String getSaleId(){
        return saleId;
    }

    public void setProductImage(String productImage){
        this.productImage = productImage;
    }

    public String getProductImage(){
        return productImage;
    }

    public void setCreatedAt(String createdAt){
        this.createdAt = createdAt;
    }

    public String getCreatedAt(){
        return createdAt;
    }

    public void setQtyInKg(String qtyInKg){
        this.qtyInKg = qtyInKg;
    }

    public String getQtyInKg(){
        return qtyInKg;
    }

    public void setIncreament(String increament){
        this.increament = increament;
    }

    public String getIncreament(){
        return increament;
    }

    public void setInStock(String inStock){
        this.inStock = inStock;
    }

    public String getInStock(){
        return inStock;
    }

    public void setSaleItemId(String saleItemId){
        this.saleItemId = saleItemId;
    }

    public String getSaleItemId(){
        return saleItemId;
    }

    public void setProductName(String productName){
        this.productName = productName;
    }

    public String getProductName(){
        return productName;
    }

    public void setUnit(String unit){
        this.unit = unit;
    }

    public String getUnit(){
        return unit;
    }

    public void setCategoryId(String categoryId){
        this.categoryId = categoryId;
    }

    public String getCategoryId(){
        return categoryId;
    }

    public void setPrice(String price){
        this.price = price;
    }

    public String getPrice(){
        return price;
    }

    public void setProductId(String productId){
        this.productId = productId;
    }

    public String getProductId(){
        return productId;
    }

    public void setQty(String qty){
        this.qty = qty;
    }

    public String getQty(){
        return qty;
    }

    public void setVendorId(String vendorId){
        this.vendorId = vendorId;
    }

    public String getVendorId(){
        return vendorId;
    }

    public void setUnitValue(String unitValue){
        this.unitValue = unitValue;
    }

    public String getUnitValue(){
        return unitValue;
    }

    public void setProductDescription(String productDescription){
        this.productDescription = productDescription;
    }

    public String getProductDescription(){
        return productDescription;
    }

    public void setRewards(String rewards){
        this.rewards = rewards;
    }

    public String getRewards(){
        return rewards;
    }

}
