/*
 * Checks that an upgrade purchase the store does not complete leaves no purchase recorded. The
 * first test runs the launch path of a free meeting's upgrade with no store reachable. The second
 * drives GoogleBillingManager directly against a fake store that connects and knows the product
 * but ends the purchase flow with a cancel or an unsupported answer. assertUnpaid reads the three
 * records a purchase is checked against.
 */
package com.belrozo.videobox.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.belrozo.videobox.IntegrationActivity;
import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.billing.purchase.BillingClientWrapper;
import com.belrozo.videobox.billing.purchase.GoogleBillingManager;
import com.belrozo.videobox.conference.model.integration.IntegrationLaunchInfo;
import com.belrozo.videobox.conference.model.integration.UpgradeActionCodes;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.util.PreferenceUtil;

import org.json.JSONException;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import us.zoom.sdk.InMeeting;

@RunWith(RobolectricTestRunner.class)
public class UpgradeBillingTest {
    @Rule
    public final InMeeting meeting = new InMeeting();

    /**
     * Builds a result that carries only a response code; the fake store answers every call with
     * one.
     */
    private static BillingResult result(int code) {
        return BillingResult.newBuilder().setResponseCode(code).build();
    }

    /**
     * No purchase in progress, the subscription preference unset (false by default), and the
     * billing receiver not completed.
     */
    private static void assertUnpaid() {
        assertFalse(BillingManager.isPurchaseInProgress());
        assertFalse(PreferenceUtil.readBooleanValue("IS_IN_APP_SUBSCRIPTION_PURCHASED", false));
        assertFalse(PTApp.getInstance().getBillingDataReceiver().isPurchaseCompleted());
    }

    /** A free meeting's upgrade, launched as the upgrade prompt does; no store is on the machine. */
    @Test
    public void upgradeWithoutStoreEndsUnpaid() {
        meeting.join("123456789", "Ann");
        new IntegrationLaunchInfo(Intent.FLAG_ACTIVITY_NEW_TASK, UpgradeActionCodes.UPGRADE_FREE_MEETING,
                new UpgradeBillingCallback()).launch(VideoBoxApplication.getInstance());
        // Under Robolectric, starting from the application only records the intent; it is taken
        // here and used to build the activity by hand.
        Intent intent = shadowOf(meeting.app).getNextStartedActivity();

        Activity activity = Robolectric.buildActivity(IntegrationActivity.class, intent).setup().get();
        // Lets the work the activity queued on the main looper run before the checks.
        meeting.idle();

        assertTrue(activity.isFinishing());
        // The store's answer reached the upgrade: it cannot connect (billing unavailable).
        assertTrue(ShadowLog.getLogsForTag("UpgradeBillingCallback").get(0).msg.startsWith("store failed: startServiceConnection() failed"));
        assertUnpaid();
    }

    /** The store the billing library would reach: it connects, knows the product, and answers the purchase flow with flowAnswer. */
    private static class Store extends BillingClientWrapper {
        /**
         * Set by initialize; launchBillingFlow answers through it, so initialize must come first
         * or that call fails on a null listener.
         */
        private PurchasesUpdatedListener purchases;
        private final int flowAnswer;

        Store(int flowAnswer) {
            this.flowAnswer = flowAnswer;
        }

        @Override
        public void initialize(Context context, PurchasesUpdatedListener listener) {
            purchases = listener;
        }

        @Override
        public void startConnection(BillingClientStateListener listener) {
            // Answers at once on the calling thread, and the second test checks results right
            // after subscribe without idling.
            listener.onBillingSetupFinished(result(BillingResponseCode.OK));
        }

        @Override
        public void querySkuDetails(SkuDetailsParams params, SkuDetailsResponseListener listener) {
            try {
                // Describes the first SKU asked for as a subscription, so for UPGRADE_SKU the
                // productId is that SKU. A JSON error fails the test as an AssertionError.
                SkuDetails details = new SkuDetails("{\"productId\":\"" + params.getSkusList().get(0) + "\",\"type\":\"subs\"}");
                listener.onSkuDetailsResponse(result(BillingResponseCode.OK), Collections.singletonList(details));
            } catch (JSONException e) {
                throw new AssertionError(e);
            }
        }

        @Override
        public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
            // The purchase outcome goes to the purchases listener with no purchase list, while the
            // launch itself reports OK.
            purchases.onPurchasesUpdated(result(flowAnswer), null);
            return result(BillingResponseCode.OK);
        }
    }

    private static class Answers implements BillingCallback {
        /**
         * Each callback adds one word in call order, so a test can check exactly which callbacks
         * ran.
         */
        final List<String> got = new ArrayList<>();

        public void onPurchaseSuccess() { got.add("success"); }
        public void onPurchaseCancelled() { got.add("cancelled"); }
        public void onUnknownError(String message) { got.add("unknown"); }
        public void onError(String message) { got.add("error"); }
        public void onSubscriptionActive() { got.add("active"); }
        public void onSkuDetailsLoaded(List<SkuDetails> list) { got.add("details"); }
    }

    @Test
    public void cancelledOrUnsupportedPurchaseIsNotRecorded() {
        meeting.join("123456789", "Ann");
        // Built but not set up; it only serves as the host the manager is given.
        Activity activity = Robolectric.buildActivity(IntegrationActivity.class).get();
        int[] flowAnswers = {BillingResponseCode.USER_CANCELED, BillingResponseCode.FEATURE_NOT_SUPPORTED};
        // Paired by index with flowAnswers: a cancel should reach onPurchaseCancelled, and an
        // unsupported feature should reach onUnknownError.
        String[] expected = {"cancelled", "unknown"};
        for (int i = 0; i < flowAnswers.length; i++) {
            Answers answers = new Answers();
            // Each round gets fresh answers, a fresh store and a fresh manager, so its callbacks
            // are counted on their own.
            new GoogleBillingManager(new Store(flowAnswers[i]), activity).subscribe(BillingManager.UPGRADE_SKU, null, answers);
            // Exactly one entry, so the details load, success and every other callback must not
            // have run.
            assertEquals(Collections.singletonList(expected[i]), answers.got);
        }
        assertUnpaid();
    }
}
