package com.belrozo.videobox.sdk;

/**
 * The audio controller of DefaultMeetingSdk, which has no meeting.
 */
public class NullAudioController implements AudioController {
}
