/*
 * Tests of the live stream controller. A host lists the channels added to the meeting, starts a
 * stream on one and stops it, while a listener records each status change in order. An attendee's
 * start is refused, and a start with an empty third argument is rejected. The listener is removed
 * after each test because the controller comes from the SDK singleton.
 */
package us.zoom.internal.meeting;

import static org.junit.Assert.assertEquals;

import com.belrozo.videobox.confmodule.core.ConfMgr;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import us.zoom.sdk.InMeeting;
import us.zoom.sdk.InMeetingLiveStreamController;
import us.zoom.sdk.MobileRTCSDKError;
import us.zoom.sdk.ZoomSDK;

@RunWith(RobolectricTestRunner.class)
public class LiveStreamControllerImplTest {
    @Rule
    public final InMeeting meeting = new InMeeting();

    private static InMeetingLiveStreamController liveStream() {
        return ZoomSDK.getInstance().getInMeetingService().getInMeetingLiveStreamController();
    }

    private final List<InMeetingLiveStreamController.MobileRTCLiveStreamStatus> statuses = new ArrayList<>();
    private final InMeetingLiveStreamController.InMeetingLiveStreamListener listener = new InMeetingLiveStreamController.InMeetingLiveStreamListener() {
        @Override
        public void onLiveStreamStatusChange(InMeetingLiveStreamController.MobileRTCLiveStreamStatus status) {
            statuses.add(status);
        }
    };

    @After
    public void removeListener() {
        liveStream().removeListener(listener);
    }

    @Test
    public void theHostListsTheChannelsStartsAStreamAndStopsIt() {
        meeting.startAsHost("555000111", "Hal");
        ConfMgr.getInstance().addLiveChannel("key-1", "rtmp://live.example.com/app");
        // A channel with an empty URL is added so that the list can be checked to drop it.
        ConfMgr.getInstance().addLiveChannel("key-2", "");
        List<InMeetingLiveStreamController.LiveStreamChannel> channels = liveStream().getLiveStreamChannels();
        assertEquals("a channel with no URL is left out", 1, channels.size());
        assertEquals("key-1", channels.get(0).getStreamKey());
        assertEquals("rtmp://live.example.com/app", channels.get(0).getStreamUrl());
        // The listener is added after the channel set-up, so the status list holds only the start
        // and the stop.
        liveStream().addListener(listener);
        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, liveStream().startLiveStreamWithStreamingURL("rtmp://live.example.com/app", "key-1", "https://example.com/live"));
        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, liveStream().stopLiveStream());
        // Stopping is reported with the same status value as a failed start.
        assertEquals("[MobileRTCLiveStreamStatus_StartSuccessed, MobileRTCLiveStreamStatus_StartFailedOrEnded]", statuses.toString());
    }

    @Test
    public void refusedToAnAttendeeAndWithoutAPage() {
        meeting.join("222333444", "Ann");
        assertEquals(MobileRTCSDKError.SDKERR_NO_PERMISSION, liveStream().startLiveStreamWithStreamingURL("rtmp://live.example.com/app", "key-1", "https://example.com/live"));
        // For the same attendee an empty third argument gives invalid parameter rather than no
        // permission, so the argument is checked before the permission.
        assertEquals(MobileRTCSDKError.SDKERR_INVALID_PARAMETER, liveStream().startLiveStreamWithStreamingURL("rtmp://live.example.com/app", "key-1", ""));
    }
}
