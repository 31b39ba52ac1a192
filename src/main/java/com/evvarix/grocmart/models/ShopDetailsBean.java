/*
 * Gson model of one shop in the shop list: id, name and image strings, read-only once parsed.
 */
package com.evvarix.grocmart.models;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one shop of the shop list.
 */
public class ShopDetailsBean {

    /**
     * String id as sent by the server; compare with equals.
     */
    @SerializedName("store_id")
    private String storeId;

    @SerializedName("store_name")
    private String storeName;

    @SerializedName("store_image")
    private String storeImage;

    public String getStoreId() {
        return storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getStoreImage() {
        return storeImage;
    }
}
