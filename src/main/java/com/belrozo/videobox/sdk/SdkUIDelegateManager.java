package com.belrozo.videobox.sdk;

import us.zoom.sdk.ZoomUIDelegate;

/**
 * Holds the app's delegate for the built-in meeting screens: the one the app sets through the UI
 * service, which the end of a meeting clears (setDelegate(null)).
 */
public class SdkUIDelegateManager {
    private static SdkUIDelegateManager instance;

    private UiDelegate delegate;

    public static synchronized SdkUIDelegateManager getInstance() {
        if (instance == null) {
            instance = new SdkUIDelegateManager();
        }
        return instance;
    }

    public void setZoomUIDelegate(ZoomUIDelegate delegate) {
        setDelegate(delegate);
    }

    public void setDelegate(UiDelegate delegate) {
        this.delegate = delegate;
    }

    public UiDelegate getUIDelegate() {
        return delegate;
    }
}
