package us.zoom.internal.jni.helper;

import com.belrozo.videobox.confmodule.core.ConfMgr;

import us.zoom.confapp.SDKCmmConfStatus;

/**
 * Stand-in for the native SDK webinar helper (JNI): the running webinar's settings, from ConfMgr.
 */
public class ZoomMeetingSDKWebinarHelper {
    private static ZoomMeetingSDKWebinarHelper instance;

    public static synchronized ZoomMeetingSDKWebinarHelper getInstance() {
        if (instance == null) {
            instance = new ZoomMeetingSDKWebinarHelper();
        }
        return instance;
    }

    /** Attendees may chat unless the host lets them chat with no one (privilege 4). */
    public boolean isAttendeeChatAllowed() {
        SDKCmmConfStatus status = ConfMgr.getInstance().getConfStatusObj();
        return status != null && status.getAttendeeChatPriviledge() != 4;
    }
}
