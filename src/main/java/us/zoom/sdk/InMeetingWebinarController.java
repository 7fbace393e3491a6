/*
 * Declares a webinar host's controls: promoting an attendee to panelist and back, letting an
 * attendee talk, and letting panelists start video, each answered with a MobileRTCSDKError. The
 * matching results and notifications are declared on InMeetingWebinarListener.
 */
package us.zoom.sdk;

import us.zoom.androidlib.util.IListener;

/**
 * A webinar's host controls: panelists and attendees, who may talk, panelists' video.
 */
public interface InMeetingWebinarController {
    interface InMeetingWebinarListener extends IListener {
        void onSelfAllowTalkNotification();

        void onSelfDisallowTalkNotification();

        void onAllowAttendeeChatResult();

        void onDisallowAttendeeChatResult();

        /**
         * Promotion results arrive as a long code, while onAttendeePromoteConfirmResult separately
         * reports whether the user agreed.
         */
        void onPromptAttendee2PanelistResult(long result);

        void onDepromptPanelist2AttendeeResult(long result);

        void onAllowPanelistStartVideoNotification();

        void onDisallowPanelistStartVideoNotification();

        void onAttendeeAudioStatusNotification(long userId, boolean canTalk, boolean disallowTalk);

        void onAttendeePromoteConfirmResult(boolean agree, long userId);
    }

    void addListener(InMeetingWebinarListener listener);

    void removeListener(InMeetingWebinarListener listener);

    MobileRTCSDKError promptAttendee2Panelist(long userId);

    MobileRTCSDKError depromptPanelist2Attendee(long userId);

    MobileRTCSDKError allowAttendeeTalk(long userId);

    MobileRTCSDKError disAllowAttendeeTalk(long userId);

    MobileRTCSDKError allowPanelistStartVideo();

    MobileRTCSDKError disallowPanelistStartVideo();

    boolean isAllowAttendeeChat();

    boolean isAllowPanellistStartVideo();

    boolean isSupportAttendeeTalk();
}
