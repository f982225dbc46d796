/*
 * Stand-in for the Google Play inventory: without Play billing the user owns nothing.
 */
package com.ralnelin.reader.billing;

import java.util.HashMap;
import java.util.Map;

/**
 * Purchases the user owns, by product id.
 */
public class Inventory {
    private final Map<String, Purchase> purchases = new HashMap<>();

    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }
}
