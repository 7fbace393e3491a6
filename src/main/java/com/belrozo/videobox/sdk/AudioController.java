package com.belrozo.videobox.sdk;

/**
 * The RTC conference's audio controller that the SDK module hands out; this program calls no
 * member of it.
 */
public interface AudioController {
}
