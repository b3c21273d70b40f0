/**
 * Stand-in for the Google Play Billing product details, which no registry here serves: the
 * product id.
 */
package com.android.billingclient.api;

public final class SkuDetails {
    /**
     * Unlike the library's SkuDetails, this one offers no getters for the product id, price or
     * title.
     */
    private final String sku;

    SkuDetails(String sku) {
        this.sku = sku;
    }
}
