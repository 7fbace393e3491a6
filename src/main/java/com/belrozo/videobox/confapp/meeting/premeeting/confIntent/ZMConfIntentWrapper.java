package com.belrozo.videobox.confapp.meeting.premeeting.confIntent;

import java.io.Serializable;

/**
 * A conference intent: what the main app asks the meeting screen to do, carried in the intent
 * that brings the screen to the front (extra EXTRA_WRAPPER).
 */
public class ZMConfIntentWrapper implements Serializable {
    public static final String EXTRA_WRAPPER = "conf_intent_wrapper";
}
