package com.belrozo.videobox.sdk;

import us.zoom.sdk.ZoomUIDelegate;

/**
 * Holds the app's delegate for the built-in meeting screens.
 */
public class SdkUIDelegateManager {
    private static SdkUIDelegateManager instance;

    private ZoomUIDelegate delegate;

    public static synchronized SdkUIDelegateManager getInstance() {
        if (instance == null) {
            instance = new SdkUIDelegateManager();
        }
        return instance;
    }

    public void setZoomUIDelegate(ZoomUIDelegate delegate) {
        this.delegate = delegate;
    }
}
