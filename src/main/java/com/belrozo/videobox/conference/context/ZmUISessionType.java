package com.belrozo.videobox.conference.context;

/**
 * The kinds of UI session that take conference UI commands through UiSessionRegistry.
 */
public enum ZmUISessionType {
    Dialog
}
