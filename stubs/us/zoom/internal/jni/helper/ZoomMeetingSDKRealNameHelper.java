package us.zoom.internal.jni.helper;

import com.belrozo.videobox.confmodule.core.ConfMgr;

/**
 * Stand-in for the native SDK's real-name check (JNI) of meetings that need a verified phone:
 * retrieving sends a code to the phone, verifying needs that code and a name and lets the user
 * into the meeting, and cancelling leaves it. The stand-in has no SMS gateway: the six-digit code it makes up for each
 * request is what the phone would receive (getLastSentCode).
 */
public class ZoomMeetingSDKRealNameHelper {
    private static ZoomMeetingSDKRealNameHelper instance;

    private String sentCode;

    public static synchronized ZoomMeetingSDKRealNameHelper getInstance() {
        if (instance == null) {
            instance = new ZoomMeetingSDKRealNameHelper();
        }
        return instance;
    }

    public boolean retrieve(String countryCode, String phoneNumber) {
        if (countryCode == null || phoneNumber == null || !phoneNumber.matches("\\d{6,15}")) {
            return false;
        }
        sentCode = String.format(java.util.Locale.ROOT, "%06d", new java.util.Random().nextInt(1000000));
        return true;
    }

    public String getLastSentCode() {
        return sentCode;
    }

    public boolean verify(String code, String firstName, String lastName) {
        boolean verified = sentCode != null && sentCode.equals(code) && firstName != null && !firstName.isEmpty()
                && lastName != null && !lastName.isEmpty();
        if (verified) {
            ConfMgr.getInstance().realNameVerified();
        }
        return verified;
    }

    public boolean cancelAndLeaveMeeting() {
        sentCode = null;
        if (ConfMgr.getInstance().getConfContext() == null) {
            return false;
        }
        ConfMgr.getInstance().leaveConf(true);
        return true;
    }
}
