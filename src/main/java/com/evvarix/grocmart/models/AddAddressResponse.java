/*
 * Adds nothing to ApiResponse; callers read only its success flag and message.
 */
package com.evvarix.grocmart.models;

public class AddAddressResponse extends ApiResponse {
}
