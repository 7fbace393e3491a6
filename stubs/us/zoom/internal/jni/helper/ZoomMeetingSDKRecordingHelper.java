package us.zoom.internal.jni.helper;

import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confmodule.core.ConfMgr;

import us.zoom.internal.event.SDKConfUIEventHandler;
import us.zoom.internal.event.SDKCustomEventHandler;

/**
 * Stand-in for the native SDK's recording helper (JNI): the running meeting's cloud recording,
 * which its host or a co-host starts, pauses, resumes and stops. Each change raises the record
 * status notice for the cloud (0 recording, 1 stopped, 3 paused), and a start or a stop the
 * meeting's recording status (conf command 85). Starting a recording counts as
 * agreeing to its disclaimer for the rest of the meeting. Result codes: 0 success, 1 wrong usage
 * (the recording is not in the state the call needs), 3 no permission.
 */
public class ZoomMeetingSDKRecordingHelper {
    private static ZoomMeetingSDKRecordingHelper instance;

    public static synchronized ZoomMeetingSDKRecordingHelper getInstance() {
        if (instance == null) {
            instance = new ZoomMeetingSDKRecordingHelper();
        }
        return instance;
    }

    /** The local user may record the meeting to the cloud. */
    public boolean isCloudRecordEnabled() {
        return ConfMgr.getInstance().getHostedConfContext() != null;
    }

    public boolean isCloudRecordInProgress() {
        CmmConfContext ctx = ConfMgr.getInstance().getConfContext();
        return ctx != null && ctx.cloudRecording && !ctx.cloudRecordingPaused;
    }

    public boolean isCloudRecordPaused() {
        CmmConfContext ctx = ConfMgr.getInstance().getConfContext();
        return ctx != null && ctx.cloudRecordingPaused;
    }

    public boolean isRecordingMeetingOnCloud() {
        CmmConfContext ctx = ConfMgr.getInstance().getConfContext();
        return ctx != null && ctx.cloudRecording;
    }

    public int startCloudRecord() {
        CmmConfContext ctx = ConfMgr.getInstance().getHostedConfContext();
        if (ctx == null || ctx.cloudRecording) {
            return ctx == null ? 3 : 1;
        }
        ctx.recordingDisclaimerAgreed = true;
        return record(ctx, true, false, 0);
    }

    public int stopCloudRecord() {
        CmmConfContext ctx = ConfMgr.getInstance().getHostedConfContext();
        return ctx == null ? 3 : !ctx.cloudRecording ? 1 : record(ctx, false, false, 1);
    }

    public int pauseCloudRecord() {
        CmmConfContext ctx = ConfMgr.getInstance().getHostedConfContext();
        return ctx == null ? 3 : !ctx.cloudRecording || ctx.cloudRecordingPaused ? 1 : record(ctx, true, true, 3);
    }

    public int resumeCloudRecord() {
        CmmConfContext ctx = ConfMgr.getInstance().getHostedConfContext();
        return ctx == null ? 3 : !ctx.cloudRecordingPaused ? 1 : record(ctx, true, false, 0);
    }

    private static int record(CmmConfContext ctx, boolean recording, boolean paused, int status) {
        boolean startsOrStops = ctx.cloudRecording != recording;
        ctx.cloudRecording = recording;
        ctx.cloudRecordingPaused = paused;
        SDKCustomEventHandler.getInstance().onConfCmd_RecordStatus_Notification(false, status);
        if (startsOrStops) {
            SDKConfUIEventHandler.getInstance().onConfStatusChanged2(85, recording ? 1 : 0);
        }
        return 0;
    }
}
