package com.belrozo.videobox.sdk;

/**
 * The meeting helper that the SDK module hands out (the minimised meeting's); this program calls
 * no member of it. Not the conference's static leave helper of the same name.
 */
public interface MeetingHelper2 {
}
