package com.evvarix.grocmart.models;

/**
 * Cart holder that MyCart declares; the screen keeps its rows in CartDetailsBean lists instead.
 */
public class Cart {
}
