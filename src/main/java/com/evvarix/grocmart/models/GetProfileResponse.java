package com.evvarix.grocmart.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Server reply: response is false on failure, with the reason in message; data holds
 * the GetProfileBean rows.
 */
public class GetProfileResponse {

    @SerializedName("response")
    private boolean response;

    @SerializedName("message")
    private String message;

    @SerializedName("data")
    private List<GetProfileBean> data;

    public boolean isResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    public List<GetProfileBean> getData() {
        return data;
    }
}
