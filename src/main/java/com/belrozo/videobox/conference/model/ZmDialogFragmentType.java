package com.belrozo.videobox.conference.model;

/**
 * The in-meeting dialogs that a sub-model asks the meeting screen to show.
 */
public enum ZmDialogFragmentType {
    NDI_BROADCAST_STATUS_CHANGED
}
