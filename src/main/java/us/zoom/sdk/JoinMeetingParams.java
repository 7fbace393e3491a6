/*
 * Public fields naming the meeting to join and the user's display name.
 */
package us.zoom.sdk;

public class JoinMeetingParams {
    public String meetingNo;
    public String vanityID;
    public String displayName;
    public String password;
    public String webinarToken;
}
