/*
 * Mutable holder for the archive state the meeting screen acts on, set field by field; a fresh
 * instance has options of 0 and both flags false.
 */
package com.belrozo.videobox.conference.viewmodel.common.info;

/**
 * The meeting archives: its options, whether to show the disclaimer, and that it runs.
 */
public class ArchiveHandleInfo {
    /**
     * A long, like the options carried by ArchiveErrorInfo, so the same value passes between them
     * unchanged.
     */
    private long archiveOptions;
    private boolean needPromptDisclaimer;
    private boolean inProgress;

    public long getArchiveOptions() {
        return archiveOptions;
    }

    public void setArchiveOptions(long archiveOptions) {
        this.archiveOptions = archiveOptions;
    }

    public boolean isNeedPromptDisclaimer() {
        return needPromptDisclaimer;
    }

    public void setNeedPromptDisclaimer(boolean needPromptDisclaimer) {
        this.needPromptDisclaimer = needPromptDisclaimer;
    }

    public boolean isInProgress() {
        return inProgress;
    }

    public void setInProgress(boolean inProgress) {
        this.inProgress = inProgress;
    }
}
