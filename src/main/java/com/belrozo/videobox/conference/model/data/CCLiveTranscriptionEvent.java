/*
 * Holds one caption event as a kind code and an optional message, both fixed when built and read
 * back unchanged through the getters.
 */
package com.belrozo.videobox.conference.model.data;

import androidx.annotation.Nullable;

import com.belrozo.videobox.confapp.ConfAppProtos;

/**
 * A live-transcription caption: its kind (1 new, 2 updated, 3 translated) and the message.
 */
public class CCLiveTranscriptionEvent {
    private final int type;
    /**
     * May be null, so callers of getMessage must check before use.
     */
    @Nullable
    private final ConfAppProtos.CCMessage message;

    public CCLiveTranscriptionEvent(int type, @Nullable ConfAppProtos.CCMessage message) {
        this.type = type;
        this.message = message;
    }

    public int getType() {
        return type;
    }

    @Nullable
    public ConfAppProtos.CCMessage getMessage() {
        return message;
    }
}
