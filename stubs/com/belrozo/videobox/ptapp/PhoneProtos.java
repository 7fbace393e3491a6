package com.belrozo.videobox.ptapp;

/**
 * Stand-in for the PBX phone engine's records: the server's answer to starting or stopping a
 * call's live transcription.
 */
public class PhoneProtos {
    private PhoneProtos() {
    }

    /** The server's answer to starting (action 1) or stopping (action 2) a call's live transcription; error code 0 is success. */
    public static class CmmSIPCallLiveTranscriptionResultProto {
        private final int errorCode;
        private final int action;
        private final int asrEngineType;

        public CmmSIPCallLiveTranscriptionResultProto(int errorCode, int action, int asrEngineType) {
            this.errorCode = errorCode;
            this.action = action;
            this.asrEngineType = asrEngineType;
        }

        public int getErrorCode() {
            return errorCode;
        }

        public int getAction() {
            return action;
        }

        public int getAsrEngineType() {
            return asrEngineType;
        }
    }
}
