/*
 * Reply whose data list holds OrdersBean rows, plus flag and message.
 */
package com.evvarix.grocmart.models;

public class OrdersResponse extends ApiListResponse<OrdersBean> {
}
