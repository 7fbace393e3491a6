package us.zoom.internal.jni.bean;

import us.zoom.sdk.MeetingParameter;

/**
 * Stand-in for the native engine's meeting-parameter record, raised while joining.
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
