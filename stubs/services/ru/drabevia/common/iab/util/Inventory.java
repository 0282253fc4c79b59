package ru.drabevia.common.iab.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the billing library's inventory: the purchases owned at the time of a query.
 */
public class Inventory {
    private Map<String, Purchase> purchases = new HashMap<String, Purchase>();

    Inventory(Iterable<Purchase> owned) {
        for (Purchase purchase : owned) {
            purchases.put(purchase.getSku(), purchase);
        }
    }

    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }
}
