/*
 * Exercises the meeting service under Robolectric: each join or start returns a result code and
 * starts an activity whose URI carries the meeting parameters, and the test then creates that
 * activity itself. The shared statuses list records every status change and parameter notification
 * as a short string, so tests compare whole ordered sequences. The helpers keep this two-step
 * order, calling the service and then openStartedActivity, which idles the main looper before
 * statuses are read. tearDown leaves any meeting and idles, and the NoSystemProxy rule keeps the
 * machine's proxy properties out of the joins.
 */
package us.zoom.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.belrozo.videobox.ConfActivityNormal;
import com.belrozo.videobox.IntegrationActivity;
import com.belrozo.videobox.JoinByURLActivity;
import com.belrozo.videobox.ptapp.PTUI;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MeetingServiceTest {
    @Rule
    public final NoSystemProxy noSystemProxy = new NoSystemProxy();
    private Application app;
    private MeetingService service;
    /**
     * Holds entries such as INMEETING or FAILED(4); tests clear it between phases or use subList
     * to check later entries.
     */
    private final List<String> statuses = new ArrayList<>();
    private final MeetingServiceListener listener = new MeetingServiceListener() {
        @Override
        public void onMeetingStatusChanged(MeetingStatus status, int errorCode, int internalErrorCode) {
            // Strips MEETING_STATUS_ and appends the error code in parentheses only when it is
            // non-zero, so a failure with code 4 is recorded as FAILED(4) and a plain change as
            // INMEETING.
            statuses.add(status.name().replace("MEETING_STATUS_", "") + (errorCode != 0 ? "(" + errorCode + ")" : ""));
        }

        @Override
        public void onMeetingParameterNotification(MeetingParameter meetingParameter) {
            statuses.add("PARAM " + meetingParameter.meeting_number);
        }
    };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The domain passed here comes back later as the only H.323 address in the room-system
        // test.
        ZoomSDK.getInstance().initialize(app, "meet.example.com");
        service = ZoomSDK.getInstance().getMeetingService();
        service.addListener(listener);
    }

    @After
    public void tearDown() {
        // Leaving with true before removing the listener, then idling, lets the leave finish
        // inside this test; its statuses land in this instance's list, which no assertion reads.
        service.leaveCurrentMeeting(true);
        service.removeListener(listener);
        idle();
    }

    private static void idle() {
        // Runs the tasks queued on the main looper; the tests call it after a leave or an activity
        // launch so the resulting status callbacks are delivered before they are checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Does the system's part: opens the activity the SDK started, and returns its URI. */
    private Uri openStartedActivity(Class<?> expected) {
        // getNextStartedActivity takes the intent off Robolectric's queue, so the conference
        // activity that the join starts next is what a later call returns.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        Robolectric.buildActivity(JoinByURLActivity.class, intent).create();
        idle();
        return intent.getData();
    }

    /**
     * Returns the service's result code unchanged; most callers pass null options.
     */
    private int join(String number, String name, JoinMeetingOptions options) {
        JoinMeetingParams params = new JoinMeetingParams();
        params.meetingNo = number;
        params.displayName = name;
        return service.joinMeetingWithParams(app, params, options);
    }

    /**
     * Starts with a user id and an access token instead of a login; only the meeting number and
     * user type vary, and null options are passed.
     */
    private int startWithoutLogin(String number, int userType) {
        StartMeetingParamsWithoutLogin params = new StartMeetingParamsWithoutLogin();
        params.meetingNo = number;
        params.userType = userType;
        params.userId = "u-1";
        params.zoomAccessToken = "zak-1";
        params.displayName = "Host Ho";
        return service.startMeetingWithParams(app, params, null);
    }

    @Test
    public void joinReportsStatusesLeaveReturnsToIdleAndASecondMeetingJoins() {
        assertEquals(0, join("123456789", "Ann Lee", null));
        Uri uri = openStartedActivity(JoinByURLActivity.class);
        assertEquals("123456789", uri.getQueryParameter("confno"));
        assertEquals("Ann Lee", uri.getQueryParameter("uname"));
        assertEquals(ConfActivityNormal.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The parameter notification with the meeting number falls between CONNECTING and
        // INMEETING.
        assertEquals(Arrays.asList("CONNECTING", "PARAM 123456789", "INMEETING"), statuses);
        // The nine-digit string comes back as a long, and joining by number does not make the user
        // host.
        assertEquals(123456789L, service.getCurrentRtcMeetingNumber());
        assertFalse(service.isCurrentMeetingHost());

        service.leaveCurrentMeeting(false);
        idle();
        assertEquals(MeetingStatus.MEETING_STATUS_IDLE, service.getMeetingStatus());
        // Indices 3 and 4 follow the three join entries, so these are the leave's first two
        // statuses.
        assertEquals(Arrays.asList("DISCONNECTING", "IDLE"), statuses.subList(3, 5));

        // Clearing lets the second join be checked from index 0, showing that a meeting can be
        // joined again after a full leave.
        statuses.clear();
        assertEquals(0, join("223456789", "Ann Lee", null));
        openStartedActivity(JoinByURLActivity.class);
        assertEquals(Arrays.asList("CONNECTING", "PARAM 223456789", "INMEETING"), statuses);
    }

    @Test
    public void badJoinArgumentsGive99AndAJoinWhileNotIdleGives101() {
        // Each of these is rejected with 99 and starts no activity: null params, a number with a
        // letter, the number 0, and a number given together with a vanity ID.
        assertEquals(99, service.joinMeetingWithParams(app, null, null));
        assertEquals(99, join("12a", "Ann", null));
        assertEquals(99, join("0", "Ann", null));
        JoinMeetingParams both = new JoinMeetingParams();
        both.meetingNo = "123";
        both.vanityID = "ann.room";
        assertEquals(99, service.joinMeetingWithParams(app, both, null));
        assertEquals(null, shadowOf(app).getNextStartedActivity());

        JoinMeetingParams vanity = new JoinMeetingParams();
        vanity.vanityID = "ann.room";
        // A vanity ID alone is accepted and travels in the URI as sdkVanityID.
        assertEquals(0, service.joinMeetingWithParams(app, vanity, null));
        Uri uri = openStartedActivity(JoinByURLActivity.class);
        assertEquals("ann.room", uri.getQueryParameter("sdkVanityID"));
        assertEquals(MeetingStatus.MEETING_STATUS_INMEETING, service.getMeetingStatus());
        // Once in a meeting, a further join is refused with 101.
        assertEquals(101, join("323456789", "Ann", null));
    }

    @Test
    public void startWithoutLoginMakesTheUserHostAndEndingIt_makesARejoinFailWithAReason() {
        // Before any meeting, an instant start is refused with 101 and an empty normal-user start
        // with 99.
        assertEquals(101, service.startInstantMeeting(app, new InstantMeetingOptions()));
        assertEquals(99, service.startMeetingWithParams(app, new StartMeetingParams4NormalUser(), null));

        // User type 3 appears in the URI as stype 2, and a start without login makes the current
        // user host.
        assertEquals(0, startWithoutLogin("423456789", 3));
        Uri uri = openStartedActivity(JoinByURLActivity.class);
        assertEquals("2", uri.getQueryParameter("stype"));
        assertTrue(service.isCurrentMeetingHost());

        // Leaving with true as host ends the meeting, so a later join of the same number reports
        // failure code 4 and returns to IDLE instead of reaching INMEETING.
        service.leaveCurrentMeeting(true);
        idle();
        statuses.clear();
        assertEquals(0, join("423456789", "Ann", null));
        openStartedActivity(JoinByURLActivity.class);
        assertEquals(Arrays.asList("CONNECTING", "FAILED(4)", "IDLE"), statuses);
    }

    @Test
    public void optionsTravelInTheUriAndTheInviteSetting() {
        JoinMeetingOptions options = new JoinMeetingOptions();
        // The key is 40 characters, and the URI's participantid carries only its first 32.
        options.customer_key = "0123456789012345678901234567890123456789";
        options.no_invite = true;
        options.no_video = true;
        options.no_audio = true;
        assertEquals(0, join("523456789", "Ann", options));
        Uri uri = openStartedActivity(JoinByURLActivity.class);
        assertEquals("01234567890123456789012345678901", uri.getQueryParameter("participantid"));
        assertEquals("1", uri.getQueryParameter("no_invite"));
        // With video and audio both turned off, the URI is expected to carry zc=24.
        assertEquals("24", uri.getQueryParameter("zc"));
        // no_invite is also saved as a preference, not only sent in the URI.
        assertTrue(com.belrozo.videobox.util.PreferenceUtil.readBooleanValue("sdk_no_invite", false));
    }

    @Test
    public void microphoneAndReturnToMeetingWorkOnlyInAMeeting() {
        // Refused while no meeting is running.
        assertFalse(service.tryRetrieveMicrophone());
        join("623456789", "Ann", null);
        openStartedActivity(JoinByURLActivity.class);
        // Discards the conference activity intent that the join queued, so the next read below
        // sees only what returnToMeeting starts.
        shadowOf(app).getNextStartedActivity();
        assertTrue(service.tryRetrieveMicrophone());

        service.returnToMeeting(app);
        Intent back = shadowOf(app).getNextStartedActivity();
        assertEquals(IntegrationActivity.class.getName(), back.getComponent().getClassName());
        // Creating the integration activity is what starts the conference activity again.
        Robolectric.buildActivity(IntegrationActivity.class, back).create();
        assertEquals(ConfActivityNormal.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void dialOutReportsItsStatusAndAllowsOneCallAtATime() {
        List<Integer> dialStatuses = new ArrayList<>();
        // Each status reported to the dial-out listener is appended to the list as an Integer.
        DialOutStatusListener dialListener = dialStatuses::add;
        service.addDialOutListener(dialListener);
        // Refused before joining.
        assertFalse(service.dialOutUser("+15550100", "Bob", true));
        join("723456789", "Ann", null);
        openStartedActivity(JoinByURLActivity.class);
        assertTrue(service.isDialoutSupported());

        assertTrue(service.dialOutUser("+15550100", "Bob", true));
        assertTrue(service.isDialOutInProgress());
        // A second dial while one is in progress is refused; after cancelDialOut the next dial is
        // accepted, so only one dial-out runs at a time.
        assertFalse(service.dialOutUser("+15550101", "Cy", false));
        assertTrue(service.cancelDialOut(true));
        assertFalse(service.isDialOutInProgress());
        assertTrue(service.dialOutUser("+15550101", "Cy", false));
        assertTrue(service.cancelDialOut(false));
        service.removeDialOutListener(dialListener);
        // Four values across the two accepted dials and their two cancels, checked in exact order.
        assertEquals(Arrays.asList(1, 8, 1, 8), dialStatuses);
    }

    @Test
    public void currentMeetingFacts() {
        // No URL outside a meeting.
        assertEquals(null, service.getCurrentMeetingUrl());
        JoinMeetingParams params = new JoinMeetingParams();
        params.meetingNo = "823456789";
        params.password = "s3cret";
        service.joinMeetingWithParams(app, params, null);
        openStartedActivity(JoinByURLActivity.class);
        assertEquals("823456789", Uri.parse(service.getCurrentMeetingUrl()).getQueryParameter("confno"));
        assertEquals("823456789", service.getCurrentRtcMeetingID());
        assertTrue(service.isInviteRoomSystemSupported());
        assertFalse(service.isCurrentMeetingLocked());
        assertEquals(app.getString(us.zoom.videomeetings.R.string.zm_msg_need_register_legal_question_267766),
                service.getWebinarRegistrationLegalNoticesPrompt());
        // With no legal-notice terms, the link is an empty string rather than null.
        assertEquals("", service.getWebinarRegistrationLegalNoticesExplained().getTermsLink());

        service.leaveCurrentMeeting(false);
        // Called straight after the leave without idling; the meeting number is read from the /j/
        // path of the link.
        assertTrue(service.handZoomWebUrl("https://meet.example.com/j/923456789?pwd=abc"));
        assertEquals(923456789L, service.getCurrentRtcMeetingNumber());
    }

    @Test
    public void roomSystemCallOutListsTheDeviceAndPairingCodeNeedsTheHostsMeeting() {
        InviteRoomSystemHelper helper = service.getInviteRoomSystemHelper();
        List<String> events = new ArrayList<>();
        InviteRoomSystemListener roomListener = new InviteRoomSystemListener() {
            @Override
            public void onParingRoomSystemResult(InviteRoomSystemHelper.PairingRoomSystemResult result, long meetingNumber) {
                events.add(result.name() + " " + meetingNumber);
            }

            @Override
            public void onCallOutRoomSystemStatusChanged(InviteRoomSystemHelper.CallOutRoomSystemStatus status) {
                events.add(status.name());
            }
        };
        helper.addEventListener(roomListener);
        // The host's own meeting number is needed for the successful pairing below.
        startWithoutLogin("133456789", 1);
        openStartedActivity(JoinByURLActivity.class);

        // Calling out adds the device to getRoomDevices; the only call-out status the listener
        // records is Ring, and cancelling adds none.
        assertTrue(helper.callOutRoomSystem(new RoomSystemDevice("Board room", "10.0.0.5", null, 1, 0)));
        assertEquals("10.0.0.5", helper.getRoomDevices().get(0).getAddress());
        assertTrue(helper.cancelCallOutRoomSystem());
        assertArrayEquals(new String[] {"meet.example.com"}, helper.getH323Address());
        // Pairing with the running meeting's number succeeds, and pairing with 1 reports
        // Meeting_Not_Exist; each result carries the number passed.
        helper.sendMeetingPairingCode(133456789L, "4711");
        helper.sendMeetingPairingCode(1L, "4711");
        helper.removeEventListener(roomListener);
        assertEquals(Arrays.asList("CallOutRoomSystem_Ring", "PairingRoomSystem_Success 133456789",
                "PairingRoomSystem_Meeting_Not_Exist 1"), events);
    }

    @Test
    public void ptAppEvent58FailsTheMeetingAndLeavesIt() {
        join("958000001", "Ann", null);
        openStartedActivity(JoinByURLActivity.class);
        statuses.clear();
        // Dispatching app event 58 with argument 0 makes the meeting fail with code 4 and then
        // leave, which shows up as three statuses after idling.
        PTUI.getInstance().dispatchPTAppEvent(58, 0);
        idle();
        assertEquals(Arrays.asList("FAILED(4)", "DISCONNECTING", "IDLE"), statuses);
    }
}
