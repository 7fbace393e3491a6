package com.belrozo.videobox.event;

import androidx.annotation.NonNull;

import com.belrozo.videobox.view.ZoomSubscribeRequestItem;

/**
 * Posted on the event bus once the user answered a contact request: whether it declined it, and
 * whether the answer reached the chat server.
 */
public class SubscribeResultEvent {
    @NonNull
    private final ZoomSubscribeRequestItem item;
    private final boolean declined;
    private final boolean succeeded;

    public SubscribeResultEvent(@NonNull ZoomSubscribeRequestItem item, boolean declined, boolean succeeded) {
        this.item = item;
        this.declined = declined;
        this.succeeded = succeeded;
    }

    @NonNull
    public ZoomSubscribeRequestItem getItem() {
        return item;
    }

    public boolean isDeclined() {
        return declined;
    }

    public boolean isSucceeded() {
        return succeeded;
    }
}
