/*
 * Tests the breakout-room controller role by role. In host tests the local user starts as host and
 * works through the creator, admin, assistant and data helpers. In attendee tests the local user
 * joins as Ann, while the test plays Hal through BOController engine handles. Recorder instances
 * append event labels to one shared events list and collect return-to-main-session handlers. The
 * listener is added before each test and removed after it. Countdowns and timers run by advancing
 * the Robolectric main looper with idleFor.
 */
package us.zoom.internal.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confmodule.core.ConfMgr;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import us.zoom.internal.BOController;
import us.zoom.internal.jni.bean.BOConfigData;
import us.zoom.sdk.BOControllerError;
import us.zoom.sdk.BOCtrlUserStatus;
import us.zoom.sdk.BOOption;
import us.zoom.sdk.BOStatus;
import us.zoom.sdk.BOStopCountdown;
import us.zoom.sdk.IBOAdmin;
import us.zoom.sdk.IBOAdminEvent;
import us.zoom.sdk.IBOAssistant;
import us.zoom.sdk.IBOAttendee;
import us.zoom.sdk.IBOAttendeeEvent;
import us.zoom.sdk.IBOCreator;
import us.zoom.sdk.IBOCreatorEvent;
import us.zoom.sdk.IBOData;
import us.zoom.sdk.IBODataEvent;
import us.zoom.sdk.IBOMeeting;
import us.zoom.sdk.InMeeting;
import us.zoom.sdk.InMeetingBOController;
import us.zoom.sdk.InMeetingBOControllerListener;
import us.zoom.sdk.MobileRTCSDKError;
import us.zoom.sdk.ReturnToMainSessionHandler;
import us.zoom.sdk.ZoomSDK;

@RunWith(RobolectricTestRunner.class)
public class BreakoutRoomsTest {
    @Rule
    public final InMeeting meeting = new InMeeting();

    /**
     * Looked up on every call, so a test sees the controller's current helpers. Helpers change as
     * roles are gained or lost.
     */
    private static InMeetingBOController bo() {
        return ZoomSDK.getInstance().getInMeetingService().getInMeetingBOController();
    }

    /**
     * Shared by every Recorder, including extra ones a test adds, so assertions read one combined
     * record in arrival order.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Filled only by onHostInviteReturnToMainSession, one handler per delivered invite in arrival
     * order.
     */
    private final List<ReturnToMainSessionHandler> handlers = new ArrayList<>();
    private final Recorder listener = new Recorder();

    /** Records the controller's events by name. */
    private class Recorder implements InMeetingBOControllerListener, IBOAdminEvent, IBOAttendeeEvent, IBOCreatorEvent, IBODataEvent {
        /**
         * Each callback appends a short label. The two help callbacks share the "help" prefix: one
         * is followed by a user GUID, the other by a result value.
         */
        public void onHasCreatorRightsNotification(IBOCreator creator) { events.add("has creator"); }
        public void onHasAdminRightsNotification(IBOAdmin admin) { events.add("has admin"); }
        public void onHasAssistantRightsNotification(IBOAssistant assistant) { events.add("has assistant"); }
        public void onHasAttendeeRightsNotification(IBOAttendee attendee) { events.add("has attendee"); }
        public void onHasDataHelperRightsNotification(IBOData dataHelper) { events.add("has data"); }
        public void onLostCreatorRightsNotification() { events.add("lost creator"); }
        public void onLostAdminRightsNotification() { events.add("lost admin"); }
        public void onLostAssistantRightsNotification() { events.add("lost assistant"); }
        public void onLostAttendeeRightsNotification() { events.add("lost attendee"); }
        public void onLostDataHelperRightsNotification() { events.add("lost data"); }
        public void onNewBroadcastMessageReceived(String message) { events.add("broadcast " + message); }
        public void onBOStopCountDown(int seconds) { events.add("countdown " + seconds); }
        public void onHostInviteReturnToMainSession(String name, ReturnToMainSessionHandler handler) {
            events.add("invite " + name);
            handlers.add(handler);
        }
        public void onBOStatusChanged(BOStatus status) { events.add("status " + status); }
        public void onHelpRequestReceived(String userId) { events.add("help " + userId); }
        public void onStartBOError(BOControllerError error) { events.add("start error " + error); }
        public void onBOEndTimerUpdated(int secondsLeft, boolean show) { events.add("timer " + secondsLeft); }
        public void onHostJoinedThisBOMeeting() { events.add("host joined"); }
        public void onHostLeaveThisBOMeeting() { events.add("host left"); }
        public void onHelpRequestHandleResultReceived(ATTENDEE_REQUEST_FOR_HELP_RESULT result) { events.add("help " + result); }
        public void onBOCreateSuccess(String boId) { events.add("created " + boId); }
        public void onBOUserUpdated(String userId) { events.add("user " + userId); }
        public void onUnAssignedUserUpdated() { events.add("unassigned"); }
        public void onBOInfoUpdated(String boId) { events.add("room " + boId); }
    }

