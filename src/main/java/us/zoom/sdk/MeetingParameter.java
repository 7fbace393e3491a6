package us.zoom.sdk;

/**
 * The facts of the meeting being joined, handed to MeetingServiceListener.onMeetingParameterNotification.
 */
public class MeetingParameter {
    public long meeting_number;
    public String meeting_topic;
    public String meeting_host;
}
