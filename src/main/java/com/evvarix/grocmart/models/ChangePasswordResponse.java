/*
 * No payload; only the inherited response flag and message are read.
 */
package com.evvarix.grocmart.models;

public class ChangePasswordResponse extends ApiResponse {
}