    /**
     * Added before each test, so role notifications fired during startAsHost or join are already
     * recorded.
     */
    @Before
    public void addListener() {
        bo().addListener(listener);
    }

    @After
    public void removeListener() {
        bo().removeListener(listener);
    }

    private static String guid(CmmUser user) {
        return user.getUserGUID();
    }

    private static CmmUser me() {
        return ConfMgr.getInstance().getMyself();
    }

    /**
     * The same engine singleton the SDK controller reads from. Tests call it with role handles
     * from grantRole to act as other participants on the server side.
     */
    private final BOController engine = BOController.getInstance();
    /** The handles of Hal's engine, when Hal is another participant. */
    private long halCreator;
    /**
     * Set only by joinRoomRedOfRemoteHost, so only tests that call it may use these handles.
     */
    private long halAdmin;

    /**
     * The local user joins as Ann; Hal, another participant, gets the creator and admin roles from
     * the server, and his engine opens room Red with Ann assigned to it.
     */
    private void joinRoomRedOfRemoteHost(String number, int stopCountdown) {
        meeting.join(number, "Ann");
        CmmUser hal = ConfMgr.getInstance().addUser("Hal");
        // grantRole returns a handle, and each later engine call passes the handle of the role it
        // acts in.
        halCreator = engine.grantRole(hal.getNodeId(), BOController.ROLE_CREATOR);
        halAdmin = engine.grantRole(hal.getNodeId(), BOController.ROLE_ADMIN);
        BOConfigData option = new BOConfigData();
        // The countdown given here appears later as "countdown <n>" when Hal stops the rooms.
        // Tests pass 0 or 10.
        option.stopWaitingSeconds = stopCountdown;
        engine.setBOOption(option, halCreator);
        // createBO returns the new room's id, which goes straight into assignUserToBO with the
        // local user's GUID.
        engine.assignUserToBO(engine.createBO("Red", halCreator), guid(me()), halCreator);
        // Starting the rooms is what gives the local user attendee rights, which attendee tests
        // check as "has attendee".
        engine.startBO(halAdmin);
    }

    @Test
    public void hostGetsTheRoleHelpers() {
        meeting.startAsHost("330000001", "Hal");
        // The exact order of role notifications from startAsHost. A host gets no attendee role, so
        // the attendee helper below is null.
        assertEquals(Arrays.asList("has creator", "has admin", "has assistant", "has data"), events);
        assertNotNull(bo().getBOCreatorHelper());
        assertNotNull(bo().getBOAdminHelper());
        assertNotNull(bo().getBOAssistantHelper());
        assertNotNull(bo().getBODataHelper());
        assertNull(bo().getBOAttendeeHelper());
    }

    @Test
    public void stateFollowsTheRooms() {
        meeting.startAsHost("330000002", "Hal");
        assertTrue(bo().isBOEnabled());
        // The status goes from INVALID with no room, to EDIT once a room exists, to STARTED after
        // startBO. The host is not placed in a room by starting them.
        assertEquals(BOStatus.INVALID, bo().getBOStatus());
        bo().getBOCreatorHelper().createBO("Red");
        assertEquals(BOStatus.EDIT, bo().getBOStatus());
        bo().getBOAdminHelper().startBO();
        assertTrue(bo().isBOStarted());
        assertFalse(bo().isInBOMeeting());
        assertEquals(BOStatus.STARTED, bo().getBOStatus());
    }

