package com.belrozo.videobox.ptapp;

/**
 * Stand-in for the native engine's profile of the signed-in user: e-mail, name, id and the
 * account options that are on. Sign-in is a stand-in that answers "not signed in", so PTApp
 * hands out no profile and none exists; only the engine's getters are declared.
 */
public abstract class PTUserProfile {
    public abstract String getEmail();

    public abstract String getUserName();

    public abstract String getUserID();

    public abstract String getRestrictJoinUserDomains();

    public abstract String getMyTelephoneInfo(String id);

    public abstract MeetingInfoProtos.AvailableDialinCountry getAvailableDiallinCountry(String id);

    public abstract boolean isDisablePSTN(String id);

    public abstract boolean alwaysUseTelephonyAsDefaultAudio(String id);

    public abstract boolean alwaysUseBothAsDefaultAudio(String id);

    public abstract boolean alwaysUse3rdPartyAsDefaultAudio(String id);

    public abstract boolean isDefaultEnableRecording(String id);

    public abstract boolean isDefaultEnableCloudRecording(String id);

    public abstract boolean isEnableCloudRecording(String id);

    public abstract boolean isEnableLocalRecording(String id);

    public abstract boolean alwaysEnableJoinBeforeHostByDefault(String id);

    public abstract boolean hasSelfTelephony(String id);

    public abstract boolean alwaysTurnOnAttendeeVideoByDefault(String id);

    public abstract boolean alwaysTurnOnHostVideoByDefault(String id);

    public abstract boolean isDisablePMI(String id);

    public abstract java.util.List<TemplateItem> getMeetingTemplates(String id);

    public abstract java.util.List<TrackingFieldInfo> getTrackingFields(String id);

    public abstract java.util.List<com.belrozo.videobox.ptapp.dataitem.LoginMeetingAuthItem> getMeetingAuths(String id);

    public abstract java.util.List<String> getDataRegions(String id);
}
