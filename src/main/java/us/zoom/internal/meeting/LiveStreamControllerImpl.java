/*
 * Exposes live-stream control for an ongoing meeting. It checks that a meeting is in progress,
 * validates arguments, forwards start and stop requests to the native live-stream helper and
 * converts the helper's integer results into SDK error values. Channel listing pairs each stream
 * key from the live-stream helper with the URL that the conference context holds for that key.
 * Conference status events arrive through a listener registered with the shared UI event handler
 * at construction. They are translated into status callbacks for every registered live-stream
 * listener.
 */
package us.zoom.internal.meeting;

import android.text.TextUtils;

import com.belrozo.videobox.confapp.CmmConfContext;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.data.ListenerList;
import us.zoom.androidlib.util.IListener;
import us.zoom.confapp.SDKCmmConfStatus;
import us.zoom.internal.event.SDKConfUIEventHandler;
import us.zoom.internal.helper.MeetingStateHelper;
import us.zoom.internal.helper.SDKErrorConverter;
import us.zoom.internal.jni.helper.ZoomMeetingSDKBridgeHelper;
import us.zoom.internal.jni.helper.ZoomMeetingSDKLiveStreamHelper;
import us.zoom.sdk.InMeetingLiveStreamController;
import us.zoom.sdk.MobileRTCSDKError;

class LiveStreamControllerImpl implements InMeetingLiveStreamController {

    /**
     * Only onConfStatusChanged2 is overridden here, and it delegates to the private mapper below,
     * which has access to this controller's listener list.
     */
    private SDKConfUIEventHandler.ISDKConfUIListener uiListener = new SDKConfUIEventHandler.SimpleSDKConfUIListener() {

        @Override
        public boolean onConfStatusChanged2(int event, long value) {
            return LiveStreamControllerImpl.this.onConfStatusChanged(event, value);
        }
    };

    /**
     * Holds the live-stream listeners; onConfStatusChanged casts every entry to
     * InMeetingLiveStreamListener without checking, which matches the type addListener accepts.
     */
    private ListenerList listenerList = new ListenerList();

    public LiveStreamControllerImpl() {
        // Registration happens in the constructor, so each controller instance adds its own UI
        // listener to the shared handler.
        SDKConfUIEventHandler.getInstance().addListener(uiListener);
    }

    @Override
    public void addListener(InMeetingLiveStreamListener listener) {
        listenerList.add(listener);
    }

    @Override
    public List<LiveStreamChannel> getLiveStreamChannels() {
        // Returns null, not an empty list, when no meeting is active or when the conference
        // context or status object is unavailable. An empty list means a meeting is active but no
        // channel had both a key and a URL.
        if (!MeetingStateHelper.isInMeeting()) {
            return null;
        }
        List<LiveStreamChannel> results = new ArrayList<>();
        CmmConfContext confContext = ZoomMeetingSDKBridgeHelper.getInstance().getConfContext();
        if (confContext == null) {
            return null;
        }

        SDKCmmConfStatus confStatus = ZoomMeetingSDKBridgeHelper.getInstance().getConfStatusObj();
        if (confStatus == null) {
            return null;
        }
        int count = confStatus.getLiveChannelsCount();
        // Indexes run from 0 to count-1, and channels with an empty key or a null or empty URL are
        // skipped. For example, with count 3 and one empty key, the result has at most two
        // entries.
        for (int i = 0; i < count; ++i) {
            String key = ZoomMeetingSDKLiveStreamHelper.getInstance().getLiveStreamKey(i);
            if (key.length() > 0) {
                String url = confContext.getLiveUrlByKey(key);
                if (url != null && url.length() > 0) {
                    results.add(new LiveStreamChannel(key, url));
                }
            }
        }
        return results;
    }

    @Override
    public void removeListener(InMeetingLiveStreamListener listener) {
        listenerList.remove(listener);
    }

    @Override
    public MobileRTCSDKError startLiveStreamWithStreamingURL(String liveStreamingUrl, String streamKey, String pageUrl) {
        if (!MeetingStateHelper.isInMeeting()) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }

        // All three strings must be non-null and non-empty. This runs after the meeting check, so
        // outside a meeting wrong-usage is returned even for empty arguments.
        if (TextUtils.isEmpty(streamKey) || TextUtils.isEmpty(liveStreamingUrl) || TextUtils.isEmpty(pageUrl)) {
            return MobileRTCSDKError.SDKERR_INVALID_PARAMETER;
        }

        return SDKErrorConverter.toSDKError(ZoomMeetingSDKLiveStreamHelper.getInstance().startLiveStream(liveStreamingUrl, streamKey, pageUrl));
    }

    @Override
    public MobileRTCSDKError stopLiveStream() {
        if (!MeetingStateHelper.isInMeeting()) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }

        return SDKErrorConverter.toSDKError(ZoomMeetingSDKLiveStreamHelper.getInstance().stopLiveStream());
    }

    // Maps conference status events to live stream status callbacks
    private boolean onConfStatusChanged(int event, long value) {
        // Listeners are called directly on the thread that delivered the event; nothing here posts
        // to another handler.
        IListener[] listeners = listenerList.getAll();
        if (listeners != null) {
            for (IListener l : listeners) {
                InMeetingLiveStreamListener listener = (InMeetingLiveStreamListener) l;
                switch (event) {
                    // Event 51 reports start success only when value is 1, and any other value for
                    // that event is ignored.
                    case 51:
                        if (1 == value) {
                            listener.onLiveStreamStatusChange(MobileRTCLiveStreamStatus.MobileRTCLiveStreamStatus_StartSuccessed);
                        }
                        break;
                    case 53:
                        listener.onLiveStreamStatusChange(MobileRTCLiveStreamStatus.MobileRTCLiveStreamStatus_StartTimeout);
                        break;
                    case 54:
                        listener.onLiveStreamStatusChange(MobileRTCLiveStreamStatus.MobileRTCLiveStreamStatus_StartFailedOrEnded);
                        break;
                    default:
                        break;

                }
            }
        }
        // Returns true for every event, including the ones that fall through to default.
        return true;
    }

}
