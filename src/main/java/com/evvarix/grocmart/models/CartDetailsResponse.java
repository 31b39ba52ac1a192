/*
 * Reply whose data list holds CartDetailsBean rows, plus flag and message.
 */
package com.evvarix.grocmart.models;

public class CartDetailsResponse extends ApiListResponse<CartDetailsBean> {
}
