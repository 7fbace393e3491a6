package com.belrozo.videobox.broadcast.event;

import java.io.Serializable;

/**
 * A meeting event sent to the main process: its type and what it carries.
 */
public class BroadcastEvent implements Serializable {
    private final int type;
    private final Serializable data;

    public BroadcastEvent(int type, Serializable data) {
        this.type = type;
        this.data = data;
    }
}
