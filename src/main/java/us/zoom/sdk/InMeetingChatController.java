package us.zoom.sdk;

/**
 * The meeting's chat.
 */
public interface InMeetingChatController {
    /** Whom attendees may chat with in a webinar. */
    enum MobileRTCWebinarChatPriviledge {
        No_One,
        All_Panelists,
        All_Panelists_And_Attendees
    }

    /** Whom participants may chat with in a meeting. */
    enum MobileRTCMeetingChatPriviledge {
        No_One,
        Host_Only,
        Everyone_Publicly,
        Everyone_Publicly_And_Privately
    }
}
