package com.belrozo.videobox.conference.model.data;

/**
 * The meeting's status while the user waits to join: whether the join-before-host notice shows.
 */
public class MeetingStatusResult {
    private final boolean show;

    public MeetingStatusResult(boolean show) {
        this.show = show;
    }

    public boolean shouldShow() {
        return show;
    }
}
