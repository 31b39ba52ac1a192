package com.evvarix.grocmart.models;

import com.google.gson.annotations.SerializedName;

/**
 * Server reply: response is false on failure, with the reason in message.
 */
public class ApiResponse {

    @SerializedName("response")
    private boolean response;

    @SerializedName("message")
    private String message;

    public boolean isResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }
}
