package com.belrozo.videobox.conference.model.data;

/**
 * The answer to a cloud-recording privilege check: 0 when the user may record, and whether the
 * account's storage has room.
 */
public class CmrPrivilegeResult {
    private final int result;
    private final boolean storageAvailable;

    public CmrPrivilegeResult(int result, boolean storageAvailable) {
        this.result = result;
        this.storageAvailable = storageAvailable;
    }

    public int getResult() {
        return result;
    }

    public boolean isStorageAvailable() {
        return storageAvailable;
    }
}
