/*
 * Reply whose data list holds ProductBean rows, plus flag and message.
 */
package com.evvarix.grocmart.models;

public class GetProductsResponse extends ApiListResponse<ProductBean> {
}
