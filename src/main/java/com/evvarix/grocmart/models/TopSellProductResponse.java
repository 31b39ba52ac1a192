/*
 * Reply whose data list holds TopSellBean rows, plus flag and message.
 */
package com.evvarix.grocmart.models;

public class TopSellProductResponse extends ApiListResponse<TopSellBean> {
}
