package com.belrozo.videobox.sdk;

/**
 * The RTC conference's audio controller that the SDK module hands out; no member of it is called
 * yet.
 */
public interface AudioController {
}
