/*
 * Reply whose data list holds SingleOrderBean rows, plus flag and message.
 */
package com.evvarix.grocmart.models;

public class SingleOrderResponse extends ApiListResponse<SingleOrderBean> {
}
