/*
 * Start-meeting fields its subclasses share: meeting number and vanity ID.
 */
package us.zoom.sdk;

public abstract class StartMeetingParams {
    public String meetingNo;
    public String vanityID;
}
