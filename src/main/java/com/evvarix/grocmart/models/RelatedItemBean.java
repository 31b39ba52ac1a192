package com.evvarix.grocmart.models;

/**
 * Gson model for one related product, a get_products row read by ProductDetails; its keys are
 * those of a top-selling row.
 */
public class RelatedItemBean extends TopSellBean {
}
