package com.belrozo.videobox.conference.model.data;

import androidx.annotation.NonNull;

/**
 * The engine's check of the meeting password the user typed before joining.
 */
public class PasswordValidateResult {
    private final boolean needConfirmed;
    private final boolean success;

    public PasswordValidateResult(boolean needConfirmed, boolean success) {
        this.needConfirmed = needConfirmed;
        this.success = success;
    }

    @NonNull
    @Override
    public String toString() {
        return "PasswordValidateResult{needConfirmed=" + needConfirmed + ", success=" + success + "}";
    }
}
