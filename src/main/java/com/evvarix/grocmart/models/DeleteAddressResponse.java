/*
 * No payload; success is read from the inherited response flag and message.
 */
package com.evvarix.grocmart.models;

public class DeleteAddressResponse extends ApiResponse {
}
