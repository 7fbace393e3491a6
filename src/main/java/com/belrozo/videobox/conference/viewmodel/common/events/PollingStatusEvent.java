package com.belrozo.videobox.conference.viewmodel.common.events;

/**
 * A poll's state changed: its id, state, whether it was shown, and whether it is a quiz (poll type 3).
 */
public class PollingStatusEvent {
    private final String pollingId;
    private final int state;
    private final boolean shown;
    private final boolean quiz;

    public PollingStatusEvent(String pollingId, int state, boolean shown, boolean quiz) {
        this.pollingId = pollingId;
        this.state = state;
        this.shown = shown;
        this.quiz = quiz;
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

    public boolean isQuiz() {
        return quiz;
    }
}
