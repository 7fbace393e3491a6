package us.zoom.internal.jni.helper;

import com.belrozo.videobox.confmodule.core.ConfMgr;

import java.util.List;

/**
 * Stand-in for the native SDK video helper (JNI): the local user's video and the host's video
 * order, through ConfMgr. Every meeting of the stand-in's server supports following the host's
 * order.
 */
public class ZoomMeetingSDKVideoHelper {
    private static ZoomMeetingSDKVideoHelper instance;

    public static synchronized ZoomMeetingSDKVideoHelper getInstance() {
        if (instance == null) {
            instance = new ZoomMeetingSDKVideoHelper();
        }
        return instance;
    }

    public int muteMyVideo(boolean mute) {
        return ConfMgr.getInstance().muteMyVideo(mute);
    }

    public List<Long> getVideoOrderList() {
        return ConfMgr.getInstance().getVideoOrder();
    }

    public boolean isFollowHostVideoOrderOn() {
        return ConfMgr.getInstance().isFollowHostVideoOrder();
    }

    public boolean isSupportFollowHostVideoOrder() {
        return ConfMgr.getInstance().getConfContext() != null;
    }
}
