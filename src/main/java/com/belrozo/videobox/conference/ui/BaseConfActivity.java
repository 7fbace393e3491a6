package com.belrozo.videobox.conference.ui;

import com.belrozo.videobox.ConfActivity;

/**
 * The base of the meeting screen that the SDK opens (ConfActivityNormal): the screen the
 * in-meeting dialogs leave the meeting from.
 */
public class BaseConfActivity extends ConfActivity {
}
