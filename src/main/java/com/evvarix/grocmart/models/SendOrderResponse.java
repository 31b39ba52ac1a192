/*
 * No payload; only the inherited flag and message are read.
 */
package com.evvarix.grocmart.models;

public class SendOrderResponse extends ApiResponse {
}
