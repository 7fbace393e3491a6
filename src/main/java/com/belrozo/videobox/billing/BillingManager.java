package com.belrozo.videobox.billing;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.billing.purchase.GoogleBillingManager;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.PTUserProfile;

import java.util.Collections;

/**
 * The in-app upgrade of a free meeting's account: whether the device has the store to buy from,
 * whether a purchase is under way, and the store manager that runs the one purchase at a time.
 */
public class BillingManager {
    /** The store's product id of the subscription that the upgrade buys. */
    static final String UPGRADE_SKU = "pro_monthly";

    private static final String STORE_PACKAGE = "com.android.vending";

    private static boolean purchaseInProgress;

    @Nullable
    private static GoogleBillingManager billingManager;

    private BillingManager() {
    }

    public static boolean isBillingSupported() {
        try {
            VideoBoxApplication.getNonNullInstance().getPackageManager().getPackageInfo(STORE_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isPurchaseInProgress() {
        return purchaseInProgress;
    }

    /** True when a purchase starts; false when it ends (bought, cancelled or failed). */
    public static void updateSubscriptionState(boolean inProgress) {
        purchaseInProgress = inProgress;
    }

    /** Starts an upgrade: the store first loads the subscription's details for the callback. */
    static void startUpgrade(@NonNull Activity activity, @NonNull BillingCallback callback) {
        endUpgrade();
        updateSubscriptionState(true);
        billingManager = new GoogleBillingManager(activity);
        billingManager.getSubscriptionDetails(activity, Collections.singletonList(UPGRADE_SKU), callback);
    }

    /** Buys the subscription for the signed-in account, unless the store finds it active already. */
    static void subscribe(@NonNull Activity activity, @NonNull BillingCallback callback) {
        if (billingManager == null) {
            return;
        }
        PTUserProfile profile = PTApp.getInstance().getCurrentUserProfile();
        billingManager.checkSubscription(activity, callback);
        billingManager.subscribe(UPGRADE_SKU, profile == null ? null : profile.getUserID(), callback);
    }

    static void endUpgrade() {
        updateSubscriptionState(false);
        if (billingManager != null) {
            billingManager.destroy();
            billingManager = null;
        }
    }
}
