// Stand-in for Google Play Billing, a billing service that can't run here (see BillingClient).
package com.android.billingclient.api;

import java.util.ArrayList;

public class PurchaseHistoryRecord {
    private final ArrayList<String> skus;

    PurchaseHistoryRecord(ArrayList<String> skus) {
        this.skus = skus;
    }

    public ArrayList<String> getSkus() {
        return skus;
    }
}
