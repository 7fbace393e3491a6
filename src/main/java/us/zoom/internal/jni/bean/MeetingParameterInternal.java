package us.zoom.internal.jni.bean;

import us.zoom.sdk.MeetingParameter;

/**
 * The facts of the meeting being joined as the engine raises them (conf command "meeting
 * parameter"), and their conversion to the SDK's MeetingParameter for the app.
 */
public class MeetingParameterInternal {
    private final long meetingNumber;
    private final String topic;
    private final String host;

    public MeetingParameterInternal(long meetingNumber, String topic, String host) {
        this.meetingNumber = meetingNumber;
        this.topic = topic;
        this.host = host;
    }

    public MeetingParameter convert() {
        MeetingParameter p = new MeetingParameter();
        p.meeting_number = meetingNumber;
        p.meeting_topic = topic;
        p.meeting_host = host;
        return p;
    }
}
