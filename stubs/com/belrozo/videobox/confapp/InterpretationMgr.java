package com.belrozo.videobox.confapp;

import us.zoom.internal.jni.helper.ZoomMeetingSDKInterpretationHelper;

/**
 * Stand-in for the native engine's interpretation of the running meeting as the meeting screen
 * reaches it: whether the host started it, and the language channel the local user listens to,
 * which the screen sets (-1 none). Both are the interpretation helper's
 * (ZoomMeetingSDKInterpretationHelper), which holds the meeting's interpretation.
 */
public class InterpretationMgr {
    public boolean isInterpretationStarted() {
        boolean[] started = new boolean[1];
        ZoomMeetingSDKInterpretationHelper.getInstance().isInterpretationStarted(started);
        return started[0];
    }

    public void setParticipantActiveLan(int language) {
        ZoomMeetingSDKInterpretationHelper.getInstance().joinLanguageChannel(language);
    }
}
