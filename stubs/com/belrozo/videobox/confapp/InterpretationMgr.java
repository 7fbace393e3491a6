package com.belrozo.videobox.confapp;

/**
 * Stand-in for the native engine's interpretation of the running meeting: whether the host
 * started it, and the language the local user speaks in it (-1 none). Starting and stopping raise
 * the interpretation events; a language the interpreters no longer offer is dropped with its event.
 */
public class InterpretationMgr {
    private boolean started;
    private int participantActiveLan = -1;

    /** The host starts or stops interpretation. */
    public void setStarted(boolean started) {
        if (this.started != started) {
            this.started = started;
            InterpretationSinkUI.getInstance().dispatchInterpretationStart(started);
        }
    }

    public boolean isInterpretationStarted() {
        return started;
    }

    public int getParticipantActiveLan() {
        return participantActiveLan;
    }

    public void setParticipantActiveLan(int language) {
        participantActiveLan = language;
    }

    /** The interpreters of the local user's language left: the engine drops the language. */
    public void dropParticipantActiveLan() {
        if (participantActiveLan != -1) {
            InterpretationSinkUI.getInstance().dispatchParticipantActiveLanInvalid();
        }
    }
}
