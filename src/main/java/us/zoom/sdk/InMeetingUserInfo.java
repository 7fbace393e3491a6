package us.zoom.sdk;

/**
 * What the SDK tells an app of a meeting participant.
 */
public class InMeetingUserInfo {
    private final long userId;
    private final String userName;

    public InMeetingUserInfo(long userId, String userName) {
        this.userId = userId;
        this.userName = userName;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }
}
