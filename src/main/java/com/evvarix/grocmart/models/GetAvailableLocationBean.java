package com.evvarix.grocmart.models;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one delivery location (a city with branches).
 */
public class GetAvailableLocationBean {

    @SerializedName("location")
    private String location;

    public String getLocation() {
        return location;
    }
}
