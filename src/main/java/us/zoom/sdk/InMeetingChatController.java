package us.zoom.sdk;

/**
 * The meeting's chat: sending to a group or to one user, who attendees may chat with, and the
 * chat's legal notice.
 */
public interface InMeetingChatController {
    /** Who attendees of a meeting may chat with. */
    enum MobileRTCMeetingChatPriviledge {
        No_One,
        Host_Only,
        Everyone_Publicly,
        Everyone_Publicly_And_Privately
    }

    /** Who attendees of a webinar may chat with. */
    enum MobileRTCWebinarChatPriviledge {
        No_One,
        All_Panelists,
        All_Panelists_And_Attendees
    }

    /** The groups a message can go to: everyone, a webinar's panelists, the waiting room. */
    enum MobileRTCChatGroup {
        MobileRTCChatGroup_All,
        MobileRTCChatGroup_Panelists,
        MobileRTCChatGroup_SilentModeUsers
    }

    boolean changeAttendeeChatPriviledge(MobileRTCMeetingChatPriviledge priviledge);

    boolean allowAttendeeChat(MobileRTCWebinarChatPriviledge priviledge);

    String getChatLegalNoticesExplained();

    String getChatLegalNoticesPrompt();

    boolean isChatDisabled();

    boolean isPrivateChatDisabled();

    boolean isMeetingChatLegalNoticeAvailable();

    MobileRTCSDKError sendChatToGroup(MobileRTCChatGroup group, String content);

    MobileRTCSDKError sendChatToUser(long userId, String content);
}
