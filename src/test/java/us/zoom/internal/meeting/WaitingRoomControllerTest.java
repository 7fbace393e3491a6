/*
 * Checks the in-meeting waiting room controller reached through ZoomSDK, while the InMeeting rule
 * starts or joins a meeting before each test and leaves it afterwards. Each test adds participants
 * through ConfMgr and then checks what the controller reports: the waiting list, per-user info,
 * admit and put-back results, listener callbacks, and refusals for a non-host. One listener
 * records callbacks as text in events, so a test compares a single string. The After method
 * detaches the listener so that it hears no later test's meeting.
 */
package us.zoom.internal.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confmodule.core.ConfMgr;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import us.zoom.internal.event.SDKConfUIEventHandler;
import us.zoom.sdk.InMeeting;
import us.zoom.sdk.InMeetingWaitingRoomController;
import us.zoom.sdk.MobileRTCSDKError;
import us.zoom.sdk.ZoomSDK;

@RunWith(RobolectricTestRunner.class)
public class WaitingRoomControllerTest {
    /**
     * JUnit applies a rule only from a public field. This one wraps every test, and the After
     * method below, in a started and later left meeting.
     */
    @Rule
    public final InMeeting meeting = new InMeeting();

    /**
     * The controller is fetched from the ZoomSDK singleton on each call, so it is whatever the SDK
     * that InMeeting initialised currently returns.
     */
    private static InMeetingWaitingRoomController waitingRoom() {
        return ZoomSDK.getInstance().getInMeetingService().getInMeetingWaitingRoomController();
    }

    /**
     * Callbacks are appended in arrival order as "join id" or "left id". For a user with id n, a
     * join and then a leave print as "[join n, left n]".
     */
    private final List<String> events = new ArrayList<>();
    private final InMeetingWaitingRoomController.InMeetingWaitingRoomListener listener = new InMeetingWaitingRoomController.InMeetingWaitingRoomListener() {
        @Override
        public void onWatingRoomUserJoin(long userId) {
            events.add("join " + userId);
        }

        @Override
        public void onWatingRoomUserLeft(long userId) {
            events.add("left " + userId);
        }
    };

    @After
    public void removeListener() {
        waitingRoom().removeListener(listener);
    }

    @Test
    public void theHostHoldsThoseWhoJoinAdmitsThemAndPutsThemBack() {
        // Starting as host grants the rights that enabling and admitting need.
        // anAttendeeManagesNothing shows the same calls refused after a plain join.
        meeting.startAsHost("555000111", "Hal");
        assertTrue(waitingRoom().isSupportWaitingRoom());
        assertTrue(waitingRoom().isSupportWaitingRoomUponEntryFeature());
        // With hold-on-entry switched on, the next user added is expected in the waiting list
        // rather than in the meeting.
        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, waitingRoom().enableWaitingRoomOnEntry(true));
        assertTrue(waitingRoom().isWaitingRoomOnEntryFlagOn());
        long bob = ConfMgr.getInstance().addUser("Bob").getNodeId();
        assertEquals(Collections.singletonList(bob), waitingRoom().getWaitingRoomUserLst());
        assertEquals("Bob", waitingRoom().getWaitingRoomUserInfoByID(bob).getUserName());
        // Admitting is expected to move Bob out of the waiting list: the list becomes empty, the
        // meeting's user list gains him, and his waiting-room info lookup returns null.
        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, waitingRoom().admitToMeeting(bob));
        assertEquals(Collections.emptyList(), waitingRoom().getWaitingRoomUserLst());
        assertTrue(SDKConfUIEventHandler.getInstance().getUserList().contains(bob));
        assertNull("no longer waiting", waitingRoom().getWaitingRoomUserInfoByID(bob));
        // Putting an admitted user back restores the one-entry waiting list.
        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, waitingRoom().putInWaitingRoom(bob));
        assertEquals(Collections.singletonList(bob), waitingRoom().getWaitingRoomUserLst());
    }

    @Test
    public void tellsTheHostWhoEntersAndLeavesTheWaitingRoom() {
        meeting.startAsHost("555000111", "Hal");
        waitingRoom().addListener(listener);
        waitingRoom().enableWaitingRoomOnEntry(true);
        long bob = ConfMgr.getInstance().addUser("Bob").getNodeId();
        // With entry holding on, adding Bob fires the join callback and admitting him fires the
        // left callback.
        waitingRoom().admitToMeeting(bob);
        // Callbacks are delivered through the main looper, so it is idled before events is read.
        meeting.idle();
        assertEquals("[join " + bob + ", left " + bob + "]", events.toString());
    }

    @Test
    public void theEventsSkipTheLocalUserAndHosts() {
        meeting.startAsHost("555000111", "Hal");
        waitingRoom().addListener(listener);
        CmmUser coHost = ConfMgr.getInstance().addUser("Cora");
        coHost.setCoHost(true);
        // The join and leave events are fed straight into the event handler for the local user and
        // for a co-host. The expected empty list shows that the listener hears none of them.
        SDKConfUIEventHandler.getInstance().onWaitingRoomUserJoinEvent(ConfMgr.getInstance().getMyself().getNodeId());
        SDKConfUIEventHandler.getInstance().onWaitingRoomUserJoinEvent(coHost.getNodeId());
        SDKConfUIEventHandler.getInstance().onWaitingRoomUserLeftEvent(coHost.getNodeId());
        meeting.idle();
        assertEquals("[]", events.toString());
    }

    @Test
    public void anAttendeeManagesNothing() {
        meeting.join("222333444", "Ann");
        long bob = ConfMgr.getInstance().addUser("Bob").getNodeId();
        // After a plain join the local user is an attendee, so both management calls return
        // NO_PERMISSION, and the list getter returns null rather than an empty list.
        assertEquals(MobileRTCSDKError.SDKERR_NO_PERMISSION, waitingRoom().putInWaitingRoom(bob));
        assertEquals(MobileRTCSDKError.SDKERR_NO_PERMISSION, waitingRoom().enableWaitingRoomOnEntry(true));
        assertNull(waitingRoom().getWaitingRoomUserLst());
    }
}
