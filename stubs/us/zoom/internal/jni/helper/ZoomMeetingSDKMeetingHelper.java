package us.zoom.internal.jni.helper;

import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confmodule.core.ConfMgr;
import com.belrozo.videobox.ptapp.MeetingInfoProtos;

/**
 * Stand-in for the native SDK meeting helper (JNI): the running meeting's record and leaving it.
 * The stand-in meeting has no watermark.
 */
public class ZoomMeetingSDKMeetingHelper {
    private static ZoomMeetingSDKMeetingHelper instance;

    public static synchronized ZoomMeetingSDKMeetingHelper getInstance() {
        if (instance == null) {
            instance = new ZoomMeetingSDKMeetingHelper();
        }
        return instance;
    }

    public MeetingInfoProtos.MeetingInfoProto getMeetingItem() {
        CmmConfContext ctx = ConfMgr.getInstance().getConfContext();
        return ctx == null ? null : ctx.getMeetingItem();
    }

    public void exitConf(boolean leaveOnly) {
        ConfMgr.getInstance().leaveConf(leaveOnly);
    }

    public boolean isShowWaterMark() {
        return false;
    }
}
