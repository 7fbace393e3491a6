/*
 * Declares live streaming: listener registration for status changes, the list of channels the
 * meeting may stream to, and start and stop calls. Listeners get one of three status values,
 * telling whether a start succeeded, timed out, or failed or ended.
 */
package us.zoom.sdk;

import java.util.List;

import us.zoom.androidlib.util.IListener;

/**
 * Streaming the meeting live to a streaming service.
 */
public interface InMeetingLiveStreamController {
    enum MobileRTCLiveStreamStatus {
        MobileRTCLiveStreamStatus_StartSuccessed,
        MobileRTCLiveStreamStatus_StartTimeout,
        MobileRTCLiveStreamStatus_StartFailedOrEnded
    }

    interface InMeetingLiveStreamListener extends IListener {
        void onLiveStreamStatusChange(MobileRTCLiveStreamStatus status);
    }

    /** A streaming service the meeting may stream to: its stream key and URL. */
    class LiveStreamChannel {
        /**
         * Both fields are final and set only in the constructor, so a LiveStreamChannel never
         * changes after it is built.
         */
        private final String streamKey;
        private final String streamUrl;

        public LiveStreamChannel(String streamKey, String streamUrl) {
            this.streamKey = streamKey;
            this.streamUrl = streamUrl;
        }

        public String getStreamKey() {
            return streamKey;
        }

        public String getStreamUrl() {
            return streamUrl;
        }
    }

    void addListener(InMeetingLiveStreamListener listener);

    void removeListener(InMeetingLiveStreamListener listener);

    List<LiveStreamChannel> getLiveStreamChannels();

    /**
     * The URL and key are separate strings here, plus a page URL; a channel's getStreamUrl and
     * getStreamKey can supply the first two.
     */
    MobileRTCSDKError startLiveStreamWithStreamingURL(String liveStreamingUrl, String streamKey, String pageUrl);

    MobileRTCSDKError stopLiveStream();
}
