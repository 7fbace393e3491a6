package us.zoom.sdk;

/**
 * Answers the meeting's prompts while joining: password and name, webinar registration, another
 * meeting still running.
 */
public interface InMeetingEventHandler {
    boolean endOtherMeeting();

    void setMeetingNamePassword(String password, String name);

    void setRegisterWebinarInfo(String name, String email, boolean register);
}
