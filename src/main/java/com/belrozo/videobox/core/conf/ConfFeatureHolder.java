package com.belrozo.videobox.core.conf;

/**
 * The meeting features this SDK offers: far-end camera control is one.
 */
public class ConfFeatureHolder {
    private static ConfFeatureHolder instance;

    public static synchronized ConfFeatureHolder getInstance() {
        if (instance == null) {
            instance = new ConfFeatureHolder();
        }
        return instance;
    }

    public boolean isFeccSupported() {
        return true;
    }
}
