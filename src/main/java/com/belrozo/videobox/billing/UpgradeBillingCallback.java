package com.belrozo.videobox.billing;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.SkuDetails;
import com.belrozo.videobox.conference.model.integration.MeetingAction;

import java.util.List;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.util.ZMLog;

/**
 * The in-app upgrade of a free meeting, run by IntegrationActivity: the store loads the
 * subscription's details, then the purchase runs on that activity, which closes when the store's
 * answer comes (bought, cancelled, already subscribed or failed).
 */
public class UpgradeBillingCallback extends MeetingAction implements BillingCallback {
    private static final String TAG = "UpgradeBillingCallback";

    public static final Parcelable.Creator<UpgradeBillingCallback> CREATOR = new Parcelable.Creator<UpgradeBillingCallback>() {
        @Override
        public UpgradeBillingCallback createFromParcel(Parcel source) {
            return new UpgradeBillingCallback();
        }

        @Override
        public UpgradeBillingCallback[] newArray(int size) {
            return new UpgradeBillingCallback[size];
        }
    };

    @Nullable
    private ZMActivity activity;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    /** The activity stays open for the purchase (false); an answer of the store closes it. */
    @Override
    public boolean execute(@NonNull ZMActivity activity) {
        this.activity = activity;
        BillingManager.startUpgrade(activity, this);
        return false;
    }

    @Override
    public void onSkuDetailsLoaded(List<SkuDetails> skuDetailsList) {
        if (activity == null || skuDetailsList == null || skuDetailsList.isEmpty()) {
            end();
            return;
        }
        BillingManager.subscribe(activity, this);
    }

    /** The purchase itself ends the purchase state and keeps the store connected to acknowledge it. */
    @Override
    public void onPurchaseSuccess() {
        finishActivity();
    }

    @Override
    public void onPurchaseCancelled() {
        end();
    }

    @Override
    public void onUnknownError(String message) {
        ZMLog.i(TAG, "purchase failed: %s", message);
        end();
    }

    @Override
    public void onError(String message) {
        ZMLog.i(TAG, "store failed: %s", message);
        end();
    }

    @Override
    public void onSubscriptionActive() {
        end();
    }

    private void end() {
        BillingManager.endUpgrade();
        finishActivity();
    }

    private void finishActivity() {
        if (activity != null) {
            activity.finish();
            activity = null;
        }
    }
}
