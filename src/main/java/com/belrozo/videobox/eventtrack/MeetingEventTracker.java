package com.belrozo.videobox.eventtrack;

import us.zoom.androidlib.util.ZMLog;

/**
 * Records the user's actions in the meeting, to the log.
 */
public class MeetingEventTracker {
    private static final String TAG = "MeetingEventTracker";

    private MeetingEventTracker() {
    }

    public static void trackMuteAudio(boolean mute) {
        ZMLog.i(TAG, "trackMuteAudio mute=%b", mute);
    }
}
