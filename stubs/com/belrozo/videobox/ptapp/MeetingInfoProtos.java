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

    /** A user the signed-in user may schedule for; the stand-in has none, as no one signs in. */
    public static class AlterHost {
        private final String email;
        private final String firstName;
        private final String lastName;
        private final String picUrl;
        private final long pmi;

        public AlterHost(String email, String firstName, String lastName, String picUrl, long pmi) {
            this.email = email;
            this.firstName = firstName;
            this.lastName = lastName;
            this.picUrl = picUrl;
            this.pmi = pmi;
        }

        public String getEmail() {
            return email;
        }

        public String getFirstName() {
            return firstName;
        }

        public String getLastName() {
            return lastName;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public long getPmi() {
            return pmi;
        }
    }

    /** The dial-in countries of the signed-in user's account. */
    public static class AvailableDialinCountry {
        private final String hash;
        private final boolean includedTollfree;
        private final java.util.List<String> selectedCountries;
        private final java.util.List<String> allCountries;

        public AvailableDialinCountry(String hash, boolean includedTollfree, java.util.List<String> selectedCountries,
                                      java.util.List<String> allCountries) {
            this.hash = hash;
            this.includedTollfree = includedTollfree;
            this.selectedCountries = selectedCountries;
            this.allCountries = allCountries;
        }

        public String getHash() {
            return hash;
        }

        public boolean getIncludedTollfree() {
            return includedTollfree;
        }

        public java.util.List<String> getSelectedCountriesList() {
            return selectedCountries;
        }

        public java.util.List<String> getAllCountriesList() {
            return allCountries;
        }
    }
}
