package com.evvarix.grocmart.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Server reply whose data holds the rows asked for.
 */
public class ApiListResponse<T> extends ApiResponse {

    @SerializedName("data")
    private List<T> data;

    public List<T> getData() {
        return data;
    }
}
