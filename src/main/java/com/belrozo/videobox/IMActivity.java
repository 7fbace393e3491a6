package com.belrozo.videobox;

import us.zoom.androidlib.app.ZMActivity;

/**
 * The app's home (IM) screen. Screens it shows, such as the tablet schedule dialog, hand their
 * results to its fragments instead of returning them as an activity result; that check is all the
 * tree asks of it.
 */
public class IMActivity extends ZMActivity {
}
