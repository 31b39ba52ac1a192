/*
 * Reply whose data list holds CategoryBean rows, plus flag and message.
 */
package com.evvarix.grocmart.models;

public class GetCategoryResponse extends ApiListResponse<CategoryBean> {
}
