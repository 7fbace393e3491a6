package com.belrozo.videobox.sdk;

/**
 * The breakout-room UI helper that the SDK module hands out; no member of it is called yet.
 */
public interface ConfInfoHelper {
}
