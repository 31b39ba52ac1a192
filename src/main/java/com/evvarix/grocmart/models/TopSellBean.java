package com.evvarix.grocmart.models;

/**
 * Gson model for one row of top_selling_product; its keys are those of a product row.
 */
public class TopSellBean extends ProductBean {
}
