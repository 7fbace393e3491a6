/*
 * Declares the meeting lifecycle. Joins use JoinMeetingParams and JoinMeetingOptions, and starts
 * use StartMeetingParams or the instant form; each returns an int. It also covers leave, pause,
 * resume and return to the meeting, status queries, dial-out and the room-system helper.
 * MeetingServiceListener and DialOutStatusListener objects each register through their own add and
 * remove pair.
 */
package us.zoom.sdk;

import android.content.Context;

/**
 * Joins, starts and leaves meetings and reports their status; ZoomSDK.getMeetingService() hands it out.
 */
public interface MeetingService {
    void addDialOutListener(DialOutStatusListener listener);

    void addListener(MeetingServiceListener listener);

    boolean cancelDialOut(boolean rtcAudio);

    void configDSCP(int audioDscp, int videoDscp, boolean reset);

    boolean dialOutUser(String phoneNumber, String name, boolean rtcAudio);

    String getCurrentMeetingUrl();

    String getCurrentRtcMeetingID();

    long getCurrentRtcMeetingNumber();

    InviteRoomSystemHelper getInviteRoomSystemHelper();

    MeetingStatus getMeetingStatus();

    WebinarRegistLegalNoticeContent getWebinarRegistrationLegalNoticesExplained();

    String getWebinarRegistrationLegalNoticesPrompt();

    boolean handZoomWebUrl(String zoomwebUrl);

    boolean isCurrentMeetingHost();

    boolean isCurrentMeetingLocked();

    boolean isDialOutInProgress();

    boolean isDialoutSupported();

    boolean isInviteRoomSystemSupported();

    /**
     * Takes the JoinMeetingOptions subtype, while both start calls take the base MeetingOptions.
     */
    int joinMeetingWithParams(Context context, JoinMeetingParams param, JoinMeetingOptions options);

    void leaveCurrentMeeting(boolean endMeeting);

    void notifyVideoConfInstanceDestroyed();

    void pauseCurrentMeeting();

    void removeDialOutListener(DialOutStatusListener listener);

    void removeListener(MeetingServiceListener listener);

    void removeMeetingNotification(Context context);

    void resumeCurrentMeeting();

    void returnToMeeting(Context context);

    /**
     * The instant start needs no params object, only a Context and options.
     */
    int startInstantMeeting(Context context, MeetingOptions options);

    int startMeetingWithParams(Context context, StartMeetingParams param, MeetingOptions options);

    boolean tryRetrieveMicrophone();
}
