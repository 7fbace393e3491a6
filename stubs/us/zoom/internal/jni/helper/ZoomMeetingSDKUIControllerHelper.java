package us.zoom.internal.jni.helper;

import com.belrozo.videobox.confmodule.core.ConfMgr;

/**
 * Stand-in for the native SDK's meeting-UI controller (JNI): it checks the domain the app gives
 * for the invitation links (the stand-in makes no invitation link of its own, so the domain is
 * not kept), and sets the running meeting's topic (through ConfMgr). Returns the engine's result
 * codes: 0 success, 2 invalid parameter (not a host name).
 */
public class ZoomMeetingSDKUIControllerHelper {
    private static ZoomMeetingSDKUIControllerHelper instance;

    public static synchronized ZoomMeetingSDKUIControllerHelper getInstance() {
        if (instance == null) {
            instance = new ZoomMeetingSDKUIControllerHelper();
        }
        return instance;
    }

    public int setCustomizedInvitationDomain(String domain) {
        if (!domain.matches("[A-Za-z0-9.-]+")) {
            return 2;
        }
        return 0;
    }

    public int setMeetingTopic(String topic) {
        return ConfMgr.getInstance().setMeetingTopic(topic);
    }
}
