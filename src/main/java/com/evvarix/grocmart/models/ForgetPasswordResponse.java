/*
 * Holds the reply to a password reset request, filled by Gson from the response and error keys; a
 * missing response key leaves the flag false.
 */
package com.evvarix.grocmart.models;

import com.google.gson.annotations.SerializedName;

public class ForgetPasswordResponse {

	public void setResponse(boolean response) {
		this.response = response;
	}

	public boolean isResponse() {
		return response;
	}

	public void setError(String error) {
		this.error = error;
	}

	public String getError() {
		return error;
	}

	@SerializedName("response")
	private boolean response;

	@SerializedName("error")
	private String error;

}
