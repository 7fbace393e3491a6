package com.belrozo.videobox.conference.viewmodel.common.events;

/**
 * A poll's state changed: its id, state, whether it was shown, and whether it is a type-3 poll.
 */
public class PollingStatusEvent {
    private final String pollingId;
    private final int state;
    private final boolean shown;
    private final boolean typeIs3;

    public PollingStatusEvent(String pollingId, int state, boolean shown, boolean typeIs3) {
        this.pollingId = pollingId;
        this.state = state;
        this.shown = shown;
        this.typeIs3 = typeIs3;
    }

    public String getPollingId() {
        return pollingId;
    }

    public int getState() {
        return state;
    }

    public boolean isShown() {
        return shown;
    }

    public boolean isTypeIs3() {
        return typeIs3;
    }
}
