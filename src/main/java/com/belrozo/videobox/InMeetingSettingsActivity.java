package com.belrozo.videobox;

import us.zoom.androidlib.app.ZMActivity;

/**
 * The meeting's settings screen, over the meeting screen; its settings are not in this tree. The
 * in-meeting notices that wait for a meeting screen in front also show over it.
 */
public class InMeetingSettingsActivity extends ZMActivity {
}
