package com.evvarix.grocmart.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Server reply: response is false on failure, with the reason in message; data holds
 * the ShopDetailsBean rows.
 */
public class GetShopResponse {

    @SerializedName("response")
    private boolean response;

    @SerializedName("message")
    private String message;

    @SerializedName("data")
    private List<ShopDetailsBean> data;

    public boolean isResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    public List<ShopDetailsBean> getData() {
        return data;
    }
}
