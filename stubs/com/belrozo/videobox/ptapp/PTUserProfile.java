package com.belrozo.videobox.ptapp;

import java.util.Set;

/**
 * Stand-in for the native engine's profile of the signed-in user: e-mail, name, id and the
 * account options that are on. Sign-in is a stand-in that answers "not signed in", so PTApp
 * hands out no profile.
 */
public class PTUserProfile {
    private final String email;
    private final String userName;
    private final String userId;
    private final Set<String> optionsOn;

    public PTUserProfile(String email, String userName, String userId, Set<String> optionsOn) {
        this.email = email;
        this.userName = userName;
        this.userId = userId;
        this.optionsOn = optionsOn;
    }

    public String getEmail() {
        return email;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserID() {
        return userId;
    }

    public String getRestrictJoinUserDomains() {
        return null;
    }

    public String getMyTelephoneInfo(String id) {
        return null;
    }

    public MeetingInfoProtos.AvailableDialinCountry getAvailableDiallinCountry(String id) {
        return null;
    }

    private boolean on(String option, String id) {
        return userId.equals(id) && optionsOn.contains(option);
    }

    public boolean isDisablePSTN(String id) { return on("disablePSTN", id); }
    public boolean alwaysUseTelephonyAsDefaultAudio(String id) { return on("telephonyAudio", id); }
    public boolean alwaysUseBothAsDefaultAudio(String id) { return on("bothAudio", id); }
    public boolean alwaysUse3rdPartyAsDefaultAudio(String id) { return on("thirdPartyAudio", id); }
    public boolean isDefaultEnableRecording(String id) { return on("autoRecording", id); }
    public boolean isDefaultEnableCloudRecording(String id) { return on("autoCloudRecording", id); }
    public boolean isEnableCloudRecording(String id) { return on("cloudRecording", id); }
    public boolean isEnableLocalRecording(String id) { return on("localRecording", id); }
    public boolean alwaysEnableJoinBeforeHostByDefault(String id) { return on("joinBeforeHost", id); }
    public boolean hasSelfTelephony(String id) { return on("selfTelephony", id); }
    public boolean alwaysTurnOnAttendeeVideoByDefault(String id) { return on("attendeeVideo", id); }
    public boolean alwaysTurnOnHostVideoByDefault(String id) { return on("hostVideo", id); }
    public boolean isDisablePMI(String id) { return on("disablePMI", id); }
}
