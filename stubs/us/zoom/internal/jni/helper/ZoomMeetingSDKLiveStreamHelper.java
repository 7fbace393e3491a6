package us.zoom.internal.jni.helper;

import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confmodule.core.ConfMgr;

import java.util.ArrayList;
import java.util.List;

import us.zoom.internal.event.SDKConfUIEventHandler;

/**
 * Stand-in for the native SDK's live-stream helper (JNI): the running meeting's live-stream
 * channels, and its one live stream, which the host or a co-host starts and stops. A start raises
 * conf command 51 with 1 (started); a stop raises 51 with 0 (live off), then 54 (ended). There
 * is no streaming server, so no start times out (53). Result codes: 0 success, 1 wrong usage (no
 * stream to stop, or one already running), 3 no permission.
 */
public class ZoomMeetingSDKLiveStreamHelper {
    private static ZoomMeetingSDKLiveStreamHelper instance;

    public static synchronized ZoomMeetingSDKLiveStreamHelper getInstance() {
        if (instance == null) {
            instance = new ZoomMeetingSDKLiveStreamHelper();
        }
        return instance;
    }

    /** The stream key of channel index, or "" when there is none. */
    public String getLiveStreamKey(int index) {
        CmmConfContext ctx = ConfMgr.getInstance().getConfContext();
        List<String> keys = ctx == null ? new ArrayList<String>() : new ArrayList<>(ctx.liveChannels.keySet());
        return index >= 0 && index < keys.size() ? keys.get(index) : "";
    }

    public int startLiveStream(String url, String key, String pageUrl) {
        CmmConfContext ctx = ConfMgr.getInstance().getHostedConfContext();
        if (ctx == null) {
            return 3;
        }
        if (ctx.liveStreamUrl != null) {
            return 1;
        }
        ctx.liveStreamUrl = url;
        SDKConfUIEventHandler.getInstance().onConfStatusChanged2(51, 1);
        return 0;
    }

    public int stopLiveStream() {
        CmmConfContext ctx = ConfMgr.getInstance().getHostedConfContext();
        if (ctx == null) {
            return 3;
        }
        if (ctx.liveStreamUrl == null) {
            return 1;
        }
        ctx.liveStreamUrl = null;
        SDKConfUIEventHandler.getInstance().onConfStatusChanged2(51, 0);
        SDKConfUIEventHandler.getInstance().onConfStatusChanged2(54, 0);
        return 0;
    }
}
