package com.belrozo.videobox.confapp.meeting.premeeting.confIntent;

/**
 * The main app asks the user to switch from the meeting to a call.
 */
public class ZMSwitchCallConfIntentWrapper extends ZMConfIntentWrapper {
}
