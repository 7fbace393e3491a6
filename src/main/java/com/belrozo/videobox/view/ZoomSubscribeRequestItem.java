package com.belrozo.videobox.view;

import androidx.annotation.NonNull;

import java.io.Serializable;

/**
 * A request from another chat user (by its JID) to become the user's contact.
 */
public class ZoomSubscribeRequestItem implements Serializable {
    private static final long serialVersionUID = 1L;

    @NonNull
    private final String jid;

    public ZoomSubscribeRequestItem(@NonNull String jid) {
        this.jid = jid;
    }

    @NonNull
    public String getJid() {
        return jid;
    }
}
