/*
 * Drives the in-meeting live transcription controller through a meeting that the InMeeting rule
 * starts as host or joins as attendee, and checks both the return values and the callbacks. One
 * anonymous listener turns every transcription callback into a short string in a shared list. It
 * is added before each test and removed after it, so a test can compare the whole ordered list in
 * one assertion. Tests that check the list call meeting.idle() first so queued callbacks are
 * delivered. The close-caption helper's requestToStart and transcribe calls act out another user's
 * requests and speech.
 */
package us.zoom.sdk;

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
import java.util.Arrays;
import java.util.List;

import us.zoom.internal.jni.helper.ZoomMeetingSDKCloseCaptionHelper;
import us.zoom.internal.meeting.MeetingServiceListenerAdapter;
import us.zoom.sdk.InMeetingLiveTranscriptionController.InMeetingLiveTranscriptionListener;
import us.zoom.sdk.InMeetingLiveTranscriptionController.MobileRTCLiveTranscriptionOperationType;
import us.zoom.sdk.InMeetingLiveTranscriptionController.MobileRTCLiveTranscriptionStatus;

@RunWith(RobolectricTestRunner.class)
public class LiveTranscriptionTest {
    /**
     * Every test starts or joins a meeting through this rule, and some call its idle() so pending
     * callbacks run before the event list is compared.
     */
    @Rule
    public final InMeeting meeting = new InMeeting();

    /**
     * Looks the controller up through the SDK singleton on each call instead of caching it, so the
     * tests and the before/after hooks all reach whatever controller the current meeting service
     * returns.
     */
    private static InMeetingLiveTranscriptionController transcription() {
        return ZoomSDK.getInstance().getInMeetingService().getInMeetingLiveTranscriptionController();
    }

    /**
     * Filled in callback order and compared whole in the tests, so any extra, missing or reordered
     * callback fails the assertion.
     */
    private final List<String> events = new ArrayList<>();
    private final InMeetingLiveTranscriptionListener listener = new InMeetingLiveTranscriptionListener() {
        public void onLiveTranscriptionStatus(MobileRTCLiveTranscriptionStatus status) {
            // Strips the enum prefix, so MobileRTC_LiveTranscription_Status_Start is recorded as
            // Start.
            events.add(status.name().replace("MobileRTC_LiveTranscription_Status_", ""));
        }

        public void onRequestLiveTranscriptionStatusChange(boolean enabled) {
            events.add("requests " + enabled);
        }

        public void onLiveTranscriptionMsgReceived(String speaker, long timestamp, MobileRTCLiveTranscriptionOperationType type) {
            // Appends untimed only when the timestamp is zero or negative; the last test expects
            // the speaker's Add entry with no suffix, so that transcribed line carries a positive
            // timestamp.
            events.add(speaker + " " + type.name().replace("MobileRTC_LiveTranscription_OperationType_", "") + (timestamp > 0 ? "" : " untimed"));
        }

        // Only the requester id is kept and the legal-notice flag is dropped, so two requests from
        // one user differ in the list only by the id each reports.
        public void onRequestForLiveTranscriptReceived(long requesterId, boolean isLegalNoticeEnabled) {
            events.add("asked by " + requesterId);
        }
    };

    @Before
    public void addListener() {
        transcription().addListener(listener);
    }

    @After
    public void removeListener() {
        transcription().removeListener(listener);
    }

