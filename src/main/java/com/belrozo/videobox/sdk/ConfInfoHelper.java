package com.belrozo.videobox.sdk;

/**
 * The breakout-room UI helper that the SDK module hands out; this program calls no member of it.
 */
public interface ConfInfoHelper {
}
