/*
 * No payload beyond ApiResponse's success flag and message.
 */
package com.evvarix.grocmart.models;

public class RegisterResponse extends ApiResponse {
}
