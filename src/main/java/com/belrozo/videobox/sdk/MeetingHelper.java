package com.belrozo.videobox.sdk;

/**
 * The meeting helper that the SDK module hands out (the minimised meeting's); this program calls
 * no member of it.
 */
public interface MeetingHelper {
}
