package com.belrozo.videobox.ptapp;

/**
 * Stand-in for the engine's billing-data receiver, which hands a completed store purchase on to
 * the account server to verify and upgrade the account. There is no account server: it keeps only
 * whether a purchase was handed on (nothing on this machine buys one).
 */
public class BillingDataReceiver {
    private boolean purchaseCompleted;

    public void onPurchaseCompleted() {
        purchaseCompleted = true;
    }

    public boolean isPurchaseCompleted() {
        return purchaseCompleted;
    }
}
