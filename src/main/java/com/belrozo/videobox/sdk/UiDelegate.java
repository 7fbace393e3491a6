package com.belrozo.videobox.sdk;

/**
 * An app's delegate for the SDK's screens; the SDK's ZoomUIDelegate is one.
 */
public interface UiDelegate {
}
