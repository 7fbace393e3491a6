/*
 * Tests InMeetingAudioController from the SDK's in-meeting service inside a meeting simulated by
 * the InMeeting rule. Each test joins, or starts as host, with its own meeting number and acts
 * through audio(). It checks both the returned MobileRTCSDKError and the state read back from the
 * controller, from CmmUser audio status, or from Android's AudioManager. The last test makes its
 * first calls before any meeting is joined.
 */
package us.zoom.internal.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confmodule.core.ConfMgr;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import us.zoom.sdk.InMeeting;
import us.zoom.sdk.InMeetingAudioController;
import us.zoom.sdk.InMeetingServiceListener;
import us.zoom.sdk.MobileRTCSDKError;
import us.zoom.sdk.ZoomSDK;

@RunWith(RobolectricTestRunner.class)
public class AudioControllerTest {
    @Rule
    public final InMeeting meeting = new InMeeting();

    /**
     * Looked up on every call rather than stored, so each assertion reads the controller the SDK
     * holds at that moment.
     */
    private static InMeetingAudioController audio() {
        return ZoomSDK.getInstance().getInMeetingService().getInMeetingAudioController();
    }

    /**
     * Reads the mute flag from the user's own audio status, which lets tests check other attendees
     * and not only the local user.
     */
    private static boolean muted(CmmUser user) {
        return user.getAudioStatusObj().getIsMuted();
    }

    @Test
    public void myAudioStateAndMuteAndUnmuteMyself() {
        meeting.join("223456789", "Ann");
        assertTrue(audio().isAudioConnected());
        // Right after joining, audio is connected and unmuted, unmuting is allowed and
        // mute-on-entry is off.
        assertFalse(audio().isMyAudioMuted());
        assertTrue(audio().canUnmuteMyAudio());
        assertFalse(audio().isMuteOnEntryOn());

        List<String> heard = new ArrayList<>();
        // Records each status change as "<nodeId> <status>", to compare with the local node id at
        // the end.
        InMeetingServiceListener listener = new MeetingServiceListenerAdapter() {
            @Override
            public void onUserAudioStatusChanged(long userId, InMeetingServiceListener.AudioStatus status) {
                heard.add(userId + " " + status);
            }
        };
        ZoomSDK.getInstance().getInMeetingService().addListener(listener);
        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, audio().muteMyAudio(true));
        assertTrue(audio().isMyAudioMuted());
        // idle() runs after each mute call while the listener is still added. The expected list
        // holds exactly one entry per call, muted then unmuted.
        meeting.idle();
        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, audio().muteMyAudio(false));
        assertFalse(audio().isMyAudioMuted());
        meeting.idle();
        ZoomSDK.getInstance().getInMeetingService().removeListener(listener);
        long me = ConfMgr.getInstance().getMyself().getNodeId();
        assertEquals(Arrays.asList(me + " Audio_Muted", me + " Audio_UnMuted"), heard);
    }

    @Test
    public void theHostMutesOneAttendeeAllAttendeesAndThoseWhoJoinLater() {
        meeting.startAsHost("223456790", "Hal");
        CmmUser bob = ConfMgr.getInstance().addUser("Bob");
        CmmUser cy = ConfMgr.getInstance().addUser("Cy");

        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, audio().muteAttendeeAudio(true, bob.getNodeId()));
        assertTrue(muted(bob));
        assertFalse(muted(cy));
        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, audio().muteAllAttendeeAudio(true));
        assertTrue(muted(cy));
        // Muting all attendees leaves the host's own audio unmuted.
        assertFalse(audio().isMyAudioMuted());
        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, audio().unmuteAllAttendeeAudio());
        assertFalse(muted(bob) || muted(cy));

        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, audio().setMuteOnEntry(true));
        assertTrue(audio().isMuteOnEntryOn());
        // With mute-on-entry on, Dee, a user added afterwards, starts muted.
        assertTrue(muted(ConfMgr.getInstance().addUser("Dee")));
    }

    @Test
    public void theLoudspeakerIsSwitchedUnlessAPhoneCallHoldsTheOutput() {
        meeting.join("223456791", "Ann");
        // Telephony is declared on the shadowed package manager before the test checks whether the
        // output can be switched.
        shadowOf(meeting.app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        AudioManager audioManager = (AudioManager) meeting.app.getSystemService(Context.AUDIO_SERVICE);

        assertTrue(audio().canSwitchAudioOutput());
        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, audio().setLoudSpeakerStatus(true));
        assertTrue(audio().getLoudSpeakerStatus());
        assertTrue(audioManager.isSpeakerphoneOn());

        // Once AudioManager is in MODE_IN_CALL, switching is refused with SDKERR_WRONG_USEAGE, and
        // the loudspeaker stays on from the earlier call.
        audioManager.setMode(AudioManager.MODE_IN_CALL);
        assertFalse(audio().canSwitchAudioOutput());
        assertEquals(MobileRTCSDKError.SDKERR_WRONG_USEAGE, audio().setLoudSpeakerStatus(false));
        assertTrue(audio().getLoudSpeakerStatus());
    }

    @Test
    public void leaveTheAudioAndJoinItAgainOverVoip() {
        meeting.join("223456792", "Ann");
        // Connecting over VoIP while audio is already connected returns SDKERR_OTHER_ERROR. After
        // disconnectAudio the same call succeeds.
        assertEquals(MobileRTCSDKError.SDKERR_OTHER_ERROR, audio().connectAudioWithVoIP());

        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, audio().disconnectAudio());
        assertFalse(audio().isAudioConnected());
        // With audio disconnected, unmuting is not allowed.
        assertFalse(audio().canUnmuteMyAudio());
        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, audio().connectAudioWithVoIP());
        assertTrue(audio().isAudioConnected());
    }

    @Test
    public void callsOnOthersNeedTheMeetingAndTheHostRole() {
        // Before any meeting, the local user reads as muted and both calls return
        // SDKERR_WRONG_USEAGE.
        assertTrue(audio().isMyAudioMuted());
        assertEquals(MobileRTCSDKError.SDKERR_WRONG_USEAGE, audio().muteAllAttendeeAudio(true));
        assertEquals(MobileRTCSDKError.SDKERR_WRONG_USEAGE, audio().connectAudioWithVoIP());

        meeting.join("223456793", "Ann");
        CmmUser bob = ConfMgr.getInstance().addUser("Bob");
        // As an attendee, Ann gets SDKERR_NO_PERMISSION for calls that act on others or on meeting
        // settings, and Bob's state stays unchanged.
        assertEquals(MobileRTCSDKError.SDKERR_NO_PERMISSION, audio().muteAttendeeAudio(true, bob.getNodeId()));
        assertEquals(MobileRTCSDKError.SDKERR_NO_PERMISSION, audio().setMuteOnEntry(true));
        assertFalse(muted(bob));
    }
}
