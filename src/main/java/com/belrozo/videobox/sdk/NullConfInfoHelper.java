package com.belrozo.videobox.sdk;

/**
 * The breakout-room UI helper of DefaultMeetingSdk, which has no meeting.
 */
public class NullConfInfoHelper implements ConfInfoHelper {
}
