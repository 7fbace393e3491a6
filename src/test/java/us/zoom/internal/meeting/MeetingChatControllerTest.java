/*
 * Tests of the meeting chat controller: group and private sends, the host setting attendee chat
 * privileges, chat switched off by the meeting's settings, the legal notice texts and webinar
 * chat. A service listener is added before each test and removed after it, and logs each delivered
 * message as "sender name > receiver name: content". The controller refuses a send made within 100
 * ms of the previous one, so sends that must be judged on their own go through afterThrottle. Each
 * test calls meeting.idle() before reading the log, and sets privileges as raw integers on the
 * meeting status object.
 */
package us.zoom.internal.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confmodule.core.ConfMgr;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import us.zoom.sdk.InMeeting;
import us.zoom.sdk.InMeetingChatController;
import us.zoom.sdk.InMeetingChatController.MobileRTCChatGroup;
import us.zoom.sdk.InMeetingChatController.MobileRTCMeetingChatPriviledge;
import us.zoom.sdk.InMeetingChatController.MobileRTCWebinarChatPriviledge;
import us.zoom.sdk.InMeetingChatMessage;
import us.zoom.sdk.InMeetingServiceListener;
import us.zoom.sdk.MobileRTCSDKError;
import us.zoom.sdk.ZoomSDK;
import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
public class MeetingChatControllerTest {
    @Rule
    public final InMeeting meeting = new InMeeting();
    private final List<String> received = new ArrayList<>();

    /**
     * Per the assertions below, a message to everyone arrives with receiver 0 and an empty
     * receiver name, and a webinar message to the panelists arrives with receiver 1.
     */
    private final InMeetingServiceListener chatListener = new MeetingServiceListenerAdapter() {
        @Override
        public void onChatMessageReceived(InMeetingChatMessage msg) {
            received.add(msg.getSenderUserId() + " " + msg.getSenderDisplayName() + " > " + msg.getReceiverUserId() + " "
                    + msg.getReceiverDisplayName() + ": " + msg.getContent());
        }
    };

    private static InMeetingChatController chat() {
        return ZoomSDK.getInstance().getInMeetingService().getInMeetingChatController();
    }

    @Before
    public void setUp() {
        ZoomSDK.getInstance().getInMeetingService().addListener(chatListener);
    }

    @After
    public void tearDown() {
        ZoomSDK.getInstance().getInMeetingService().removeListener(chatListener);
    }

    /** Waits out the 100 ms that the controller keeps between two sends. */
    private static InMeetingChatController afterThrottle() throws InterruptedException {
        // Sleeps 110 ms, which leaves 10 ms of margin over the gap.
        Thread.sleep(110);
        return chat();
    }

    private static long myId() {
        return ConfMgr.getInstance().getMyself().getNodeId();
    }

