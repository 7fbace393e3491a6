package com.belrozo.videobox.confapp;

/**
 * Stand-in for the native engine's conference records (protocol buffers): a user's state as the
 * engine reports it, a snapshot taken when asked.
 */
public class ConfAppProtos {
    /** A user's audio: the type (0 VoIP, 1 telephone, 2 none) and whether it is muted. */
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

    /** A sharing user's share: whether this device receives it. */
    public static class CmmShareStatus {
        private final boolean isReceiving;

        public CmmShareStatus(boolean isReceiving) {
            this.isReceiving = isReceiving;
        }

        public boolean getIsReceiving() {
            return isReceiving;
        }
    }

    public static class CmmVideoStatus {
        private final boolean isSending;

        public CmmVideoStatus(boolean isSending) {
            this.isSending = isSending;
        }

        public boolean getIsSending() {
            return isSending;
        }
    }
}
