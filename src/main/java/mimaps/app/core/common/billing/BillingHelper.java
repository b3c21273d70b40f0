/*
 * Connects to the billing client, reports whether the pro product is already owned, fetches that
 * product's details and starts the purchase flow. startConnection must come first: its setup
 * callback queries owned in-app purchases synchronously, reports the result, then requests the
 * details asynchronously and passes them to the listener. The caller picks an entry and hands it
 * back through setSkuDetails before launchPurchase can do anything. The outcome of a purchase
 * comes back through onPurchasesUpdated, because the constructor registers this object as the
 * client's purchases listener.
 */
package mimaps.app.core.common.billing;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.Collections;
import java.util.List;

/**
 * Buys the pro version through the billing client and tells the listener whether it is owned.
 */
public final class BillingHelper implements PurchasesUpdatedListener {
    public static final String PRO_VERSION_SKU = "pro_version";

    private final Activity activity;
    private final BillingListener listener;
    private final boolean debug;
    private final BillingClient billingClient;
    /**
     * Null until the caller hands an entry back; the details response never fills it directly.
     */
    private SkuDetails skuDetails;

    /**
     * Both callbacks default to doing nothing, so a listener overrides only what it needs.
     */
    public interface BillingListener {
        default void onSkuDetails(List<? extends SkuDetails> skuDetailsList) {
        }

        default void onProVersionChanged(boolean activated) {
        }
    }

    /**
     * With debug set, each billing answer is written to the log.
     */
    public BillingHelper(Activity activity, BillingListener listener, boolean debug) {
        this.activity = activity;
        this.listener = listener;
        this.debug = debug;
        this.billingClient = BillingClient.newBuilder(activity).setListener(this).build();
    }

    /**
     * Once connected, reports whether the pro version is owned, then asks for its details.
     */
    public final void startConnection() {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                log("setup", billingResult);
                // On any other response code nothing is reported and no details are requested, so
                // the listener hears nothing at all from a failed setup.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Purchase.PurchasesResult owned = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
                    // A failed purchase query is reported as not owned, the same as an empty list.
                    listener.onProVersionChanged(owned.getResponseCode() == BillingClient.BillingResponseCode.OK
                            && hasProVersion(owned.getPurchasesList()));
                    querySkuDetails();
                }
            }
        });
    }

    private void querySkuDetails() {
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(Collections.singletonList(PRO_VERSION_SKU))
                .setType(BillingClient.SkuType.INAPP)
                .build();
        billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                log("sku details", billingResult);
                // An error response or a null list is dropped without a call, so onSkuDetails may
                // never arrive.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                    listener.onSkuDetails(skuDetailsList);
                }
            }
        });
    }

    public final void setSkuDetails(SkuDetails skuDetails) {
        this.skuDetails = skuDetails;
    }

    /**
     * Does nothing until the pro version's details have been handed back through setSkuDetails.
     */
    public final void launchPurchase() {
        if (skuDetails != null) {
            billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build());
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        log("purchase", billingResult);
        // Only a gain is reported; a cancelled or failed purchase leaves the listener untouched
        // and never reports false.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && hasProVersion(purchases)) {
            listener.onProVersionChanged(true);
        }
    }

    /**
     * Looks for any entry whose sku equals PRO_VERSION_SKU, so one match among other products is
     * enough; a null or empty list yields false.
     */
    private static boolean hasProVersion(List<Purchase> purchases) {
        if (purchases != null) {
            for (Purchase purchase : purchases) {
                if (PRO_VERSION_SKU.equals(purchase.getSku())) {
                    return true;
                }
            }
        }
        return false;
    }

    private void log(String step, BillingResult billingResult) {
        if (debug) {
            Log.d("BillingHelper", step + ": " + billingResult.getResponseCode());
        }
    }
}
