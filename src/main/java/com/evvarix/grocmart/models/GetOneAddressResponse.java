/*
 * Reply whose data list holds GetOneAddressBean rows, plus flag and message.
 */
package com.evvarix.grocmart.models;

public class GetOneAddressResponse extends ApiListResponse<GetOneAddressBean> {
}
