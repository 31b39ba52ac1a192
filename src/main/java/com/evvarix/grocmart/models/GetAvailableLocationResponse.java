/*
 * Reply whose data list holds GetAvailableLocationBean rows, plus flag and message.
 */
package com.evvarix.grocmart.models;

public class GetAvailableLocationResponse extends ApiListResponse<GetAvailableLocationBean> {
}
