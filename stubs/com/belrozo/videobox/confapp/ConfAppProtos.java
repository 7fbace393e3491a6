package com.belrozo.videobox.confapp;

/**
 * Stand-in for the native engine's conference records: snapshots of a user's video and audio
 * state, as the engine hands them out.
 */
public class ConfAppProtos {
    public static class CmmVideoStatus {
        private final boolean isSending;

        public CmmVideoStatus(boolean isSending) {
            this.isSending = isSending;
        }

        public boolean getIsSending() {
            return isSending;
        }
    }

    public static class CmmAudioStatus {
        private final long audiotype;
        private final boolean isMuted;

        public CmmAudioStatus(long audiotype, boolean isMuted) {
            this.audiotype = audiotype;
            this.isMuted = isMuted;
        }

        public long getAudiotype() {
            return audiotype;
        }

        public boolean getIsMuted() {
            return isMuted;
        }
    }
}
