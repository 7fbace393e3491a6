/*
 * Holds one Google Play BillingClient and forwards connection, SKU-detail, purchase-flow,
 * acknowledge and purchase-query calls to it. initialize must run first: until then each method
 * does nothing, isReady reports false and launchBillingFlow returns null.
 */
package com.belrozo.videobox.billing.purchase;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

/**
 * A wrapper class for {@link BillingClient}.
 */
public class BillingClientWrapper {
    /**
     * Stays null until initialize; each forwarding method checks it first.
     */
    @Nullable
    private BillingClient client;

    public void initialize(@NonNull Context context, PurchasesUpdatedListener listener) {
        // The given listener receives every purchase update from this client. Pending purchases
        // are enabled, so updates can carry purchases not yet in the PURCHASED state.
        client = BillingClient.newBuilder(context).enablePendingPurchases().setListener(listener).build();
    }

    public boolean isReady() {
        return client != null ? client.isReady() : false;
    }

    public void startConnection(@NonNull final BillingClientStateListener listener) {
        if (client != null) {
            client.startConnection(listener);
        }
    }

    public void endConnection() {
        if (client != null) {
            client.endConnection();
        }
    }

    public void querySkuDetails(final SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        if (client != null) {
            client.querySkuDetailsAsync(params, listener);
        }
    }

    /**
     * Returns the client's synchronous result, or null when initialize has not run.
     */
    @Nullable
    public BillingResult launchBillingFlow(final Activity activity, final BillingFlowParams params) {
        if (client != null) {
            return client.launchBillingFlow(activity, params);

        }
        return null;
    }

    public void acknowledgePurchase(final AcknowledgePurchaseParams params,
                                    final AcknowledgePurchaseResponseListener listener) {
        if (client != null) {
            client.acknowledgePurchase(params, listener);
        }
    }

    public void queryPurchases(final PurchasesResponseListener listener) {
        if (client != null) {
            // Always queries subscription purchases only; in-app products are never returned here.
            client.queryPurchasesAsync(BillingClient.SkuType.SUBS, listener);
        }
    }
}
