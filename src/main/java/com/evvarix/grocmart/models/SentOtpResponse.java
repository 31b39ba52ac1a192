/*
 * No payload; the code itself goes out by SMS, not in this reply.
 */
package com.evvarix.grocmart.models;

public class SentOtpResponse extends ApiResponse {
}
