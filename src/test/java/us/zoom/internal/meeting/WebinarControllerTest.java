/*
 * Checks the webinar controller through ZoomSDK: promoting and demoting, letting attendees talk,
 * panelist video permission, the listener's event order, and refusals. A meeting becomes a webinar
 * only when ConfMgr has registered its number with addWebinar before the start or join.
 * refusedOutsideAWebinar starts a number that was never registered and gets refusals. One listener
 * turns each callback into a short label in events so that order and content are compared
 * together, and the After method detaches it so that it hears no later test's meeting.
 */
package us.zoom.internal.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belrozo.videobox.confmodule.core.ConfMgr;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import us.zoom.sdk.InMeeting;
import us.zoom.sdk.InMeetingWebinarController;
import us.zoom.sdk.MobileRTCSDKError;
import us.zoom.sdk.ZoomSDK;

@RunWith(RobolectricTestRunner.class)
public class WebinarControllerTest {
    /**
     * The same number is parsed to a long for addWebinar and passed as a string to startAsHost.
     * Both must name the same meeting.
     */
    private static final String WEBINAR = "777000111";

    @Rule
    public final InMeeting meeting = new InMeeting();

    private static InMeetingWebinarController webinar() {
        return ZoomSDK.getInstance().getInMeetingService().getInMeetingWebinarController();
    }

    private final List<String> events = new ArrayList<>();
    /**
     * Every callback appends a fixed label, or a label with one argument, so the expected list
     * fixes both which callbacks fire and their order.
     */
    private final InMeetingWebinarController.InMeetingWebinarListener listener = new InMeetingWebinarController.InMeetingWebinarListener() {
        public void onSelfAllowTalkNotification() { events.add("self may talk"); }
        public void onSelfDisallowTalkNotification() { events.add("self may not talk"); }
        public void onAllowAttendeeChatResult() { events.add("chat allowed"); }
        public void onDisallowAttendeeChatResult() { events.add("chat disallowed"); }
        public void onPromptAttendee2PanelistResult(long result) { events.add("promoted " + result); }
        public void onDepromptPanelist2AttendeeResult(long result) { events.add("demoted " + result); }
        public void onAllowPanelistStartVideoNotification() { events.add("video allowed"); }
        public void onDisallowPanelistStartVideoNotification() { events.add("video disallowed"); }
        // Only canTalk is recorded. userId and disallowTalk are not checked by these tests.
        public void onAttendeeAudioStatusNotification(long userId, boolean canTalk, boolean disallowTalk) { events.add("can talk " + canTalk); }
        public void onAttendeePromoteConfirmResult(boolean agree, long userId) { events.add("agreed " + agree); }
    };

    @After
    public void removeListener() {
        webinar().removeListener(listener);
    }

    /**
     * The webinar is registered before the start so that the started meeting is a webinar with the
     * local user as host. Ann, added afterwards, joins as an attendee, and her node id is returned
     * for the talk and promotion calls.
     */
    private long startWebinarWithAttendee() {
        ConfMgr.getInstance().addWebinar(Long.parseLong(WEBINAR));
        meeting.startAsHost(WEBINAR, "Hal");
        return ConfMgr.getInstance().addUser("Ann").getNodeId();
    }

    @Test
    public void theHostPromotesDemotesLetsTalkAndSetsPanelistsVideo() {
        long ann = startWebinarWithAttendee();
        assertTrue(webinar().isSupportAttendeeTalk());
        assertTrue(webinar().isAllowAttendeeChat());
        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, webinar().allowAttendeeTalk(ann));
        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, webinar().disAllowAttendeeTalk(ann));
        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, webinar().promptAttendee2Panelist(ann));
        // Once promoted, Ann is a panelist, so letting her talk as an attendee is refused with
        // INVALID_PARAMETER.
        assertEquals("a panelist is no attendee", MobileRTCSDKError.SDKERR_INVALID_PARAMETER, webinar().allowAttendeeTalk(ann));
        // Demotion makes her an attendee again.
        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, webinar().depromptPanelist2Attendee(ann));
        // isAllowPanellistStartVideo reads back the last disallow or allow, false then true.
        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, webinar().disallowPanelistStartVideo());
        assertFalse(webinar().isAllowPanellistStartVideo());
        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, webinar().allowPanelistStartVideo());
        assertTrue(webinar().isAllowPanellistStartVideo());
    }

    @Test
    public void theHostHearsTheWebinarsEvents() {
        long ann = startWebinarWithAttendee();
        webinar().addListener(listener);
        // Expected trace: allowing Ann to talk gives "can talk true". Promoting her gives "agreed
        // true" and then "promoted 0". Demoting gives "demoted 0", and disallowing video gives
        // "video disallowed".
        webinar().allowAttendeeTalk(ann);
        webinar().promptAttendee2Panelist(ann);
        webinar().depromptPanelist2Attendee(ann);
        webinar().disallowPanelistStartVideo();
        // Callbacks are posted to the main looper, so it is idled before the list is compared.
        meeting.idle();
        assertEquals("[can talk true, agreed true, promoted 0, demoted 0, video disallowed]", events.toString());
    }

    @Test
    public void theHostLetsTheLocalAttendeeTalk() {
        ConfMgr.getInstance().addWebinar(921000006L);
        meeting.joinWebinar("921000006", "Ann");
        webinar().addListener(listener);
        long me = ConfMgr.getInstance().getMyself().getNodeId();
        // ConfMgr changes the local attendee's talk permission without any local controller call.
        // Each change yields the general audio-status callback first and the self notification
        // second, once for true and once for false.
        ConfMgr.getInstance().letAttendeeTalk(me, true);
        ConfMgr.getInstance().letAttendeeTalk(me, false);
        meeting.idle();
        assertEquals("[can talk true, self may talk, can talk false, self may not talk]", events.toString());
    }

    @Test
    public void refusedToAnAttendee() {
        ConfMgr.getInstance().addWebinar(777000222L);
        meeting.joinWebinar("777000222", "Ann");
        long bob = ConfMgr.getInstance().addUser("Bob").getNodeId();
        // Here the local user is an attendee, so host-only webinar calls return WRONG_USEAGE.
        assertEquals(MobileRTCSDKError.SDKERR_WRONG_USEAGE, webinar().promptAttendee2Panelist(bob));
        assertEquals(MobileRTCSDKError.SDKERR_WRONG_USEAGE, webinar().allowPanelistStartVideo());
    }

    @Test
    public void refusedOutsideAWebinar() {
        // 555000111 was never registered with addWebinar, so this is a plain meeting: promotion is
        // refused and attendee talk is reported unsupported.
        meeting.startAsHost("555000111", "Hal");
        long cy = ConfMgr.getInstance().addUser("Cy").getNodeId();
        assertEquals(MobileRTCSDKError.SDKERR_WRONG_USEAGE, webinar().promptAttendee2Panelist(cy));
        assertFalse(webinar().isSupportAttendeeTalk());
    }
}
