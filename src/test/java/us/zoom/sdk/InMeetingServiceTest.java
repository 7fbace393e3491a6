/*
 * Checks InMeetingService through ZoomSDK while the InMeeting rule joins or starts meetings and
 * ConfMgr drives the meeting side: users joining and leaving, chat, host actions, password and
 * webinar prompts, queries, the built-in participant, chat and Q&A screens, the disclaimer screen,
 * and leave and failure codes. One adapter-based listener turns callbacks into strings in events.
 * It keeps each prompt's handler in handlers in arrival order, so tests answer prompts by index.
 * The listener is added in setUp and removed in tearDown. Most assertions follow meeting.idle(),
 * because callbacks arrive through the main looper.
 */
package us.zoom.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.belrozo.videobox.PListActivity;
import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.confmodule.core.ConfMgr;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import us.zoom.internal.helper.PrivacyDisclaimerActivity;
import us.zoom.internal.meeting.MeetingServiceListenerAdapter;
import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
public class InMeetingServiceTest {
    @Rule
    public final InMeeting meeting = new InMeeting();
    /**
     * Set in setUp, which JUnit runs inside the rule, after the SDK has been initialised.
     */
    private InMeetingService service;
    private final List<String> events = new ArrayList<>();
    /**
     * Index 0 holds the first prompt's handler, index 1 the second, and so on across the whole
     * test.
     */
    private final List<InMeetingEventHandler> handlers = new ArrayList<>();
    private final InMeetingServiceListener listener = new MeetingServiceListenerAdapter() {
        @Override
        public void onMeetingUserJoin(List<Long> userList) {
            events.add("join " + userList);
        }

        @Override
        public void onMeetingUserLeave(List<Long> userList) {
            events.add("leave " + userList);
        }

        @Override
        public void onMeetingHostChanged(long userId) {
            events.add("host " + userId);
        }

        @Override
        public void onMeetingCoHostChanged(long userId) {
            events.add("cohost " + userId);
        }

        @Override
        public void onLowOrRaiseHandStatusChanged(long userId, boolean isRaiseHand) {
            events.add("hand " + userId + " " + isRaiseHand);
        }

        @Override
        public void onUserNameChanged(long userId, String name) {
            events.add("name " + userId + " " + name);
        }

        @Override
        public void onUserVideoStatusChanged(long userId, VideoStatus status) {
            events.add("video " + userId + " " + status);
        }

        @Override
        public void onActiveVideoUserChanged(long userId) {
            events.add("active video " + userId);
        }

        @Override
        public void onChatMessageReceived(InMeetingChatMessage msg) {
            // The message type is printed by its enum name, followed by the sender and the
            // content.
            events.add("chat " + msg.getChatMessageType() + " " + msg.getSenderDisplayName() + ": " + msg.getContent());
        }

        @Override
        public void onMeetingFail(int errorCode, int internalErrorCode) {
            events.add("fail " + errorCode + " " + internalErrorCode);
        }

        @Override
        public void onMeetingLeaveComplete(long ret) {
            events.add("left " + ret);
        }

        @Override
        public void onMeetingNeedPasswordOrDisplayName(boolean needPassword, boolean needDisplayname, InMeetingEventHandler handler) {
            // The handler is kept so that the test can answer with a password, which releases or
            // retries the join.
            events.add("password " + needPassword + " name " + needDisplayname);
            handlers.add(handler);
        }

        @Override
        public void onMeetingNeedCloseOtherMeeting(InMeetingEventHandler handler) {
            events.add("close other meeting");
            handlers.add(handler);
        }

        @Override
        public void onJoinWebinarNeedUserNameAndEmail(InMeetingEventHandler handler) {
            events.add("name and email");
            handlers.add(handler);
        }

        @Override
        public void onInvalidReclaimHostkey() {
            events.add("invalid host key");
        }

        @Override
        public void onHostVideoOrderUpdated(List<Long> videoOrderList) {
            events.add("order " + videoOrderList);
        }

        @Override
        public void onFollowHostVideoOrderChanged(boolean isfollow) {
            events.add("follow " + isfollow);
        }
    };

    @Before
    public void setUp() {
        service = ZoomSDK.getInstance().getInMeetingService();
        service.addListener(listener);
    }

    @After
    public void tearDown() {
        service.removeListener(listener);
    }

    /**
     * Idling here delivers each join callback before the next step, so events follows the order in
     * which users are added.
     */
    private long addUser(String name) {
        long id = ConfMgr.getInstance().addUser(name).getNodeId();
        meeting.idle();
        return id;
    }

