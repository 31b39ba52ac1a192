/*
 * Reply whose data list holds ShopDetailsBean rows, plus flag and message.
 */
package com.evvarix.grocmart.models;

public class GetShopResponse extends ApiListResponse<ShopDetailsBean> {
}
