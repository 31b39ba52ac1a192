/*
 * Reply whose data list holds DealProductBean rows, plus flag and message.
 */
package com.evvarix.grocmart.models;

public class DealProductResponse extends ApiListResponse<DealProductBean> {
}
