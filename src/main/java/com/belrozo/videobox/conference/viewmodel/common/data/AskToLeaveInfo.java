package com.belrozo.videobox.conference.viewmodel.common.data;

/**
 * How the meeting screen is to leave when the engine asks it to: the reason, whether to leave now,
 * and what to hand on (an IntegrationLaunchInfo to launch, or a ZMAskToLeaveIntentWrapper for the
 * conference intents).
 */
public class AskToLeaveInfo {
    private int reason;
    private boolean shouldLeave;
    private Object intentWrapper;

    public int getReason() {
        return reason;
    }

    public void setReason(int reason) {
        this.reason = reason;
    }

    public boolean isShouldLeave() {
        return shouldLeave;
    }

    public void setShouldLeave(boolean shouldLeave) {
        this.shouldLeave = shouldLeave;
    }

    public Object getIntentWrapper() {
        return intentWrapper;
    }

    public void setIntentWrapper(Object intentWrapper) {
        this.intentWrapper = intentWrapper;
    }
}
