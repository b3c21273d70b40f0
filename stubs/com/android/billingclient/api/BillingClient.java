/**
 * Stand-in for the Google Play Billing client, which no registry here serves. It is a store that
 * owns nothing: a purchase flow ends cancelled, and only a test's own call of completePurchase
 * makes a purchase go through. What is bought belongs to the application, as in a store.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class BillingClient {

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            // No listener is checked for here, whereas the library's Builder.build throws
            // IllegalArgumentException when none was set.
            return last = new BillingClient(listener, OWNED.computeIfAbsent(context, app -> new ArrayList<>()));
        }
    }

    /** The client built last, the one a test completes a purchase on. */
    private static BillingClient last;

    /** What each application owns, read by every client built for it. */
    private static final Map<Context, List<Purchase>> OWNED = new WeakHashMap<>();

    private final PurchasesUpdatedListener listener;
    private final List<Purchase> owned;

    private BillingClient(PurchasesUpdatedListener listener, List<Purchase> owned) {
        this.listener = listener;
        this.owned = owned;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    /**
     * The setup callback runs at once with OK on the caller's thread, whereas the library's client
     * first binds to the Play Store service and answers later.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(new BillingResult(BillingResponseCode.OK), new ArrayList<>(owned));
    }

    /** Every product asked for exists in this store. */
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.getSkusList()) {
            details.add(new SkuDetails(sku));
        }
        responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), details);
    }

    /** No payment can be made here: the flow ends without a purchase. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        BillingResult cancelled = new BillingResult(BillingResponseCode.USER_CANCELED);
        listener.onPurchasesUpdated(cancelled, null);
        return cancelled;
    }

    /** Tests only: the user pays for the product on the client built last. */
    public static void completePurchase(String sku) {
        Purchase purchase = new Purchase(sku);
        last.owned.add(purchase);
        last.listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK), Collections.singletonList(purchase));
    }
}
