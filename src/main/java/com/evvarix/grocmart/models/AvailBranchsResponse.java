/*
 * Reply whose data list holds AvailBranchesBean rows, plus the inherited flag and message.
 */
package com.evvarix.grocmart.models;

public class AvailBranchsResponse extends ApiListResponse<AvailBranchesBean> {
}
