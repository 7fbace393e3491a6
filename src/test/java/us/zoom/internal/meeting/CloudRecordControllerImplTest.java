/*
 * Robolectric tests of the in-meeting cloud recording controller. A host's start request first
 * launches a disclaimer activity, and nothing records until that activity's dialog is accepted.
 * After that, pause, resume and stop each report success and move the status flags, and a second
 * start in the same meeting skips the disclaimer. The second test checks the refusals outside a
 * meeting and for a joined attendee.
 */
package us.zoom.internal.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.belrozo.videobox.sdk.RecordingDisclaimerActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import us.zoom.sdk.InMeeting;
import us.zoom.sdk.InMeetingCloudRecordController;
import us.zoom.sdk.MobileRTCSDKError;
import us.zoom.sdk.ZoomSDK;

@RunWith(RobolectricTestRunner.class)
public class CloudRecordControllerImplTest {
    @Rule
    public final InMeeting meeting = new InMeeting();

    /**
     * Fetched through the SDK singleton on every call rather than kept in a field, so each
     * assertion reads the controller of the meeting that is current at that moment.
     */
    private static InMeetingCloudRecordController recording() {
        return ZoomSDK.getInstance().getInMeetingService().getInMeetingCloudRecordController();
    }

    /** The last activity the SDK started, or null. */
    private Intent lastStartedActivity() {
        // Drains the shadow application's queue of started intents and keeps only the newest, so a
        // call also empties the queue; a second call with nothing launched in between returns
        // null.
        Intent last = null;
        for (Intent intent; (intent = shadowOf(meeting.app).getNextStartedActivity()) != null; ) {
            last = intent;
        }
        return last;
    }

    @Test
    public void theHostAgreesToTheDisclaimerThenRecordsPausesResumesAndStops() {
        meeting.startAsHost("555000111", "Hal");
        // Discards the intents launched while starting the meeting, so the next call sees only
        // what startCloudRecord launches.
        lastStartedActivity();
        assertTrue(recording().isCloudRecordEnabled());
        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, recording().startCloudRecord());
        Intent page = lastStartedActivity();
        assertEquals(RecordingDisclaimerActivity.class.getName(), page.getComponent().getClassName());
        assertFalse("nothing records before the user agrees", recording().isRecordingMeetingOnCloud());
        // Building the disclaimer activity from the captured intent shows its dialog; clicking the
        // positive button stands for the user agreeing.
        Robolectric.buildActivity(RecordingDisclaimerActivity.class, page).setup();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the rule's meeting process pending work before the recording status is read.
        meeting.idle();
        assertTrue(recording().isCloudRecordInProgress());
        assertTrue(recording().isMeetingBeingRecording());
        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, recording().pauseCloudRecord());
        assertTrue(recording().isCloudRecordPaused());
        // Paused has its own flag, and isMeetingBeingRecording turns false while paused.
        assertFalse(recording().isMeetingBeingRecording());
        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, recording().resumeCloudRecord());
        assertTrue(recording().isCloudRecordInProgress());
        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, recording().stopCloudRecord());
        assertFalse(recording().isRecordingMeetingOnCloud());
        // The agreement holds for the rest of the meeting, so this restart succeeds without a new
        // disclaimer and the drained queue below yields null.
        assertEquals("agreed once a meeting", MobileRTCSDKError.SDKERR_SUCCESS, recording().startCloudRecord());
        assertNull(lastStartedActivity());
        assertTrue(recording().isCloudRecordInProgress());
    }

    @Test
    public void refusedToAnAttendeeAndOutsideAMeeting() {
        // No meeting exists yet, so start reports wrong usage rather than a permission error.
        assertEquals(MobileRTCSDKError.SDKERR_WRONG_USEAGE, recording().startCloudRecord());
        meeting.join("222333444", "Ann");
        // An attendee who joined rather than hosted sees recording disabled, and stop and pause
        // both report no permission.
        assertFalse(recording().isCloudRecordEnabled());
        assertEquals(MobileRTCSDKError.SDKERR_NO_PERMISSION, recording().stopCloudRecord());
        assertEquals(MobileRTCSDKError.SDKERR_NO_PERMISSION, recording().pauseCloudRecord());
    }
}
