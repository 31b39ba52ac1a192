/*
 * Reply whose data list holds RelatedItemBean rows, plus flag and message.
 */
package com.evvarix.grocmart.models;

public class RelatedItemsResponse extends ApiListResponse<RelatedItemBean> {
}
