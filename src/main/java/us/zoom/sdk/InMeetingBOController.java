package us.zoom.sdk;

/**
 * The meeting's breakout rooms. Each role helper is handed out while the local user holds that
 * role (see InMeetingBOControllerListener), and is null otherwise.
 */
public interface InMeetingBOController {
    boolean isBOEnabled();

    boolean isInBOMeeting();

    boolean isBOStarted();

    BOStatus getBOStatus();

    IBOCreator getBOCreatorHelper();

    IBOAdmin getBOAdminHelper();

    IBOAssistant getBOAssistantHelper();

    IBOAttendee getBOAttendeeHelper();

    IBOData getBODataHelper();

    void addListener(InMeetingBOControllerListener listener);

    void removeListener(InMeetingBOControllerListener listener);
}
