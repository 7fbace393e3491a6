package com.belrozo.videobox.sip;

/**
 * Stand-in for the PBX phone engine's answer to starting end-to-end encryption on a call; result
 * code 0 is success.
 */
public class E2EEStartResult {
    private final int resultCode;

    public E2EEStartResult(int resultCode) {
        this.resultCode = resultCode;
    }

    public int getResultCode() {
        return resultCode;
    }
}
