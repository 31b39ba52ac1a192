/*
 * Reply whose data list holds GetAddressBean rows, plus flag and message.
 */
package com.evvarix.grocmart.models;

public class GetAddressResponse extends ApiListResponse<GetAddressBean> {
}
