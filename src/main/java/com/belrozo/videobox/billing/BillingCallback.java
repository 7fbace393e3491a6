package com.belrozo.videobox.billing;

import com.android.billingclient.api.SkuDetails;

import java.util.List;

/**
 * What the store's answers to a subscription purchase, check or details query come back to.
 */
public interface BillingCallback {
    void onPurchaseSuccess();

    void onPurchaseCancelled();

    void onUnknownError(String message);

    void onError(String message);

    void onSubscriptionActive();

    void onSkuDetailsLoaded(List<SkuDetails> skuDetailsList);
}
