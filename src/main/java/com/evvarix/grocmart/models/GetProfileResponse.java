/*
 * Reply whose data list holds GetProfileBean rows; tests read the first row.
 */
package com.evvarix.grocmart.models;

public class GetProfileResponse extends ApiListResponse<GetProfileBean> {
}
