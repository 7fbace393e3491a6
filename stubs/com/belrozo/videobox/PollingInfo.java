package com.belrozo.videobox;

/**
 * Stand-in for the native engine's poll: its state (0 not started, 1 open, 2 closed, 3 results
 * shared) and type (3 is a quiz).
 */
public class PollingInfo {
    private final int pollingType;
    private int pollingState;

    public PollingInfo(int pollingType) {
        this.pollingType = pollingType;
    }

    public int getPollingType() {
        return pollingType;
    }

    public int getPollingState() {
        return pollingState;
    }

    void setPollingState(int pollingState) {
        this.pollingState = pollingState;
    }
}
