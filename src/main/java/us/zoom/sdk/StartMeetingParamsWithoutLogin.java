/*
 * Start parameters that add user type, user ID, access token and display name.
 */
package us.zoom.sdk;

public class StartMeetingParamsWithoutLogin extends StartMeetingParams {
    /** 0 to 4, or -1. */
    public int userType;
    public String userId;
    public String zoomAccessToken;
    public String displayName;
}
