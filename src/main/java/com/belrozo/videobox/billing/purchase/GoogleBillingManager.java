/*
 * Drives Google Play subscription purchases through a BillingClientWrapper. It reports outcomes to
 * a BillingCallback: buying, upgrading, checking active subscriptions and loading SKU details.
 * Each public request is wrapped in a Runnable and passed to executeRequest. That runs it at once
 * when the connected flag is set, or first opens the billing connection and runs it once setup
 * succeeds. Purchase results come back asynchronously through onPurchasesUpdated, which is why
 * subscribe and upgrade store their callback in the shared listener field before the flow starts.
 * The stored context must be an Activity whenever a purchase flow is launched.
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
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.belrozo.videobox.billing.BillingCallback;
import com.belrozo.videobox.billing.BillingManager;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmStringUtils;

/**
 * Billing manager for Google Play subscriptions.
 * It uses a {@link BillingClientWrapper} to access the billing client.
 */
public class GoogleBillingManager implements PurchasesUpdatedListener,
        AcknowledgePurchaseResponseListener {
    private static final String LOG_TAG = "GoogleBillingManagerController";

    /**
     * Set true on successful setup and false on service disconnect; executeRequest uses it to
     * choose between running directly and reconnecting first.
     */
    private boolean connected;

    /**
     * The callback of the most recent subscribe, upgrade or getSubscriptionDetails call; purchase
     * updates and connection failures are reported to it, and destroy clears it.
     */
    @Nullable
    private BillingCallback listener;

    @NonNull
    private final BillingClientWrapper client;

    /**
     * Replaced by checkSubscription and getSubscriptionDetails; launchPurchaseFlow and upgrade
     * cast it to Activity, so a non-Activity context there throws ClassCastException.
     */
    private Context context;

    public GoogleBillingManager(@NonNull Context context) {
        this(new BillingClientWrapper(), context);
    }

    public GoogleBillingManager(@NonNull BillingClientWrapper client, @NonNull Context context) {
        this.client = client;
        this.context = context;
        // Registers this manager as the purchase listener, so every purchase update from the
        // client reaches onPurchasesUpdated.
        client.initialize(context, this);
    }

    @Override
    public void onPurchasesUpdated(@Nullable BillingResult billingResult,
                                   @Nullable List<Purchase> purchases) {
        if (billingResult == null) {
            return;
        }
        ZMLog.i(LOG_TAG, "onPurchasesUpdated() - getResponseCode " + billingResult.getResponseCode());
        // An OK code with a null purchase list falls through to the final branch and is reported
        // as an unknown error.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            ZMLog.i(LOG_TAG, "onPurchasesUpdated() purchases : " + purchases.toString());
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            if (listener != null) {
                listener.onPurchaseCancelled();
            }
            ZMLog.i(LOG_TAG, "onPurchasesUpdated() - user cancelled the purchase flow - skipping");
        } else {
            if (listener != null) {
                listener.onUnknownError("onPurchasesUpdated() got unknown resultCode: " + billingResult);
            }
            ZMLog.i(LOG_TAG, "onPurchasesUpdated() failed resultCode: " + billingResult);
        }
    }

    /**
     * Pending or unspecified purchases return early, so they are neither reported nor acknowledged
     * here.
     */
    private void handlePurchase(@NonNull Purchase purchase) {
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
            ZMLog.i(LOG_TAG, "Purchase not completed yet, state: " + purchase.getPurchaseState());
            return;
        }
        ZMLog.i(LOG_TAG, "Got a verified purchase: " + purchase);
        // The success callback, the saved preference, the subscription-state update and the
        // receiver notification all run only when a listener is set; acknowledgement happens
        // either way.
        if (listener != null) {
            listener.onPurchaseSuccess();
            PreferenceUtil.saveBooleanValue("IS_IN_APP_SUBSCRIPTION_PURCHASED", true);
            BillingManager.updateSubscriptionState(false);
            PTApp.getInstance().getBillingDataReceiver().onPurchaseCompleted();
        }

        acknowledge(purchase);
    }

    @Override
    public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
    }

    /**
     * Returns 0 when the period has neither W nor D, for example a month-based period.
     */
    public int getTrialDays(@NonNull SkuDetails skuDetails) {
        // free trial period in ISO 8601 form, e.g. P7D, P1W or P1W3D; -1 if unparsable
        String freeTrialPeriod = skuDetails.getFreeTrialPeriod().replaceFirst("P", "");
        int days = 0;
        if (freeTrialPeriod.contains("W")) {
            try {
                // Takes the digits before W and converts weeks to days; "1W3D" gives 7. A missing
                // number such as "W3D" makes parseInt fail and returns -1.
                days = Integer.parseInt(freeTrialPeriod.substring(0, freeTrialPeriod.indexOf("W"))) * 7;
                // Keeps the text from W onward, so the day part can be located after it; "1W3D"
                // becomes "W3D".
                freeTrialPeriod = freeTrialPeriod.substring(freeTrialPeriod.indexOf("W"));
            } catch (NumberFormatException e) {
                return -1;
            }
        }

        if (freeTrialPeriod.contains("D")) {
            try {
                // When weeks were present, the days lie between W and D: "W3D" yields 3, giving 7
                // + 3 = 10 for P1W3D. For "7D" the else branch reads "7".
                if (freeTrialPeriod.contains("W")) {
                    days = days + Integer.parseInt(
                            freeTrialPeriod.substring(freeTrialPeriod.indexOf("W") + 1, freeTrialPeriod.indexOf("D")));
                } else {
                    days = days + Integer.parseInt(freeTrialPeriod.substring(0, freeTrialPeriod.indexOf("D")));
                }

            } catch (NumberFormatException e) {
                return -1;
            }
        }
        return days;
    }

    public void destroy() {
        ZMLog.i(LOG_TAG, "Destroying the manager.");
        // The connection is ended only if the client reports ready. Clearing the listener makes
        // later purchase and connection callbacks skip their reports.
        if (client.isReady()) {
            client.endConnection();
        }
        listener = null;
    }

    /**
     * Start a subscription purchase flow
     */
    public void subscribe(String sku, String accountID, BillingCallback billingCallback) {
        ZMLog.i(LOG_TAG, "subscribe skuSelected " + sku);
        // Stored before the query so that the asynchronous purchase result, delivered to
        // onPurchasesUpdated, reaches this callback.
        listener = billingCallback;
        Runnable queryRequest = new Runnable() {
            @Override
            public void run() {
                List<String> skuList = new ArrayList<>();
                skuList.add(sku);
                SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);
                client.querySkuDetails(params.build(),
                        (billingResult, skuDetailsList) -> {
                            ZMLog.i(LOG_TAG, "subscribe() getResponseCode " + billingResult.getResponseCode());
                            // A non-OK response or a null list only logs; the callback hears
                            // nothing from this query.
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                if (skuDetailsList != null) {
                                    ZMLog.i(LOG_TAG,
                                            "subscribe() querySkuDetailsAsync " + skuDetailsList.toString());
                                    for (SkuDetails skuDetails : skuDetailsList) {
                                        // The flow is launched for each returned detail whose SKU
                                        // equals the requested one.
                                        if (ZmStringUtils.isSameString(skuDetails.getSku(), sku)) {
                                            launchPurchaseFlow(skuDetails, accountID);
                                        }
                                    }
                                }
                            }
                        });
            }
        };
        executeRequest(queryRequest);
    }

    public Context getContext() {
        return context;
    }

    /**
     * Replace old subscription with a new one.
     */
    public void upgrade(@NonNull String sku, @Nullable String accountID, @NonNull String oldPurchaseToken,
                        BillingCallback billingCallback) {
        ZMLog.i(LOG_TAG, "upgrade skuSelected " + sku);
        // As with subscribe, the callback receives the result of the replacement purchase through
        // onPurchasesUpdated.
        listener = billingCallback;
        Runnable queryRequest = new Runnable() {
            @Override
            public void run() {
                List<String> skuList = new ArrayList<>();
                skuList.add(sku);
                SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);
                client.querySkuDetails(params.build(),
                        (billingResult, skuDetailsList) -> {
                            ZMLog.i(LOG_TAG, "upgrade() querySkuDetailsAsync " + billingResult.getResponseCode());
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                if (skuDetailsList != null) {
                                    ZMLog.i(LOG_TAG,
                                            "upgrade() querySkuDetailsAsync " + skuDetailsList.toString());
                                    for (SkuDetails skuDetails : skuDetailsList) {
                                        if (ZmStringUtils.isSameString(skuDetails.getSku(), sku)) {
                                            // Replaces the purchase identified by oldPurchaseToken
                                            // with the new SKU, switching immediately and
                                            // prorating by the time left on the old subscription.
                                            // A null account ID is sent as an empty string.
                                            final BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                                                    .setSubscriptionUpdateParams(BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                                                            .setOldSkuPurchaseToken(oldPurchaseToken)
                                                            .setReplaceSkusProrationMode(
                                                                    BillingFlowParams.ProrationMode.IMMEDIATE_WITH_TIME_PRORATION)
                                                            .build())
                                                    .setObfuscatedAccountId(
                                                            accountID == null ? "" : accountID)
                                                    .setSkuDetails(skuDetails)
                                                    .build();
                                            final BillingResult billingResult1 = client.launchBillingFlow(
                                                    (Activity) context, flowParams);
                                            if (billingResult1 != null) {
                                                ZMLog.i(LOG_TAG,
                                                        "upgrade() launchBillingFlow billingResult: "
                                                                + billingResult1.getResponseCode());
                                            }
                                        }
                                    }
                                }
                            }
                        });
            }
        };
        executeRequest(queryRequest);
    }

    public void checkSubscription(Context context, BillingCallback billingCallback) {
        ZMLog.i(LOG_TAG, "checkSubscription sku ");
        // Only the context is replaced here; the stored listener is left unchanged, and results go
        // to the given callback.
        this.context = context;
        checkSubscriptionState(billingCallback);
    }

    /**
     * Obtain Subscription details
     */
    public void getSubscriptionDetails(Context context, @NonNull List<String> sku, BillingCallback billingCallback) {
        ZMLog.i(LOG_TAG, "getSubscriptionDetails sku ");
        this.context = context;
        listener = billingCallback;
        querySkuDetails(sku, billingCallback);
    }

    /**
     * Queries owned subscriptions and calls onSubscriptionActive at most once, for the first
     * PURCHASED entry found.
     */
    private void checkSubscriptionState(BillingCallback billingCallback) {
        Runnable checkSubscriptionRunnable = new Runnable() {
            @Override
            public void run() {
                ZMLog.i(LOG_TAG, "getCheckSubscriptionRunnable run");
                final PurchasesResponseListener listener = new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(@NonNull BillingResult billingResult,
                                                         @NonNull List<Purchase> list) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                                && list.size() > 0) {
                            for (Purchase purchase : list) {
                                if (purchase != null && purchase.getPurchaseState()
                                        == Purchase.PurchaseState.PURCHASED) {
                                    ZMLog.i(LOG_TAG, "getCheckSubscriptionRunnable run sku = "
                                            + purchase.getSkus());
                                    if (billingCallback != null) {
                                        billingCallback.onSubscriptionActive();
                                    }
                                    break;
                                }
                            }
                        } else {
                            // An ERROR response code also calls onSubscriptionActive. Other non-OK
                            // codes, an OK with an empty list, or no PURCHASED entry produce no
                            // callback.
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ERROR) {
                                if (billingCallback != null) {
                                    billingCallback.onSubscriptionActive();
                                }
                            }
                        }
                    }
                };
                client.queryPurchases(listener);
            }
        };
        executeRequest(checkSubscriptionRunnable);
    }

    private void acknowledge(@NonNull Purchase purchase) {
        // Already acknowledged purchases are skipped, so repeated updates for the same purchase
        // send no second request.
        if (!purchase.isAcknowledged()) {
            AcknowledgePurchaseParams acknowledgePurchaseParams =
                    AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();
            client.acknowledgePurchase(acknowledgePurchaseParams, this);
        }
    }

    /**
     * Starts a connection and runs the action only after setup finishes with OK, marking the
     * manager connected.
     */
    private void connectAndRun(Runnable action) {
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                ZMLog.i(LOG_TAG, "Setup finished. Response code: " + billingResult.getResponseCode());

                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    connected = true;
                    ZMLog.i(LOG_TAG, "Service Connected");
                    if (action != null) {
                        action.run();
                    }
                } else {
                    // A setup failure is reported to the stored listener, not to the callback of
                    // the pending request. With no listener, nothing is logged or reported.
                    if (listener != null) {
                        listener.onError("startServiceConnection() failed resultCode: " + billingResult);
                        ZMLog.i(LOG_TAG, "startServiceConnection() failed resultCode: " + billingResult);
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                ZMLog.i(LOG_TAG, "Service Disconnected");
                connected = false;
            }
        });
    }

    /**
     * Loads details for all the given SUBS SKUs and passes the result to handleSkuDetails with the
     * caller's callback.
     */
    private void querySkuDetails(@NonNull List<String> sku, BillingCallback billingCallback) {
        Runnable getSkuDetailsRequest = new Runnable() {
            @Override
            public void run() {
                SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                params.setSkusList(sku).setType(BillingClient.SkuType.SUBS);
                client.querySkuDetails(params.build(),
                        (billingResult, skuDetailsList) -> handleSkuDetails(billingResult, skuDetailsList,
                                billingCallback));
            }
        };
        executeRequest(getSkuDetailsRequest);
    }

    /**
     * Report the result of a "SUBS" SKU details query to the callback
     */
    private void handleSkuDetails(@NonNull BillingResult billingResult, List<SkuDetails> skuDetailsList,
                                  BillingCallback billingCallback) {
        ZMLog.i(LOG_TAG, "Query inventory finished. Response code: "
                + billingResult.getResponseCode());
        // With no callback the result is only logged.
        if (billingCallback == null) {
            return;
        }
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            if (skuDetailsList != null) {
                ZMLog.i(LOG_TAG, "Query inventory: onSkuDetailsLoaded subscription count# "
                        + skuDetailsList.size() + ",  " + skuDetailsList.toString());
            }
            // The list is passed as received, so an OK response with a null list reaches
            // onSkuDetailsLoaded as null.
            billingCallback.onSkuDetailsLoaded(skuDetailsList);
        } else {
            billingCallback.onError("onQueryInventoryFinished() failed resultCode: "
                    + billingResult);
            ZMLog.i(LOG_TAG, "Query inventory: onSkuDetailsLoadFailure");
        }
    }

    void launchPurchaseFlow(@NonNull SkuDetails skuDetails, String accountID) {
        ZMLog.i(LOG_TAG, "launchBillingFlow sku: " + skuDetails.getSku());

        BillingFlowParams params = BillingFlowParams.newBuilder()
                .setObfuscatedAccountId(accountID == null ? "" : accountID)
                .setSkuDetails(skuDetails)
                .build();
        // Returns the synchronous launch result only; the purchase outcome arrives later in
        // onPurchasesUpdated.
        final BillingResult billingResult = client.launchBillingFlow((Activity) context, params);
        if (billingResult != null) {
            ZMLog.i(LOG_TAG,
                    "launchBillingFlow billingResult: "
                            + billingResult.getResponseCode());
        }
    }

    public float getPrice(@NonNull SkuDetails skuDetails) {
        // Converts micro-units to a currency amount: 4990000 micros gives 4.99.
        return skuDetails.getPriceAmountMicros() / 1_000_000f;
    }

    public String getCurrencySymbol(@NonNull SkuDetails skuDetails) {
        // The symbol comes from the currency code and is rendered for the default locale, so "USD"
        // may give "$" or "US$".
        Currency currency = Currency.getInstance(skuDetails.getPriceCurrencyCode());
        return currency == null ? "" : currency.getSymbol();
    }

    private void executeRequest(@NonNull Runnable request) {
        ZMLog.i(LOG_TAG, "executeServiceRequest connected: " + connected);
        // Requests made while the service is connected run at once, on the caller's thread.
        // Otherwise the request is deferred until connection setup finishes successfully.
        if (connected) {
            request.run();
        } else {
            connectAndRun(request);
        }
    }
}
