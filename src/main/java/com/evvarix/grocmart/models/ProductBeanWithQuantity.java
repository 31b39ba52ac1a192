package com.evvarix.grocmart.models;

/**
 * A product paired with a quantity; MyCart only declares a list of these.
 */
public class ProductBeanWithQuantity {
}
