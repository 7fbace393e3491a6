package com.belrozo.videobox.conference.viewmodel.common.info;

/**
 * The meeting cannot archive: whether to prompt now, and the archive options.
 */
public class ArchiveErrorInfo {
    private final boolean needPromptNow;
    private final long archiveOptions;

    public ArchiveErrorInfo(boolean needPromptNow, long archiveOptions) {
        this.needPromptNow = needPromptNow;
        this.archiveOptions = archiveOptions;
    }

    public boolean isNeedPromptNow() {
        return needPromptNow;
    }

    public long getArchiveOptions() {
        return archiveOptions;
    }
}