    @Test
    public void creatorBuildsRooms() {
        meeting.startAsHost("330000003", "Hal");
        CmmUser ann = ConfMgr.getInstance().addUser("Ann");
        IBOCreator creator = bo().getBOCreatorHelper();
        creator.setEvent(listener);
        String red = creator.createBO("Red");
        // The creator event fires during createBO, so "created <id>" is recorded before the call
        // returns.
        assertTrue(events.contains("created " + red));
        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, creator.createGroupBO(Arrays.asList("Blue", "Green")));
        assertTrue(creator.updateBOName(red, "Crimson"));
        assertTrue(creator.assignUserToBO(red, guid(ann)));
        IBOData data = bo().getBODataHelper();
        List<String> ids = data.getBOMeetingIDList();
        // Red plus the two rooms from createGroupBO make 3. The rename is visible through the data
        // helper.
        assertEquals(3, ids.size());
        IBOMeeting room = data.getBOMeetingByID(red);
        assertEquals("Crimson", room.getBoName());
        assertEquals(Collections.singletonList(guid(ann)), room.getBoUserList());
        assertTrue(creator.removeUserFromBO(red, guid(ann)));
        // The same room object read earlier now returns an empty list, so the test expects it to
        // show current state and not a copy.
        assertEquals(Collections.emptyList(), room.getBoUserList());
        // Removes whichever room is second in the id list, leaving 2.
        assertTrue(creator.removeBO(ids.get(1)));
        assertEquals(2, data.getBOMeetingIDList().size());