    @Test
    public void sendToGroupReachesTheMeetingWithItsSender() throws Exception {
        meeting.startAsHost("200000001", "Hal");
        ConfMgr.getInstance().addUser("Bob");
        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, afterThrottle().sendChatToGroup(MobileRTCChatGroup.MobileRTCChatGroup_All, "Hello all"));
        // In an ordinary meeting the panelist group is refused, the silent-mode group is wrong
        // usage and an empty message is invalid, so only "Hello all" reaches the listener.
        assertEquals(MobileRTCSDKError.SDKERR_NO_PERMISSION, afterThrottle().sendChatToGroup(MobileRTCChatGroup.MobileRTCChatGroup_Panelists, "Only a webinar has panelists"));
        assertEquals(MobileRTCSDKError.SDKERR_WRONG_USEAGE, afterThrottle().sendChatToGroup(MobileRTCChatGroup.MobileRTCChatGroup_SilentModeUsers, "No one waits"));
        assertEquals(MobileRTCSDKError.SDKERR_INVALID_PARAMETER, afterThrottle().sendChatToGroup(MobileRTCChatGroup.MobileRTCChatGroup_All, ""));
        meeting.idle();
        assertEquals("[" + myId() + " Hal > 0 : Hello all]", received.toString());
    }

    @Test
    public void privateChatGoesToOneUser() throws Exception {
        meeting.startAsHost("200000002", "Hal");
        CmmUser bob = ConfMgr.getInstance().addUser("Bob");
        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, afterThrottle().sendChatToUser(bob.getNodeId(), "Hi Bob"));
        // Sending to oneself, or to a node ID that no user has (the added user's plus 100), is an
        // invalid parameter.
        assertEquals(MobileRTCSDKError.SDKERR_INVALID_PARAMETER, afterThrottle().sendChatToUser(myId(), "Hi me"));
        assertEquals(MobileRTCSDKError.SDKERR_INVALID_PARAMETER, afterThrottle().sendChatToUser(bob.getNodeId() + 100, "Hi nobody"));
        meeting.idle();
        assertEquals("[" + myId() + " Hal > " + bob.getNodeId() + " Bob: Hi Bob]", received.toString());
    }

    @Test
    public void hostSetsWhoAttendeesMayChatWith() {
        meeting.startAsHost("200000003", "Hal");
        assertTrue(chat().changeAttendeeChatPriviledge(MobileRTCMeetingChatPriviledge.Host_Only));
        // Host_Only is stored as 3 and No_One as 4.
        assertEquals(3, ConfMgr.getInstance().getConfStatusObj().getAttendeeChatPriviledge());
        assertTrue(chat().changeAttendeeChatPriviledge(MobileRTCMeetingChatPriviledge.No_One));
        assertEquals(4, ConfMgr.getInstance().getConfStatusObj().getAttendeeChatPriviledge());
        // The webinar form of the setting is refused in an ordinary meeting.
        assertFalse(chat().allowAttendeeChat(MobileRTCWebinarChatPriviledge.All_Panelists));
    }

    @Test
    public void chatIsOnOnlyInAMeeting() {
        // With no meeting, both chat kinds report disabled.
        assertTrue(chat().isChatDisabled());
        assertTrue(chat().isPrivateChatDisabled());
        meeting.join("200000004", "Ann");
        assertFalse(chat().isChatDisabled());
        assertFalse(chat().isPrivateChatDisabled());
    }

    @Test
    public void theMeetingsSettingsTurnChatOrPrivateChatOff() throws Exception {
        meeting.join("921000001", "Ann");
        CmmUser bob = ConfMgr.getInstance().addUser("Bob");
        // With the arguments false, true, chat stays on but private chat is off, so a private send
        // is refused while a send to everyone succeeds; true, true turns all chat off.
        ConfMgr.getInstance().getConfContext().setChatOff(false, true);
        assertFalse(chat().isChatDisabled());
        assertTrue(chat().isPrivateChatDisabled());
        assertEquals(MobileRTCSDKError.SDKERR_NO_PERMISSION, afterThrottle().sendChatToUser(bob.getNodeId(), "to Bob"));
        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, afterThrottle().sendChatToGroup(MobileRTCChatGroup.MobileRTCChatGroup_All, "to all"));
        ConfMgr.getInstance().getConfContext().setChatOff(true, true);
        assertTrue(chat().isChatDisabled());
        assertEquals(MobileRTCSDKError.SDKERR_NO_PERMISSION, afterThrottle().sendChatToGroup(MobileRTCChatGroup.MobileRTCChatGroup_All, "to all"));
    }

    @Test
    public void chatLegalNotice() {
        meeting.join("200000005", "Ann");
        assertTrue(chat().isMeetingChatLegalNoticeAvailable());
        assertEquals(meeting.app.getString(R.string.zm_legal_notice_question_chat), chat().getChatLegalNoticesPrompt());
        assertEquals(meeting.app.getString(R.string.zm_legal_notice_chat), chat().getChatLegalNoticesExplained());
    }

    /** An attendee's chat as the host sets it: 1 everyone, 3 the host only, 4 no one, 5 everyone publicly. */
    @Test
    public void privilegeTableOfAMeeting() throws Exception {
        meeting.join("200000006", "Ann");
        CmmUser bob = ConfMgr.getInstance().addUser("Bob");
        CmmUser carol = ConfMgr.getInstance().addUser("Carol");
        carol.setCoHost(true);
        long[] to = {bob.getNodeId(), carol.getNodeId()};
        String[] expected = {"1 SUCCESS SUCCESS SUCCESS", "3 NO_PERMISSION SUCCESS NO_PERMISSION",
                "4 NO_PERMISSION NO_PERMISSION NO_PERMISSION", "5 NO_PERMISSION SUCCESS SUCCESS"};
        for (String row : expected) {
            // The privilege is the row's first character, so this table holds only one-digit
            // values.
            int priviledge = Integer.parseInt(row.substring(0, 1));
            ConfMgr.getInstance().getConfStatusObj().setAttendeeChatPriviledge(priviledge);
            // name().substring(7) drops the seven-character "SDKERR_" prefix, so
            // SDKERR_NO_PERMISSION becomes NO_PERMISSION.
            String actual = priviledge + " " + afterThrottle().sendChatToUser(to[0], "to Bob").name().substring(7)
                    + " " + afterThrottle().sendChatToUser(to[1], "to Carol").name().substring(7)
                    + " " + afterThrottle().sendChatToGroup(MobileRTCChatGroup.MobileRTCChatGroup_All, "to all").name().substring(7);
            assertEquals(row, actual);
        }
    }

    @Test
    public void attendeeOfAWebinarChatsWithThePanelistsAsAllowed() throws Exception {
        ConfMgr.getInstance().addWebinar(200000007L);
        meeting.joinWebinar("200000007", "Ann");
        CmmUser bob = ConfMgr.getInstance().addUser("Bob");
        // Privilege 2 lets a webinar attendee reach only the panelists; 4 below blocks them as
        // well.
        ConfMgr.getInstance().getConfStatusObj().setAttendeeChatPriviledge(2);
        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, afterThrottle().sendChatToGroup(MobileRTCChatGroup.MobileRTCChatGroup_Panelists, "to panelists"));
        assertEquals(MobileRTCSDKError.SDKERR_NO_PERMISSION, afterThrottle().sendChatToGroup(MobileRTCChatGroup.MobileRTCChatGroup_All, "to all"));
        assertEquals(MobileRTCSDKError.SDKERR_NO_PERMISSION, afterThrottle().sendChatToUser(bob.getNodeId(), "to Bob"));
        ConfMgr.getInstance().getConfStatusObj().setAttendeeChatPriviledge(4);
        assertEquals(MobileRTCSDKError.SDKERR_NO_PERMISSION, afterThrottle().sendChatToGroup(MobileRTCChatGroup.MobileRTCChatGroup_Panelists, "to panelists"));
        meeting.idle();
        // Only the message to the panelists is delivered, with receiver 1.
        assertEquals("[" + myId() + " Ann > 1 : to panelists]", received.toString());
    }

    @Test
    public void hostOfAWebinarChatsWithAnAttendee() throws Exception {
        ConfMgr.getInstance().addWebinar(200000008L);
        meeting.startAsHost("200000008", "Hal");
        CmmUser bob = ConfMgr.getInstance().addUser("Bob");
        // In a webinar the webinar setting is accepted and the meeting setting refused, the
        // reverse of hostSetsWhoAttendeesMayChatWith.
        assertTrue(chat().allowAttendeeChat(MobileRTCWebinarChatPriviledge.No_One));
        assertFalse(chat().changeAttendeeChatPriviledge(MobileRTCMeetingChatPriviledge.Host_Only));
        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, afterThrottle().sendChatToUser(bob.getNodeId(), "to Bob"));
        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, afterThrottle().sendChatToGroup(MobileRTCChatGroup.MobileRTCChatGroup_All, "to all"));
        meeting.idle();
        // With attendee chat set to no one, the host still reaches the attendee and everyone, so
        // both messages arrive.
        assertEquals(2, received.size());
    }

    @Test
    public void aSecondSendWithin100msIsRefused() throws Exception {
        meeting.startAsHost("200000009", "Hal");
        CmmUser bob = ConfMgr.getInstance().addUser("Bob");
        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, afterThrottle().sendChatToUser(bob.getNodeId(), "one"));
        // Sends made right after a success are wrong usage, whether private or to a group.
        assertEquals(MobileRTCSDKError.SDKERR_WRONG_USEAGE, chat().sendChatToUser(bob.getNodeId(), "two"));
        assertEquals(MobileRTCSDKError.SDKERR_WRONG_USEAGE, chat().sendChatToGroup(MobileRTCChatGroup.MobileRTCChatGroup_All, "three"));
        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, afterThrottle().sendChatToUser(bob.getNodeId(), "four"));
    }
}
