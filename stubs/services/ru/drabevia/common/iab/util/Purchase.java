package ru.drabevia.common.iab.util;

/**
 * Stand-in for the billing library's purchase record: the product and the developer payload that
 * the purchase flow was given.
 */
public class Purchase {
    private String sku;
    private String developerPayload;

    public Purchase(String sku, String developerPayload) {
        this.sku = sku;
        this.developerPayload = developerPayload;
    }

    public String getSku() {
        return sku;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    @Override
    public String toString() {
        return "Purchase: " + sku + " (payload: " + developerPayload + ")";
    }
}