    @Test
    public void usersJoiningChattingLeavingAndTheMeetingsEndReachTheListener() {
        meeting.join("310000001", "Ann");
        long bob = addUser("Bob");
        long cy = addUser("Cy");
        // Receiver 0 is reported as a To_All message. The message Bob sends to Cy alone does not
        // reach Ann's listener, so only one chat event is expected.
        ConfMgr.getInstance().receiveChatMessage(bob, 0, "hello all");
        ConfMgr.getInstance().receiveChatMessage(bob, cy, "hello Cy");
        ConfMgr.getInstance().removeUser(bob);
        meeting.idle();
        // A server end with reason 9 is expected to yield onMeetingFail(10, 9) and then
        // onMeetingLeaveComplete(0).
        ConfMgr.getInstance().endConfByServer(9);
        meeting.idle();
        assertEquals(Arrays.asList("join [" + bob + "]", "join [" + cy + "]", "chat ZoomSDKChatMessageType_To_All Bob: hello all",
                "leave [" + bob + "]", "fail 10 9", "left 0"), events);
    }

    @Test
    public void aJoinToAMeetingWithAPasswordAsksForItUntilItIsRight() {
        meeting.startAsHost("310000002", "Hal");
        // The password is read while hosting, so that the later join can give a wrong one and then
        // the right one.
        String password = service.getMeetingPassword();
        service.leaveCurrentMeeting(false);
        meeting.idle();
        events.clear();

        meeting.join("310000002", "Ann");
        // Prefixing "not" guarantees a wrong password. The join stays disconnected and a second
        // prompt arrives, whose handler at index 1 completes the join. Both prompts ask for a
        // password only.
        handlers.get(0).setMeetingNamePassword("not" + password, null);
        meeting.idle();
        assertFalse(service.isMeetingConnected());
        handlers.get(1).setMeetingNamePassword(password, null);
        meeting.idle();
        assertEquals(Arrays.asList("password true name false", "password true name false"), events);
        assertEquals("Ann", service.getMyUserInfo().getUserName());
        service.leaveCurrentMeeting(false);
        meeting.idle();

        events.clear();
        // Starting this meeting raises the close-other-meeting prompt, whose handler is the third
        // one kept.
        meeting.startAsHost("310000003", "Hal");
        assertEquals(Collections.singletonList("close other meeting"), events);
        // endOtherMeeting returns true, and after idling the start completes with the local user
        // as host.
        assertTrue(handlers.get(2).endOtherMeeting());
        meeting.idle();
        assertTrue(service.isMeetingHost());
    }

