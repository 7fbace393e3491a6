/*
 * Immutable pair of prompt flags fixed by the constructor; unlike ArchiveHandleInfo it carries no
 * options, only whether to prompt now and whether to show the disclaimer.
 */
package com.belrozo.videobox.conference.viewmodel.common.info;

/**
 * A request to refresh the archive status.
 */
public class ArchiveRefreshInfo {
    private final boolean needPromptNow;
    private final boolean needPromptDisclaimer;

    public ArchiveRefreshInfo(boolean needPromptNow, boolean needPromptDisclaimer) {
        this.needPromptNow = needPromptNow;
        this.needPromptDisclaimer = needPromptDisclaimer;
    }

    public boolean isNeedPromptNow() {
        return needPromptNow;
    }

    public boolean isNeedPromptDisclaimer() {
        return needPromptDisclaimer;
    }
}
