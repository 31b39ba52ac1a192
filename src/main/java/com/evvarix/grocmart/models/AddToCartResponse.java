/*
 * Plain reply: just the inherited response flag and message, no payload.
 */
package com.evvarix.grocmart.models;

public class AddToCartResponse extends ApiResponse {
}
