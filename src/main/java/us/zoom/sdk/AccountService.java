/*
 * A read-only view of the signed-in account: each method is a getter without arguments, covering
 * the account's identity, its meeting defaults and which features it supports, and nothing here
 * changes the account.
 */
package us.zoom.sdk;

import java.util.List;

/**
 * Facts of the signed-in account; ZoomSDK.getAccountService() hands it out while signed in.
 */
public interface AccountService {
    String getAccountEmail();

    String getAccountName();

    MobileRTCDialinCountry getAvailableDialInCountry();

    /**
     * Each entry is a user this account may schedule for, with email, names and pmi.
     */
    List<Alternativehost> getCanScheduleForUsersList();

    MeetingItem.AudioType getDefaultAudioOption();

    MeetingItem.AutoRecordType getDefaultAutoRecordType();

    List<String> getDefaultCanJoinUserSpecifiedDomains();

    String getDefaultThirdPartyAudioInfo();

    boolean isCloudRecordingSupported();

    boolean isEnableJoinBeforeHostByDefault();

    boolean isHostMeetingInChinaFeatureOn();

    boolean isLocalRecordingSupported();

    boolean isSignedInUserMeetingOn();

    boolean isSpecifiedDomainsCanJoinFeatureOn();

    boolean isTelephonySupported();

    boolean isThirdPartyAudioSupported();

    boolean isTurnOnAttendeeVideoByDefault();

    boolean isTurnOnHostVideoByDefault();
}