    @Test
    public void aWebinarAttendeeGivesANameAndEmailBeforeJoining() {
        ConfMgr.getInstance().addWebinar(310000004L);
        // The empty name makes the webinar join ask for a name and email. Answering through
        // handler 0 joins Ann as an attendee.
        meeting.join("310000004", "");
        assertEquals(Collections.singletonList("name and email"), events);
        handlers.get(0).setRegisterWebinarInfo("Ann", "ann@example.com", false);
        meeting.idle();
        assertTrue(service.isWebinarMeeting());
        assertEquals("Ann", service.getMyUserInfo().getUserName());
        assertEquals(InMeetingUserInfo.InMeetingUserRole.USERROLE_ATTENDEE, service.getMyUserInfo().getInMeetingUserRole());
        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, service.raiseMyHand());
        meeting.idle();
        // The raise-hand callback is the newest event and carries the local user's id with true.
        assertEquals("hand " + service.getMyUserID() + " true", events.get(events.size() - 1));
    }

    @Test
    public void theHostManagesParticipantsAndTheMeeting() {
        meeting.startAsHost("310000005", "Hal");
        long me = service.getMyUserID();
        long bob = addUser("Bob");
        events.clear();
        // Expected trace: assigning a co-host gives "cohost bob", and the rename gives "name bob
        // Rob". Raising and lowering hands give two hand events for the local user. Making Bob
        // host and then reclaiming give "host bob" and "host me", and removing Bob gives a leave
        // for him.
        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, service.assignCohost(bob));
        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, service.changeName("Rob", bob));
        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, service.raiseMyHand());
        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, service.lowerAllHands());
        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, service.makeHost(bob));
        meeting.idle();
        assertFalse(service.isMeetingHost());
        assertTrue(service.canReclaimHost());
        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, service.reclaimHost());
        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, service.removeUser(bob));
        meeting.idle();
        assertEquals(Arrays.asList("cohost " + bob, "name " + bob + " Rob", "hand " + me + " true", "hand " + me + " false",
                "host " + bob, "host " + me, "leave [" + bob + "]"), events);

        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, service.lockMeeting(true));
        // A locked meeting refuses new users, so addUser returns null.
        assertNull(ConfMgr.getInstance().addUser("Cy"));
        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, service.setMeetingTopic("Plans"));
        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, service.setPlayChimeOnOff(false));
        assertFalse(service.isPlayChimeOn());
        service.setPlayChimeOnOff(true);
    }

    @Test
    public void theServerSaysWhetherTheMeetingIsInternalOrExternal() {
        meeting.join("921000002", "Ann");
        assertFalse(service.isInternalMeeting() || service.isExternalMeeting());
        ConfMgr.getInstance().getConfContext().setInternalMeeting(true);
        assertTrue(service.isInternalMeeting());
        ConfMgr.getInstance().getConfContext().setInternalMeeting(false);
        assertFalse(service.isInternalMeeting());
        assertTrue(service.isExternalMeeting());
    }

    @Test
    public void queriesAnswerWithTheRunningMeetingsFacts() {
        meeting.startAsHost("310000006", "Hal");
        long bob = addUser("Bob");
        service.lockMeeting(true);
        service.setMeetingTopic("Plans");
        long me = service.getMyUserID();
        // The local user comes first, then Bob in joining order, for a count of 2.
        assertEquals(Arrays.asList(me, bob), service.getInMeetingUserList());
        assertEquals(2, service.getInMeetingUserCount());
        assertEquals("Hal", service.getMyUserInfo().getUserName());
        assertEquals(InMeetingUserInfo.InMeetingUserRole.USERROLE_HOST, service.getUserInfoById(me).getInMeetingUserRole());
        assertTrue(service.isHostUser(me));
        assertFalse(service.isHostUser(bob));
        assertEquals(310000006L, service.getCurrentMeetingNumber());
        assertEquals("310000006", service.getCurrentMeetingID());
        assertEquals("Plans", service.getCurrentMeetingTopic());
        assertTrue(service.getCurrentMeetingUrl().contains("confno=310000006"));
        assertEquals(6, service.getMeetingPassword().length());
        assertTrue(service.isMeetingLocked());
        assertFalse(service.isWebinarMeeting());
        // The network status for sending video is 0 until the local user's video is on, then 5.
        // The status for receiving stays 0.
        assertEquals(0, service.querySessionNetworkStatus(EnumComponentType.EnumComponentType_VIDEO, true));
        service.getInMeetingVideoController().muteMyVideo(false);
        assertEquals(5, service.querySessionNetworkStatus(EnumComponentType.EnumComponentType_VIDEO, true));
        assertEquals(0, service.querySessionNetworkStatus(EnumComponentType.EnumComponentType_VIDEO, false));
    }

    @Test
    public void theBuiltInParticipantsAndChatScreensShowTheirLists() {
        meeting.startAsHost("310000007", "Hal");
        long bob = addUser("Bob");
        ConfMgr.getInstance().receiveChatMessage(bob, 0, "hi");
        // The show methods start their activities from this screen, so the next intent is read
        // from the screen's shadow, not the application's.
        Activity screen = meeting.openMeetingScreen().get();

        service.showZoomParticipantsUI(screen, 1);
        Intent plist = shadowOf(screen).getNextStartedActivity();
        assertEquals(PListActivity.class.getName(), plist.getComponent().getClassName());
        ListView users = Robolectric.buildActivity(PListActivity.class, plist).setup().get().findViewById(R.id.listView);
        // The host's row carries the suffix " (Host)", and other rows show the bare name.
        assertEquals("Hal (Host)", users.getAdapter().getItem(0));
        assertEquals("Bob", users.getAdapter().getItem(1));

        service.showZoomChatUI(screen, 2);
        Intent chat = shadowOf(screen).getNextStartedActivity();
        ListView messages = Robolectric.buildActivity(SimpleActivity.class, chat).setup().get().findViewById(android.R.id.list);
        assertEquals("Bob: hi", messages.getAdapter().getItem(0));

        service.showZoomQAUI(screen, 3);
        // Outside a webinar, the Q&A call starts no activity.
        assertNull("no Q&A screen outside a webinar", shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void theBuiltInQAScreenShowsTheWebinarsQuestions() {
        ConfMgr.getInstance().addWebinar(310000016L);
        meeting.startAsHost("310000016", "Hal");
        long bob = addUser("Bob");
        ConfMgr.getInstance().getQAComponent().addQuestion(ConfMgr.getInstance().getUserById(bob), "Where are the slides?", false);
        Activity screen = meeting.openMeetingScreen().get();

        service.showZoomQAUI(screen, 3);
        Intent qa = shadowOf(screen).getNextStartedActivity();
        ListView questions = Robolectric.buildActivity(SimpleActivity.class, qa).setup().get().findViewById(android.R.id.list);
        assertEquals("Where are the slides?", questions.getAdapter().getItem(0));
    }

    @Test
    public void leavingEndsTheMeetingOnlyForAHostThatAsksToEndIt() {
        meeting.join("310000008", "Ann");
        // An attendee leaving with end requested completes with 0. A host doing the same completes
        // with 1, as the expected list shows.
        service.leaveCurrentMeeting(true);
        meeting.idle();
        meeting.startAsHost("310000009", "Hal");
        service.leaveCurrentMeeting(true);
        meeting.idle();
        assertEquals(Arrays.asList("left 0", "left 1"), events);
    }

    @Test
    public void inTheAppsOwnMeetingUiTheJoinDisclaimerOpensItsScreen() {
        // Both numbers get the same disclaimer, so the only difference between the two joins is
        // the UI setting.
        ConfMgr.getInstance().setJoinDisclaimer(310000010L, "Notice", "This meeting is recorded.");
        ConfMgr.getInstance().setJoinDisclaimer(310000011L, "Notice", "This meeting is recorded.");
        meeting.join("310000010", "Ann");
        Intent intent;
        // With the built-in UI, every queued intent is drained and none may open
        // PrivacyDisclaimerActivity.
        while ((intent = shadowOf(meeting.app).getNextStartedActivity()) != null) {
            assertFalse(PrivacyDisclaimerActivity.class.getName().equals(intent.getComponent().getClassName()));
        }
        service.leaveCurrentMeeting(false);
        meeting.idle();

        // The finally block switches the setting back even when an assertion fails, because it
        // lives on the SDK singleton.
        ZoomSDK.getInstance().getMeetingSettingsHelper().setCustomizedMeetingUIEnabled(true);
        try {
            meeting.join("310000011", "Ann");
            intent = shadowOf(meeting.app).getNextStartedActivity();
            assertEquals(PrivacyDisclaimerActivity.class.getName(), intent.getComponent().getClassName());
            PrivacyDisclaimerActivity disclaimer = Robolectric.buildActivity(PrivacyDisclaimerActivity.class, intent).setup().get();
            assertEquals("This meeting is recorded.", ((TextView) disclaimer.findViewById(R.id.txtMessage)).getText().toString());
            // Pressing Leave on the disclaimer disconnects the meeting.
            disclaimer.findViewById(R.id.btnLeave).performClick();
            assertFalse(service.isMeetingConnected());
        } finally {
            ZoomSDK.getInstance().getMeetingSettingsHelper().setCustomizedMeetingUIEnabled(false);
        }
    }

    @Test
    public void myVideoAndTheHostsVideoOrderReachTheListener() {
        meeting.startAsHost("310000012", "Hal");
        long me = service.getMyUserID();
        long bob = addUser("Bob");
        events.clear();
        InMeetingVideoController video = service.getInMeetingVideoController();
        // Unmuting gives Video_ON and makes the local user the active video. Muting again gives
        // Video_OFF. Arranging Bob before the local user with following on gives the order event
        // and then "follow true".
        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, video.muteMyVideo(false));
        meeting.idle();
        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, video.muteMyVideo(true));
        ConfMgr.getInstance().arrangeVideoOrder(Arrays.asList(bob, me), true);
        meeting.idle();
        assertEquals(Arrays.asList("video " + me + " Video_ON", "active video " + me, "video " + me + " Video_OFF",
                "order [" + bob + ", " + me + "]", "follow true"), events);
        // The order helper reads back the same order and the follow flag.
        assertEquals(Arrays.asList(bob, me), video.getSetVideoOrderHelper().getVideoOrderList());
        assertTrue(video.getSetVideoOrderHelper().isFollowHostVideoOrderOn());
    }

    @Test
    public void hostCallsAreRefusedOutsideAMeetingAndToAnAttendeeWhoMayClaimHostWithTheKey() {
        // Without a meeting, host and video calls return WRONG_USEAGE.
        assertEquals(MobileRTCSDKError.SDKERR_WRONG_USEAGE, service.makeHost(1));
        assertEquals(MobileRTCSDKError.SDKERR_WRONG_USEAGE, service.getInMeetingVideoController().muteMyVideo(false));
        meeting.join("310000013", "Ann");
        long bob = addUser("Bob");
        // As an attendee, host-only calls return NO_PERMISSION.
        assertEquals(MobileRTCSDKError.SDKERR_NO_PERMISSION, service.makeHost(bob));
        assertEquals(MobileRTCSDKError.SDKERR_NO_PERMISSION, service.lockMeeting(true));
        assertEquals(MobileRTCSDKError.SDKERR_NO_PERMISSION, service.setMeetingTopic("Plans"));
        assertEquals(MobileRTCSDKError.SDKERR_NO_PERMISSION, service.changeName("Rob", bob));
        // An empty key returns false. A wrong key is accepted as a request, then reported through
        // onInvalidReclaimHostkey. The wrong key is chosen to differ from the real one: 000001 if
        // the real key is 000000, otherwise 000000.
        assertFalse(service.claimHostWithHostKey(""));
        String key = ConfMgr.getInstance().getHostKey();
        assertTrue(service.claimHostWithHostKey(key.equals("000000") ? "000001" : "000000"));
        meeting.idle();
        // Event 0 is Bob's join, recorded by addUser, so it is skipped.
        assertEquals(Collections.singletonList("invalid host key"), events.subList(1, events.size()));
        assertTrue(service.claimHostWithHostKey(key));
        meeting.idle();
        assertTrue(service.isMeetingHost());
        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, service.lockMeeting(true));
    }

    @Test
    public void inAWebinarAPanelistSeesChatToAllToPanelistsAndToItselfAndTheHostSeesAll() {
        ConfMgr.getInstance().addWebinar(310000014L);
        meeting.joinWithWebinarToken("310000014", "Pat", "tk-1");
        long me = service.getMyUserID();
        long bob = addUser("Bob");
        long cy = addUser("Cy");
        // Receiver 0 maps to To_All and receiver 1 to To_All_Panelist. Cy's id and the local
        // user's id map to To_Individual.
        ConfMgr.getInstance().receiveChatMessage(bob, 0, "to all");
        ConfMgr.getInstance().receiveChatMessage(bob, 1, "to panelists");
        ConfMgr.getInstance().receiveChatMessage(bob, cy, "to Cy");
        ConfMgr.getInstance().receiveChatMessage(bob, me, "to Pat");
        meeting.idle();
        assertEquals(InMeetingUserInfo.InMeetingUserRole.USERROLE_PANELIST, service.getMyUserInfo().getInMeetingUserRole());
        // The first two events are the joins of Bob and Cy. Of the four messages, the panelist
        // sees every one except the message to Cy.
        assertEquals(Arrays.asList("chat ZoomSDKChatMessageType_To_All Bob: to all",
                "chat ZoomSDKChatMessageType_To_All_Panelist Bob: to panelists",
                "chat ZoomSDKChatMessageType_To_Individual Bob: to Pat"), events.subList(2, events.size()));
        service.leaveCurrentMeeting(false);
        meeting.idle();

        ConfMgr.getInstance().addWebinar(310000015L);
        meeting.startAsHost("310000015", "Hal");
        bob = addUser("Bob");
        cy = addUser("Cy");
        events.clear();
        // The host sees a private message between two other users.
        ConfMgr.getInstance().receiveChatMessage(bob, cy, "to Cy");
        meeting.idle();
        assertEquals(Collections.singletonList("chat ZoomSDKChatMessageType_To_Individual Bob: to Cy"), events);
    }

    @Test
    public void anExitReasonDecidesTheFailureCodeAndANormalLeaveIsNoFailure() {
        // Each pair gives an exit reason and the failure code expected for it. For example, reason
        // 7001 must give "fail 62 7001".
        int[][] reasonAndCode = {{7001, 62}, {61, 22}, {1, 5}, {4, 100}};
        for (int i = 0; i < reasonAndCode.length; i++) {
            // Each round joins a fresh meeting, numbered 31000002 followed by i, so i = 0 gives
            // 310000020.
            meeting.join("31000002" + i, "Ann");
            events.clear();
            ConfMgr.getInstance().endConfByServer(reasonAndCode[i][0]);
            meeting.idle();
            assertEquals("fail " + reasonAndCode[i][1] + " " + reasonAndCode[i][0], events.get(0));
        }
        meeting.join("310000030", "Ann");
        events.clear();
        // A normal leave reports only leave completion with 0 and no failure.
        service.leaveCurrentMeeting(false);
        meeting.idle();
        assertEquals(Collections.singletonList("left 0"), events);
    }
}
