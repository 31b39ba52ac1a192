/*
 * Reply whose data list holds AvailableLocationBean rows, plus flag and message.
 */
package com.evvarix.grocmart.models;

public class AvailableLocationResponse extends ApiListResponse<AvailableLocationBean> {
}
