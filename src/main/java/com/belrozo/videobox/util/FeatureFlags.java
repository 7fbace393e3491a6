package com.belrozo.videobox.util;

/**
 * The SDK module's feature switch, which SdkModule.isFeatureEnabled reports; off unless set.
 */
public class FeatureFlags {
    public static boolean enabled;

    private FeatureFlags() {
    }
}
