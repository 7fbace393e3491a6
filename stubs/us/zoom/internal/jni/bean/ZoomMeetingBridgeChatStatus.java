package us.zoom.internal.jni.bean;

/**
 * Stand-in for the native engine's chat status record, which the engine fills before a send and
 * takes back with it: the user the message goes out from.
 */
public class ZoomMeetingBridgeChatStatus {
    public long senderNodeId;
}
