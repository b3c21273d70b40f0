/**
 * Stand-in for the Google Play Billing connection callback, which no registry here serves.
 */
package com.android.billingclient.api;

public interface BillingClientStateListener {
    /**
     * Unlike the library's interface, this one has no onBillingServiceDisconnected callback.
     */
    void onBillingSetupFinished(BillingResult billingResult);
}
