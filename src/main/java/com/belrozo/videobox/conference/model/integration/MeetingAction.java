package com.belrozo.videobox.conference.model.integration;

import android.os.Parcelable;

import androidx.annotation.NonNull;

import us.zoom.androidlib.app.ZMActivity;

/**
 * An action that IntegrationActivity carries out, sent to it in the launch intent.
 */
public abstract class MeetingAction implements Parcelable {
    /** Returns true when the activity is done with the action, false when the action keeps it open. */
    public abstract boolean execute(@NonNull ZMActivity activity);
}