    @Test
    public void hostStartsAndStopsTranscription() {
        // As host, the feature and the start permission are both expected; the listener then sees
        // Connecting before Start, and Stop after stopLiveTranscription.
        meeting.startAsHost("500000001", "Hal");
        assertTrue(transcription().isLiveTranscriptionFeatureEnabled());
        assertTrue(transcription().canStartLiveTranscription());
        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, transcription().startLiveTranscription());
        assertEquals(MobileRTCLiveTranscriptionStatus.MobileRTC_LiveTranscription_Status_Start, transcription().getLiveTranscriptionStatus());
        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, transcription().stopLiveTranscription());
        // Runs queued callbacks so that Stop and the earlier statuses are in the list before it is
        // compared.
        meeting.idle();
        assertEquals(Arrays.asList("Connecting", "Start", "Stop"), events);
    }

    @Test
    public void attendeeAsksTheHostToStart() {
        // Joining instead of starting gives no host rights, so a direct start returns
        // SDKERR_NO_PERMISSION while a request to the host is still accepted.
        meeting.join("500000002", "Ann");
        assertFalse(transcription().canStartLiveTranscription());
        assertEquals(MobileRTCSDKError.SDKERR_NO_PERMISSION, transcription().startLiveTranscription());
        assertTrue(transcription().isRequestToStartLiveTranscriptionEnabled());
        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, transcription().requestToStartLiveTranscription(false));
    }

    @Test
    public void hostAllowsOrRefusesRequests() {
        meeting.startAsHost("500000003", "Hal");
        CmmUser ann = ConfMgr.getInstance().addUser("Ann");
        // Turning requests off is reported to the listener as requests false, and
        // isRequestToStartLiveTranscriptionEnabled follows the setting.
        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, transcription().enableRequestLiveTranscription(false));
        assertFalse(transcription().isRequestToStartLiveTranscriptionEnabled());
        // Made while requests are off; the expected list holds no asked by entry, so this request
        // reaches no listener.
        ZoomMeetingSDKCloseCaptionHelper.getInstance().requestToStart(ann, false);
        transcription().enableRequestLiveTranscription(true);
        assertTrue(transcription().isRequestToStartLiveTranscriptionEnabled());
        meeting.idle();
        assertEquals(Arrays.asList("requests false", "requests true"), events);
    }

    @Test
    public void hostGivesAndTakesTheCaptionPrivilege() {
        meeting.startAsHost("500000004", "Hal");
        CmmUser bob = ConfMgr.getInstance().addUser("Bob");
        assertTrue(transcription().isMeetingSupportCC());
        assertTrue(transcription().canAssignOthersToSendCC());
        assertTrue(transcription().canBeAssignedToSendCC(bob.getNodeId()));
        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, transcription().assignCCPrivilege(bob.getNodeId()));
        // Once the privilege is given, the user can no longer be assigned; withdrawing a second
        // time returns SDKERR_INVALID_PARAMETER because the user no longer holds it.
        assertFalse(transcription().canBeAssignedToSendCC(bob.getNodeId()));
        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, transcription().withdrawCCPrivilege(bob.getNodeId()));
        assertEquals(MobileRTCSDKError.SDKERR_INVALID_PARAMETER, transcription().withdrawCCPrivilege(bob.getNodeId()));
    }

    @Test
    public void requestsTranscriptLinesAndTheirCaptionsReachTheListeners() {
        meeting.startAsHost("500000005", "Hal");
        CmmUser ann = ConfMgr.getInstance().addUser("Ann");
        // Two requests from the same user, without and then with the legal notice; the expected
        // list shows the first reporting the user's node id and the second reporting requester 0.
        ZoomMeetingSDKCloseCaptionHelper.getInstance().requestToStart(ann, false);
        ZoomMeetingSDKCloseCaptionHelper.getInstance().requestToStart(ann, true);
        transcription().startLiveTranscription();
        // Captions arrive on the meeting service listener, not the transcription listener, so this
        // adapter writes into the same events list to keep one order across both.
        InMeetingServiceListener captions = new MeetingServiceListenerAdapter() {
            @Override
            public void onClosedCaptionReceived(String content, long senderId) {
                events.add("caption " + senderId + " " + content);
            }
        };
        ZoomSDK.getInstance().getInMeetingService().addListener(captions);
        // One transcribed line yields two entries in order: an Add message naming the speaker,
        // then the caption with the speaker's node id and text.
        ZoomMeetingSDKCloseCaptionHelper.getInstance().transcribe(ann, "Good morning");
        meeting.idle();
        // Removed after idling so the caption callback has been delivered before the listener
        // goes.
        ZoomSDK.getInstance().getInMeetingService().removeListener(captions);
        assertEquals(Arrays.asList("asked by " + ann.getNodeId(), "asked by 0", "Connecting", "Start", "Ann Add",
                "caption " + ann.getNodeId() + " Good morning"), events);
    }
}
