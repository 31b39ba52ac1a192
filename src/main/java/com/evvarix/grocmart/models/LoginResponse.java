/*
 * Reply whose data list holds LoginBean rows, plus flag and message.
 */
package com.evvarix.grocmart.models;

public class LoginResponse extends ApiListResponse<LoginBean> {
}
