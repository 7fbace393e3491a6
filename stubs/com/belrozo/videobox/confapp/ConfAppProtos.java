package com.belrozo.videobox.confapp;

/**
 * Stand-in for the native engine's conference records (protocol buffers), each a snapshot taken
 * when asked: a user's audio, share and video status, a caption line, and the user whose share is
 * shown.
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

    /** A user's video: whether it is sent, and the far-end control its camera allows (0 none). */
    public static class CmmVideoStatus {
        private final boolean isSending;

        public boolean getIsSending() {
            return isSending;
        }

        private final int camFecc;

        public CmmVideoStatus(boolean isSending, int camFecc) {
            this.isSending = isSending;
            this.camFecc = camFecc;
        }

        public int getCamFecc() {
            return camFecc;
        }
    }

    /** A caption line. */
    public static class CCMessage {
        private final String content;

        public CCMessage(String content) {
            this.content = content;
        }

        public String getContent() {
            return content;
        }
    }

    /** The user whose share is shown. */
    public static class ActiveShareUserInfo {
        private final long activeUserID;

        public ActiveShareUserInfo(long activeUserID) {
            this.activeUserID = activeUserID;
        }

        public long getActiveUserID() {
            return activeUserID;
        }
    }
}
