/*
 * Stand-in for the Google Play in-app billing helper. Play billing is not part of this build:
 * setup reports billing unavailable, nothing is owned, every purchase ends unpaid and nothing is
 * consumed.
 */
package com.ralnelin.reader.billing;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

/**
 * Google Play billing for recharges: set up, query owned items, buy and consume.
 */
public class PurchaseHelper {
    private static final String TAG = "PurchaseHelper";
    private static final String UNAVAILABLE = "Billing service unavailable on device.";

    private boolean debugLog;
    private boolean disposed;

    public PurchaseHelper(Activity activity) {
    }

    public void enableDebugLogging(boolean enable) {
        debugLog = enable;
    }

    public void startSetup(SetupListener listener) {
        log("startSetup");
        if (listener != null) {
            listener.onIabSetupFinished(unavailable());
        }
    }

    public void queryInventoryAsync(QueryInventoryListener listener) {
        log("queryInventory");
        if (listener != null && !disposed) {
            listener.onQueryInventoryFinished(unavailable(), new Inventory());
        }
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
                                   PurchaseListener listener, String developerPayload) {
        log("launchPurchaseFlow " + sku);
        if (listener != null && !disposed) {
            listener.onIabPurchaseFinished(unavailable(), null);
        }
    }

    public void consumeAsync(Purchase purchase, ConsumeListener listener) {
        log("consume");
        if (listener != null && !disposed) {
            listener.onConsumeFinished(purchase, unavailable());
        }
    }

    /**
     * No purchase flow is ever started, so no activity result belongs to billing.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void dispose() {
        disposed = true;
    }

    private PurchaseResult unavailable() {
        return new PurchaseResult(PurchaseResult.BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, UNAVAILABLE);
    }

    private void log(String msg) {
        if (debugLog) {
            Log.d(TAG, msg);
        }
    }

    /** Told when setup ends. */
    public interface SetupListener {
        void onIabSetupFinished(PurchaseResult result);
    }

    /** Told when a purchase ends; purchase is null when it failed. */
    public interface PurchaseListener {
        void onIabPurchaseFinished(PurchaseResult result, Purchase purchase);
    }

    /** Told when the owned items are known. */
    public interface QueryInventoryListener {
        void onQueryInventoryFinished(PurchaseResult result, Inventory inv);
    }

    /** Told when consuming a purchase ends. */
    public interface ConsumeListener {
        void onConsumeFinished(Purchase purchase, PurchaseResult result);
    }
}
