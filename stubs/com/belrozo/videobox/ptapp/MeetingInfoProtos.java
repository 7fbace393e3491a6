package com.belrozo.videobox.ptapp;

/**
 * Stand-in for the native engine's meeting-info records. The stand-in meeting allows phone
 * call-out and room systems (H.323 through the gateway at the meeting's web domain); the web
 * server gives it no topic.
 */
public class MeetingInfoProtos {
    public static class MeetingInfoProto {
        private final String joinMeetingUrl;

        public MeetingInfoProto(String joinMeetingUrl) {
            this.joinMeetingUrl = joinMeetingUrl;
        }

        public String getJoinMeetingUrl() {
            return joinMeetingUrl;
        }

        public String getTopic() {
            return "";
        }

        public int getSupportCallOutType() {
            return 1;
        }

        public boolean getTelephonyOff() {
            return false;
        }

        public boolean getIsH323Enabled() {
            return true;
        }
    }
}
