package com.evvarix.grocmart.models;

/**
 * Gson model for one row of deal_product; its keys are those of a top-selling row (deal rows
 * carry no category or stock).
 */
public class DealProductBean extends TopSellBean {
}
