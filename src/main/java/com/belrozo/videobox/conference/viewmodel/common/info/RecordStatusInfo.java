package com.belrozo.videobox.conference.viewmodel.common.info;

/**
 * The meeting's recording: in progress, being recorded, cloud recording connecting or paused, and
 * whether only the host may record to the cloud.
 */
public class RecordStatusInfo {
    private final boolean recordingInProgress;
    private final boolean beingRecorded;
    private final boolean cmrConnecting;
    private final boolean cmrPaused;
    private final boolean hostOnlyCmr;

    public RecordStatusInfo(boolean recordingInProgress, boolean beingRecorded, boolean cmrConnecting, boolean cmrPaused, boolean hostOnlyCmr) {
        this.recordingInProgress = recordingInProgress;
        this.beingRecorded = beingRecorded;
        this.cmrConnecting = cmrConnecting;
        this.cmrPaused = cmrPaused;
        this.hostOnlyCmr = hostOnlyCmr;
    }

    public boolean isRecordingInProgress() {
        return recordingInProgress;
    }

    public boolean isBeingRecorded() {
        return beingRecorded;
    }

    public boolean isCmrConnecting() {
        return cmrConnecting;
    }

    public boolean isCmrPaused() {
        return cmrPaused;
    }

    public boolean isHostOnlyCmr() {
        return hostOnlyCmr;
    }
}
