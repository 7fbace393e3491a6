package us.zoom.sdk;

/**
 * A change of the meeting's share, as InMeetingShareListener.onSharingStatus reports it.
 */
public enum SharingStatus {
    Sharing_Self_Send_Begin,
    Sharing_Self_Send_End,
    Sharing_Other_Share_Begin,
    Sharing_Other_Share_End,
    Sharing_View_Other_Sharing,
    Sharing_Pause,
    Sharing_Resume
}
