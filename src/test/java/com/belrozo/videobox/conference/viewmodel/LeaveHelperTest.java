/*
 * Each test opens a meeting screen, calls one of ZmMeetingHelper's leave methods with the
 * activity, runs idle() and checks that the activity is finishing. Ending as host is then checked
 * by trying to join the same number again and finding no conference context.
 */
package com.belrozo.videobox.conference.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belrozo.videobox.conference.model.helper.ZmMeetingHelper;
import com.belrozo.videobox.confmodule.core.ConfMgr;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import us.zoom.sdk.InMeeting;
import us.zoom.sdk.MeetingStatus;
import us.zoom.sdk.ZoomSDK;

/** ZmMeetingHelper's leave family and its meeting-state queries, on the meeting screen. */
@RunWith(RobolectricTestRunner.class)
public class LeaveHelperTest {
    @Rule
    public final InMeeting meeting = new InMeeting();

    @Test
    public void anAttendeeMovesAndLeavesAndTheHostEndsTheCallForEveryone() {
        // While the attendee is in the meeting it counts as interactive and not silent; after
        // moving and leaving, the SDK reports idle and interactivity is false.
        MeetingScreen attendee = MeetingScreen.join(meeting, "150000061");
        assertTrue(ZmMeetingHelper.isMeetingInteractive());
        assertFalse(ZmMeetingHelper.isInSilentMode());
        ZmMeetingHelper.moveMeetingAndLeave(attendee.controller.get());
        meeting.idle();
        assertTrue(attendee.controller.get().isFinishing());
        assertEquals(MeetingStatus.MEETING_STATUS_IDLE, ZoomSDK.getInstance().getMeetingService().getMeetingStatus());
        assertFalse(ZmMeetingHelper.isMeetingInteractive());

        meeting.startAsHost("150000060", "Hal");
        MeetingScreen host = MeetingScreen.open(meeting);
        ZmMeetingHelper.endCall(host.controller.get());
        meeting.idle();
        assertTrue(host.controller.get().isFinishing());
        // Rejoining the number the host ended gives no conference context, and the SDK stays idle.
        meeting.join("150000060", "Ann");
        assertNull(ConfMgr.getInstance().getConfContext());
        assertEquals(MeetingStatus.MEETING_STATUS_IDLE, ZoomSDK.getInstance().getMeetingService().getMeetingStatus());
    }

    @Test
    public void aCallIsLeftByTheUserItCalledAndEndedByItsOriginalHost() {
        MeetingScreen callee = MeetingScreen.join(meeting, "921000003");
        // The callee names Hal, the caller, as call buddy, so leaveOrEndCall only leaves.
        ConfMgr.getInstance().getConfContext().setCallBuddy("Hal");
        ZmMeetingHelper.leaveOrEndCall(callee.controller.get(), 921000003L);
        meeting.idle();
        assertTrue(callee.controller.get().isFinishing());

        meeting.startAsHost("921000004", "Hal");
        MeetingScreen caller = MeetingScreen.open(meeting);
        // Hal started this call as host, so the same call ends it, and rejoining as Ann finds no
        // conference context.
        ConfMgr.getInstance().getConfContext().setCallBuddy("Ann");
        ZmMeetingHelper.leaveOrEndCall(caller.controller.get(), 921000004L);
        meeting.idle();
        assertTrue(caller.controller.get().isFinishing());
        meeting.join("921000004", "Ann");
        assertNull(ConfMgr.getInstance().getConfContext());
    }
}
