// Stand-in for Google Play Billing's client, a billing service that can't run here. It answers
// unpaid: the billing flow reports that the purchase was not made, and no purchase is owned,
// unless a test records one through the test hooks below, which the app never calls.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {
    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_ALREADY_OWNED = 7;
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
    }

    private static final List<Purchase> ownedPurchases = new ArrayList<>();
    private static final List<PurchaseHistoryRecord> purchaseHistory = new ArrayList<>();
    private static Purchase nextPurchase;

    // Test hook: the purchase is owned and in the history from now on.
    public static void recordPurchase(Purchase purchase) {
        ownedPurchases.add(purchase);
        purchaseHistory.add(new PurchaseHistoryRecord(purchase.getSkus()));
    }

    // Test hook: the next billing flow succeeds with this purchase.
    public static void recordNextPurchase(Purchase purchase) {
        nextPurchase = purchase;
    }

    // Test hook: back to unpaid.
    public static void clearRecordedPurchases() {
        ownedPurchases.clear();
        purchaseHistory.clear();
        nextPurchase = null;
    }

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    /**
     * Answers OK at once on the calling thread, before this method returns, whereas the Play
     * library first binds to the store service and calls back later.
     */
    public void startConnection(BillingClientStateListener listener) {
        ready = true;
        listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
    }

    public boolean isReady() {
        return ready;
    }

    public void queryPurchasesAsync(String skuType, PurchasesResponseListener listener) {
        listener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), new ArrayList<>(ownedPurchases));
    }

    public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener listener) {
        listener.onPurchaseHistoryResponse(new BillingResult(BillingResponseCode.OK), new ArrayList<>(purchaseHistory));
    }

    /**
     * Each SKU gets an empty SkuDetails with no price or title, and the type is ignored; Play
     * fills these in from the store.
     */
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.skus) details.add(new SkuDetails());
        listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), details);
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        Purchase purchase = nextPurchase;
        nextPurchase = null;
        if (purchase == null) {
            purchasesUpdatedListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null);
        } else {
            recordPurchase(purchase);
            List<Purchase> purchases = new ArrayList<>();
            purchases.add(purchase);
            purchasesUpdatedListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK), purchases);
        }
        return new BillingResult(BillingResponseCode.OK);
    }

    /**
     * Answers OK even when no owned purchase has the given token.
     */
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        for (Purchase purchase : ownedPurchases) {
            if (purchase.getPurchaseToken().equals(params.purchaseToken)) purchase.acknowledged = true;
        }
        listener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.OK));
    }
}
