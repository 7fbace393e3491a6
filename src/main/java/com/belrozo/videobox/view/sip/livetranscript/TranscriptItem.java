package com.belrozo.videobox.view.sip.livetranscript;

/**
 * An item of a call's transcript list: who spoke, and when.
 */
public abstract class TranscriptItem {
    private final String id;
    private final String speaker;
    private final long time;

    protected TranscriptItem(String id, String speaker, long time) {
        this.id = id;
        this.speaker = speaker;
        this.time = time;
    }

    public String getId() {
        return id;
    }

    public String getSpeaker() {
        return speaker;
    }

    public long getTime() {
        return time;
    }
}
