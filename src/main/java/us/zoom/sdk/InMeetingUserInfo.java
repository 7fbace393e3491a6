package us.zoom.sdk;

/**
 * What the SDK tells an app of a meeting participant: its id, name and role.
 */
public class InMeetingUserInfo {
    private final long userId;

    private final String userName;

    private final InMeetingUserRole role;

    public InMeetingUserInfo(long userId, String userName, InMeetingUserRole role) {
        this.userId = userId;
        this.userName = userName;
        this.role = role;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public InMeetingUserRole getInMeetingUserRole() {
        return role;
    }

    public enum InMeetingUserRole {
        USERROLE_HOST,
        USERROLE_COHOST,
        USERROLE_PANELIST,
        USERROLE_ATTENDEE
    }
}
