package us.zoom.internal.jni.helper;

import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confmodule.core.ConfMgr;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the native SDK's app-signal helper (JNI): the apps that have access to the running
 * meeting's content (ConfMgr.addActiveApp). Their notice (AAN) is there while one has.
 */
public class ZoomMeetingSDKAppSignalHelper {
    private static ZoomMeetingSDKAppSignalHelper instance;

    public static synchronized ZoomMeetingSDKAppSignalHelper getInstance() {
        if (instance == null) {
            instance = new ZoomMeetingSDKAppSignalHelper();
        }
        return instance;
    }

    public boolean isAanSupported() {
        return !getActiveApps().isEmpty();
    }

    public List<String> getActiveApps() {
        CmmConfContext ctx = ConfMgr.getInstance().getConfContext();
        return ctx == null ? new ArrayList<String>() : new ArrayList<>(ctx.activeApps);
    }
}