        BOOption option = new BOOption();
        option.countdown = BOStopCountdown.COUNTDOWN_SECONDS_30;
        option.isParticipantCanReturnToMainSessionAtAnyTime = true;
        assertTrue(creator.setBOOption(option));
        assertEquals(BOStopCountdown.COUNTDOWN_SECONDS_30, creator.getBOOption().countdown);
        assertTrue(creator.getBOOption().isParticipantCanReturnToMainSessionAtAnyTime);
    }

    @Test
    public void adminRunsRooms() {
        meeting.startAsHost("330000004", "Hal");
        CmmUser ann = ConfMgr.getInstance().addUser("Ann");
        CmmUser bob = ConfMgr.getInstance().addUser("Bob");
        IBOAdmin admin = bo().getBOAdminHelper();
        admin.setEvent(listener);
        // With no room created, startBO fails and the error reaches the admin event set just above
        // as NO_BO_MEETING.
        assertFalse(admin.startBO());
        assertTrue(events.contains("start error NO_BO_MEETING"));

        String red = bo().getBOCreatorHelper().createBO("Red");
        bo().getBOCreatorHelper().assignUserToBO(red, guid(ann));
        assertTrue(admin.canStartBO());
        assertTrue(admin.startBO());
        assertTrue(admin.assignNewUserToRunningBO(guid(bob), red));
        assertTrue(admin.broadcastMessage("Five minutes left"));

        // Ann's engine, through the server: she goes in and asks for help.
        long annAttendee = engine.grantRole(ann.getNodeId(), BOController.ROLE_ATTENDEE);
        // Acting as Ann's attendee handle on the server side: she joins and asks for help. Her
        // GUID then shows up in the host's help event.
        engine.joinBO(annAttendee);
        engine.requestForHelp(annAttendee);
        assertTrue(events.contains("help " + guid(ann)));
        // Answering the request moves the host into Ann's room, so the current room name reads
        // "Red".
        assertTrue(admin.joinBOByUserRequest(guid(ann)));
        assertEquals("Red", bo().getBODataHelper().getCurrentBoName());
        assertTrue(admin.inviteBOUserReturnToMainSession(guid(ann)));

        // After stopBO the status is ENDED at once, with no countdown step, and the host is out of
        // the room.
        assertTrue(admin.stopBO());
        assertEquals(BOStatus.ENDED, bo().getBOStatus());
        assertFalse(bo().isInBOMeeting());
    }

    @Test
    public void attendeeJoinsLeavesAndAsksForHelp() {
        joinRoomRedOfRemoteHost("330000005", 0);
        assertTrue(events.contains("has attendee"));
        IBOAttendee attendee = bo().getBOAttendeeHelper();
        attendee.setEvent(listener);
        assertEquals("Red", attendee.getBoName());
        assertTrue(attendee.joinBo());
        assertTrue(bo().isInBOMeeting());

        assertTrue(attendee.requestForHelp());
        // Hal's admin first ignores the request, then joins Ann's room on a second request. A
        // third request yields RESULT_HOST_ALREADY_IN_BO.
        engine.ignoreUserHelpRequest(halAdmin, guid(me()));
        assertTrue(events.contains("help RESULT_IGNORE"));
        attendee.requestForHelp();
        engine.joinBOByUserRequest(halAdmin, guid(me()));
        assertTrue(events.contains("host joined"));
        assertTrue(attendee.isHostInThisBO());
        attendee.requestForHelp();
        assertTrue(events.contains("help RESULT_HOST_ALREADY_IN_BO"));

        assertTrue(attendee.leaveBo());
        assertFalse(bo().isInBOMeeting());
    }

    @Test
    public void assistantJoinsAndLeavesARoom() {
        meeting.startAsHost("330000006", "Hal");
        String red = bo().getBOCreatorHelper().createBO("Red");
        bo().getBOAdminHelper().startBO();
        IBOAssistant assistant = bo().getBOAssistantHelper();
        assertTrue(assistant.joinBO(red));
        assertTrue(bo().isInBOMeeting());
        assertEquals("Red", bo().getBODataHelper().getCurrentBoName());
        assertTrue(assistant.leaveBO());
        assertFalse(bo().isInBOMeeting());
    }

    @Test
    public void dataHelperReadsRoomsAndUsers() {
        meeting.startAsHost("330000007", "Hal");
        CmmUser ann = ConfMgr.getInstance().addUser("Ann");
        CmmUser bob = ConfMgr.getInstance().addUser("Bob");
        IBOData data = bo().getBODataHelper();
        data.setEvent(listener);
        String red = bo().getBOCreatorHelper().createBO("Red");
        bo().getBOCreatorHelper().assignUserToBO(red, guid(ann));
        // Creating and assigning fire a room event, a user event for Ann and an unassigned-list
        // event.
        assertTrue(events.containsAll(Arrays.asList("room " + red, "user " + guid(ann), "unassigned")));

        assertEquals("Ann", data.getBOUserName(guid(ann)));
        assertEquals(BOCtrlUserStatus.BO_CTRL_USER_STATUS_ASSIGNED_NOT_JOIN, data.getBOUserStatus(guid(ann)));
        assertEquals(BOCtrlUserStatus.BO_CTRL_USER_STATUS_UNASSIGNED, data.getBOUserStatus(guid(bob)));
        // A GUID the controller does not know gives UNKNOWN rather than an error.
        assertEquals(BOCtrlUserStatus.BO_CTRL_USER_STATUS_UNKNOWN, data.getBOUserStatus("nobody"));
        assertEquals(Collections.singletonList(guid(bob)), data.getUnassginedUserList());
        // The host is not in any room, so there is no current room name.
        assertEquals("", data.getCurrentBoName());
        assertTrue(data.isBOUserMyself(guid(me())));
        assertFalse(data.isBOUserMyself(guid(ann)));
    }

    @Test
    public void hostCallsBackToTheMainSession() {
        joinRoomRedOfRemoteHost("330000008", 0);
        IBOAttendee attendee = bo().getBOAttendeeHelper();
        attendee.joinBo();
        // A second Recorder writes into the same events list, so one invite yields two "invite
        // Hal" entries and two handlers.
        Recorder second = new Recorder();
        bo().addListener(second);
        engine.inviteBOUserReturnToMainSession(halAdmin, guid(me()));
        bo().removeListener(second);
        assertEquals(Arrays.asList("invite Hal", "invite Hal"), events.subList(events.size() - 2, events.size()));

        // The ignored handler can no longer return. The other still works, and once it has
        // returned, leaveBo fails because Ann is no longer in a room.
        handlers.get(0).ignore();
        assertFalse(handlers.get(0).returnToMainSession());
        assertTrue(bo().isInBOMeeting());
        assertTrue(handlers.get(1).returnToMainSession());
        assertFalse(bo().isInBOMeeting());
        assertFalse(attendee.leaveBo());
    }

    @Test
    public void broadcastReachesTheRooms() {
        joinRoomRedOfRemoteHost("330000009", 0);
        bo().getBOAttendeeHelper().joinBo();
        // A broadcast sent with Hal's admin handle reaches Ann while she is in Red.
        assertTrue(engine.broadcastMessage(halAdmin, "Back in two minutes"));
        assertTrue(events.contains("broadcast Back in two minutes"));
    }

    @Test
    public void attendeeHelperIsLostWhenTheRoomsClose() {
        joinRoomRedOfRemoteHost("330000010", 10);
        IBOAttendee attendee = bo().getBOAttendeeHelper();
        attendee.joinBo();

        // With a 10-second wait, stopping first gives STOPPING and "countdown 10" while Ann stays
        // in the room. After 10 seconds of looper time the status is ENDED, the attendee helper is
        // gone and the old helper refuses to join.
        engine.stopBO(halAdmin);
        assertEquals(BOStatus.STOPPING, bo().getBOStatus());
        assertTrue(events.contains("countdown 10"));
        assertTrue(bo().isInBOMeeting());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(BOStatus.ENDED, bo().getBOStatus());
        assertTrue(events.contains("lost attendee"));
        assertNull(bo().getBOAttendeeHelper());
        assertFalse(bo().isInBOMeeting());
        assertFalse(attendee.joinBo());
    }

    @Test
    public void roomsWithTheTimerOnCountDownAndStopAtItsEnd() {
        meeting.startAsHost("921000005", "Hal");
        BOOption option = new BOOption();
        option.isBOTimerEnabled = true;
        option.isTimerAutoStopBOEnabled = true;
        // The test expects a duration of 1 to count down from 60. After 59 seconds "timer 1" has
        // come and the rooms still run. One more second gives "timer 0", and auto-stop ends them.
        option.timerDuration = 1;
        bo().getBOCreatorHelper().setBOOption(option);
        bo().getBOCreatorHelper().createBO("Red");
        bo().getBOAdminHelper().setEvent(listener);
        bo().getBOAdminHelper().startBO();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertTrue(events.containsAll(Arrays.asList("timer 60", "timer 1")));
        assertEquals(BOStatus.STARTED, bo().getBOStatus());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(events.contains("timer 0"));
        assertEquals(BOStatus.ENDED, bo().getBOStatus());
    }

    @Test
    public void userMovesBetweenRooms() {
        meeting.startAsHost("330000011", "Hal");
        CmmUser ann = ConfMgr.getInstance().addUser("Ann");
        IBOCreator creator = bo().getBOCreatorHelper();
        IBOData data = bo().getBODataHelper();
        String red = creator.createBO("Red");
        String blue = creator.createBO("Blue");
        creator.assignUserToBO(red, guid(ann));
        // Assigning Ann to Blue moves her out of Red, so a user sits in one room at a time.
        assertTrue(creator.assignUserToBO(blue, guid(ann)));
        assertEquals(Collections.emptyList(), data.getBOMeetingByID(red).getBoUserList());
        assertEquals(Collections.singletonList(guid(ann)), data.getBOMeetingByID(blue).getBoUserList());

        bo().getBOAdminHelper().startBO();
        engine.joinBO(engine.grantRole(ann.getNodeId(), BOController.ROLE_ATTENDEE));
        // Ann already has a room and has joined it, so adding her as a new user is refused, while
        // switching her moves her to Red with status IN_BO.
        assertFalse(bo().getBOAdminHelper().assignNewUserToRunningBO(guid(ann), red));
        assertTrue(bo().getBOAdminHelper().switchAssignedUserToRunningBO(guid(ann), red));
        assertEquals(Collections.singletonList(guid(ann)), data.getBOMeetingByID(red).getBoUserList());
        assertEquals(BOCtrlUserStatus.BO_CTRL_USER_STATUS_IN_BO, data.getBOUserStatus(guid(ann)));
        bo().getBOAssistantHelper().joinBO(red);
        assertEquals("Red", data.getCurrentBoName());
    }

    @Test
    public void secondMeetingHandsOutNewHelpers() {
        meeting.startAsHost("330000012", "Hal");
        IBOCreator first = bo().getBOCreatorHelper();
        // Leaving the meeting and idling takes all four host roles away, and a helper kept from
        // that meeting then returns null from createBO.
        ZoomSDK.getInstance().getMeetingService().leaveCurrentMeeting(true);
        meeting.idle();
        assertTrue(events.containsAll(Arrays.asList("lost creator", "lost admin", "lost assistant", "lost data")));
        assertNull(first.createBO("Red"));

        events.clear();
        bo().addListener(listener); // the in-meeting service dropped the app's listeners as the meeting ended
        meeting.startAsHost("330000013", "Hal");
        // A new meeting hands out the roles again in the same order, and its fresh creator helper
        // works.
        assertEquals(Arrays.asList("has creator", "has admin", "has assistant", "has data"), events);
        assertNotNull(bo().getBOCreatorHelper().createBO("Red"));
    }

    @Test
    public void roomHeldByTheAppIsReleasedWithTheDataHelper() {
        meeting.startAsHost("330000014", "Hal");
        // The room is fetched while the meeting runs and read again inside the lost-data-helper
        // callback.
        IBOMeeting red = bo().getBODataHelper().getBOMeetingByID(bo().getBOCreatorHelper().createBO("Red"));
        List<String> names = new ArrayList<>();
        // The anonymous Recorder still records other events into the shared list and overrides
        // only the lost-data callback.
        bo().addListener(new Recorder() {
            @Override
            public void onLostDataHelperRightsNotification() {
                names.add(red.getBoName());
            }
        });
        ZoomSDK.getInstance().getMeetingService().leaveCurrentMeeting(true);
        meeting.idle();
        // Exactly one callback, and by then the room's name reads null, so the room is released
        // along with the data helper.
        assertEquals(Collections.singletonList(null), names);
    }
}
