package com.belrozo.videobox.conference.model.data;

/**
 * What the meeting screen shows: the meeting itself.
 */
public enum ZmConfViewMode {
    CONF_VIEW
}
