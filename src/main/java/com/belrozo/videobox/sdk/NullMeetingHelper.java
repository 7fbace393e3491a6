package com.belrozo.videobox.sdk;

/**
 * The meeting helper of DefaultMeetingSdk, which has no meeting.
 */
public class NullMeetingHelper implements MeetingHelper {
}
