package com.belrozo.videobox.confapp;

/**
 * The tips the meeting screen shows, by name.
 */
public enum TipMessageType {
    TIP_SHARE_FOCUS_MODE_SHARE_SEEN_BY_ALL
}
