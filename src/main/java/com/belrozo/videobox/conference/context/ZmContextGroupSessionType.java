package com.belrozo.videobox.conference.context;

/**
 * The kind of session a meeting screen belongs to.
 */
public enum ZmContextGroupSessionType {
    CONF_NORMAL
}
