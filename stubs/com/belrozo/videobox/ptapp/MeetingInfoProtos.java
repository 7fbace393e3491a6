package com.belrozo.videobox.ptapp;

/**
 * Stand-in for the native engine's meeting-info records. The stand-in meeting allows phone
 * call-out and room systems (H.323 through the gateway at the meeting's web domain); the web
 * server gives it no topic until its host sets one, and no host name. Its invitation is the topic
 * and the join URL; its webinars need no registration page. Its audio is its own: no third-party
 * telephony.
 */
public class MeetingInfoProtos {
    public static class MeetingInfoProto {
        private final long meetingNumber;
        private final String password;
        private final String joinMeetingUrl;
        private String topic = "";

        public MeetingInfoProto(long meetingNumber, String password, String joinMeetingUrl) {
            this.meetingNumber = meetingNumber;
            this.password = password;
            this.joinMeetingUrl = joinMeetingUrl;
        }

        public String getJoinMeetingUrl() {
            return joinMeetingUrl;
        }

        public String getTopic() {
            return topic;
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

        public long getMeetingNumber() {
            return meetingNumber;
        }

        public String getPassword() {
            return password;
        }

        public void setTopic(String topic) {
            this.topic = topic;
        }

        public String getInviteEmailSubject() {
            return topic;
        }

        public String getInviteEmailContent() {
            return topic + "\n" + joinMeetingUrl;
        }

        public String getWebinarRegUrl() {
            return null;
        }

        public boolean getIsSelfTelephonyOn() {
            return false;
        }

        public String getOtherTeleConfInfo() {
            return null;
        }

        public String getMeetingHostName() {
            return null;
        }
    }

    /**
     * A user the signed-in user may schedule for; no one signs in to the stand-in, so none
     * exists and only the getters are declared.
     */
    public abstract static class AlterHost {
        public abstract String getEmail();

        public abstract String getFirstName();

        public abstract String getLastName();

        public abstract String getPicUrl();

        public abstract long getPmi();
    }

    /** The dial-in countries of the signed-in user's account; none exists, as no one signs in. */
    public abstract static class AvailableDialinCountry {
        public abstract String getHash();

        public abstract boolean getIncludedTollfree();

        public abstract java.util.List<String> getSelectedCountriesList();

        public abstract java.util.List<String> getAllCountriesList();
    }
}
