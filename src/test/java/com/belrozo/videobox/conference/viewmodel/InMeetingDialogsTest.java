/*
 * Robolectric tests that raise conference events through ConfMgr, BOController and the SDK
 * singletons, then check which dialogs the meeting activity shows, what they say, and what
 * pressing their buttons does to meeting state. ShownDialogs finds dialogs by fragment tag or by
 * class, reads their text and presses their buttons. Several tests set a prompt flag on the
 * conference context between joining and opening the screen, so the prompt is up as soon as the
 * activity opens. Negative buttons on the disclaimers are checked to leave the meeting, which
 * inMeeting() detects as the local user disappearing.
 */
package com.belrozo.videobox.conference.viewmodel;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.belrozo.videobox.conference.viewmodel.ShownDialogs.alert;
import static com.belrozo.videobox.conference.viewmodel.ShownDialogs.find;
import static com.belrozo.videobox.conference.viewmodel.ShownDialogs.message;
import static com.belrozo.videobox.conference.viewmodel.ShownDialogs.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.belrozo.videobox.ConfActivityNormal;
import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.meeting.confhelper.ConfDataHelper;
import com.belrozo.videobox.confapp.meeting.videoeffects.virtualbackground.ZmVirtualBackgroundMgr;
import com.belrozo.videobox.confmodule.core.ConfMgr;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.dialogs.AutoCallingDialog;
import com.belrozo.videobox.dialogs.BoRequestDialog;
import com.belrozo.videobox.dialogs.ChinaMeetingPrivacyDialog;
import com.belrozo.videobox.dialogs.CoHostChangeDialog;
import com.belrozo.videobox.dialogs.LiveStreamReminderDialog;
import com.belrozo.videobox.dialogs.NdiPrivacyDialog;
import com.belrozo.videobox.dialogs.PreviewVideoDialog;
import com.belrozo.videobox.dialogs.WebinarPanelistDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import us.zoom.internal.BOController;
import us.zoom.sdk.InMeeting;
import us.zoom.sdk.ZoomSDK;
import us.zoom.videomeetings.R;

@RunWith(RobolectricTestRunner.class)
public class InMeetingDialogsTest {
    /**
     * JUnit creates a new rule for each test, so each test starts its own meeting.
     */
    @Rule
    public final InMeeting meeting = new InMeeting();

    /**
     * Fetched on each call rather than cached, because the context can be replaced or become null
     * after a leave; the panelist test guards against that null.
     */
    private static CmmConfContext context() {
        return ConfMgr.getInstance().getConfContext();
    }

    /**
     * True while the engine has a local user; the tests use false as proof that a button press
     * left the meeting.
     */
    private static boolean inMeeting() {
        return ConfMgr.getInstance().getMyself() != null;
    }

    @Test
    public void theHostsRequestToTalkUnmutesOnAcceptOnce() {
        // The microphone permission is granted before joining, since accepting the talk request is
        // expected to unmute.
        shadowOf(meeting.app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        MeetingScreen screen = MeetingScreen.join(meeting, "160000001");
        CmmUser me = ConfMgr.getInstance().getMyself();
        ConfMgr.getInstance().getAudioObj().stopAudio();
        // The host asks twice, but the activity is expected to hold exactly one fragment, so the
        // repeat request does not stack a second dialog.
        ConfMgr.getInstance().askToUnmute(me.getNodeId());
        ConfMgr.getInstance().askToUnmute(me.getNodeId());
        assertEquals(1, screen.controller.get().getSupportFragmentManager().getFragments().size());
        AlertDialog dialog = (AlertDialog) find(screen, "ConfAllowTalkDialog");
        assertEquals(meeting.app.getString(R.string.zm_msg_host_asks_to_talk), message(dialog));
        // Accepting unmutes the local user and dismisses the dialog, so a second lookup by tag
        // finds nothing.
        press(dialog, BUTTON_POSITIVE);
        assertFalse(me.getAudioStatusObj().getIsMuted());
        assertNull(find(screen, "ConfAllowTalkDialog"));
    }

    @Test
    public void cancellingTheAutoCallHangsUp() {
        MeetingScreen screen = MeetingScreen.join(meeting, "160000002");
        // A call-out is started and the dialog is shown explicitly; cancelling it ends the
        // call-out and sets the auto-called-or-canceled flag in ConfDataHelper.
        ConfMgr.getInstance().getConfStatusObj().inviteCallOutUser("+1 555 0100");
        AutoCallingDialog.showDialog(screen.controller.get(), "+1 555 0100");
        AlertDialog dialog = alert(screen, AutoCallingDialog.class);
        assertEquals("+1 555 0100", ShownDialogs.text(dialog, R.id.txtPhoneNumber));
        press(dialog, BUTTON_NEGATIVE);
        assertFalse(ConfMgr.getInstance().getConfStatusObj().isCallOutInProgress());
        assertTrue(ConfDataHelper.getInstance().isAutoCalledOrCanceledCall());
    }

    @Test
    public void startedRoomsInviteTheUserToItsRoomWhichFollowsItsTitleAndIsJoinedOrPutOff() {
        MeetingScreen screen = MeetingScreen.join(meeting, "160000003");
        // The host name set here is the name the invitation quotes.
        context().setHostName("Bob");
        BOController rooms = BOController.getInstance();
        CmmUser bob = ConfMgr.getInstance().addUser("Bob");
        // grantRole returns a value that the following room calls take as the acting role;
        // starting the rooms uses the admin grant instead of the creator grant.
        long creator = rooms.grantRole(bob.getNodeId(), BOController.ROLE_CREATOR);
        String boId = rooms.createBO("Room A", creator);
        rooms.createBO("Room B", creator);
        // Only Room A receives the local user, so the invitation names Room A, while Room B stays
        // empty.
        rooms.assignUserToBO(boId, ConfMgr.getInstance().getMyself().getUserGUID(), creator);
        rooms.startBO(rooms.grantRole(bob.getNodeId(), BOController.ROLE_ADMIN));
        ConfActivityNormal activity = screen.controller.get();

        AlertDialog dialog = alert(screen, BoRequestDialog.class);
        assertEquals("Bob invites you to join the breakout room Room A.", message(dialog));
        // Renaming the room while the dialog is open updates its message after idle(), from "Room
        // A" to "Quiet room".
        rooms.updateBOName(boId, "Quiet room", creator);
        meeting.idle();
        assertEquals("Bob invites you to join the breakout room Quiet room.", message(dialog));
        // Declining keeps the start request pending and does not move the user into a room.
        press(dialog, BUTTON_NEGATIVE);
        assertTrue(activity.getBOComponent().isBOStartRequestPending());
        assertFalse(rooms.isInBOMeeting());

        // Passing null as the last argument gives the wording without an inviter, "You are invited
        // to join", instead of naming Bob.
        BoRequestDialog.showBoRequest(activity.getSupportFragmentManager(), boId, null);
        dialog = alert(screen, BoRequestDialog.class);
        assertEquals("You are invited to join the breakout room Quiet room.", message(dialog));
        press(dialog, BUTTON_POSITIVE);
        assertTrue(rooms.isInBOMeeting());
        assertFalse(activity.getBOComponent().isBOStartRequestPending());
    }

    @Test
    public void theChinaPrivacyTermsComeBeforeJoiningAndCancelLeaves() {
        // The privacy flag is set after joining but before the screen opens, so the dialog is
        // already showing; accepting it clears the flag.
        meeting.join("160000004", "Ann");
        context().setNeedPromptChinaMeetingPrivacy(true);
        MeetingScreen screen = MeetingScreen.open(meeting);
        press(alert(screen, ChinaMeetingPrivacyDialog.class), BUTTON_POSITIVE);
        assertFalse(context().needPromptChinaMeetingPrivacy());

        // Shown again by hand, the dialog's negative button leaves the meeting and finishes the
        // activity.
        ChinaMeetingPrivacyDialog.showChinaMeetingPrivacy(screen.controller.get());
        press(alert(screen, ChinaMeetingPrivacyDialog.class), BUTTON_NEGATIVE);
        assertFalse(inMeeting());
        assertTrue(screen.controller.get().isFinishing());
    }

    @Test
    public void theLiveStreamNoticeRecordsTheAnswerAndLeaveLeaves() {
        MeetingScreen screen = MeetingScreen.join(meeting, "160000005");
        // Accepting records the live stream disclaimer on the context; the second showing is
        // declined to check that doing so leaves.
        LiveStreamReminderDialog.showDialog(screen.controller.get().getSupportFragmentManager());
        press((AlertDialog) find(screen, "ZMLiveStreamReminderDialog"), BUTTON_POSITIVE);
        assertTrue(context().liveStreamDisclaimerAgreed);

        LiveStreamReminderDialog.showDialog(screen.controller.get().getSupportFragmentManager());
        press((AlertDialog) find(screen, "ZMLiveStreamReminderDialog"), BUTTON_NEGATIVE);
        assertFalse(inMeeting());
    }

    @Test
    public void theNdiNoticeClosesOnlyByItsButtonsAndComesOnceAgreed() {
        MeetingScreen screen = MeetingScreen.join(meeting, "160000006");
        CmmUser bob = ConfMgr.getInstance().addUser("Bob");
        // Bob starting an NDI broadcast raises the notice; a back press must not close it, and
        // only the buttons may.
        ConfMgr.getInstance().setNDIBroadcasting(bob.getNodeId(), true);
        AlertDialog dialog = alert(screen, NdiPrivacyDialog.class);
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        press(dialog, BUTTON_POSITIVE);
        assertTrue(context().ndiBroadcastDisclaimerAgreed);
        // Once the disclaimer has been agreed to, a repeat broadcast event shows no new notice.
        ConfMgr.getInstance().setNDIBroadcasting(bob.getNodeId(), true);
        assertNull(alert(screen, NdiPrivacyDialog.class));

        NdiPrivacyDialog.show(screen.controller.get());
        press(alert(screen, NdiPrivacyDialog.class), BUTTON_NEGATIVE);
        assertFalse(inMeeting());
    }

    @Test
    public void thePanelistsDisclaimerComesBeforeJoiningAndLeaveLeaves() {
        // The panelist disclaimer flag is set before the screen opens, and accepting it both
        // records agreement and clears the prompt flag.
        meeting.join("160000007", "Ann");
        context().setNeedPromptJoinWebinarDisclaimer(true);
        MeetingScreen screen = MeetingScreen.open(meeting);
        press((AlertDialog) find(screen, "ZMJoinWebinearAsPanelistDialog"), BUTTON_POSITIVE);
        assertTrue(context().joinWebinarDisclaimerAgreed);
        assertFalse(context().needPromptJoinWebinarDisclaimer());

        WebinarPanelistDialog.showDialog(screen.controller.get().getSupportFragmentManager());
        press((AlertDialog) find(screen, "ZMJoinWebinearAsPanelistDialog"), BUTTON_NEGATIVE);
        // The context can be null after leaving, so agreement is only read when the context still
        // exists.
        assertFalse(context() != null && context().joinWebinarDisclaimerAgreed);
        assertFalse(inMeeting());
    }

    @Test
    public void theLiveStreamSheetFollowsTheHostRolesAndItsChannelStartsAStreamThatIsAnnounced() {
        // Right after the host starts, before any live channel or co-host exists, showIfNeeded
        // returns null.
        meeting.startAsHost("160000008", "Hal");
        MeetingScreen screen = MeetingScreen.open(meeting);
        assertNull(CoHostChangeDialog.showIfNeeded(screen.controller.get()));
        ConfMgr.getInstance().addLiveChannel("key-1", "rtmp://live.example.com/app");
        CmmUser bob = ConfMgr.getInstance().addUser("Bob");
        // Making Bob co-host brings up the live stream sheet, and removing the role again leaves
        // it showing.
        ConfMgr.getInstance().setCohost(bob.getNodeId(), true);
        AlertDialog sheet = alert(screen, CoHostChangeDialog.class);
        ConfMgr.getInstance().setCohost(bob.getNodeId(), false);
        meeting.idle();
        assertTrue(sheet.isShowing());

        // Handing host to Bob dismisses the sheet for the local user, and reclaiming host brings
        // it back.
        ConfMgr.getInstance().makeHost(bob.getNodeId());
        assertNull(alert(screen, CoHostChangeDialog.class));
        ConfMgr.getInstance().reclaimHost();
        // The list inside the sheet's custom view is its first child; clicking item 0 starts the
        // stream on the channel added above, which closes the sheet and shows the live stream
        // reminder.
        sheet = alert(screen, CoHostChangeDialog.class);
        ((ListView) ((ViewGroup) sheet.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0)).performItemClick(null, 0, 0);
        assertNull(alert(screen, CoHostChangeDialog.class));
        assertTrue(find(screen, "ZMLiveStreamReminderDialog").isShowing());
    }

    @Test
    public void thePreviewShowsTheCameraAndTheBackgroundsDownloadUntilTheUserJoinsWithVideo() throws IOException {
        // Only a front camera is registered before joining, so the preview has a device to open.
        CameraCharacteristics front = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(front).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_FRONT);
        shadowOf((CameraManager) meeting.app.getSystemService(Context.CAMERA_SERVICE)).addCamera("0", front);
        meeting.join("160000009", "Ann");
        // Requiring video privacy confirmation before the screen opens makes the preview dialog
        // show and the camera preview start.
        context().setNeedConfirmVideoPrivacy(true);
        MeetingScreen screen = MeetingScreen.open(meeting);
        assertTrue(find(screen, "ZMPreviewVideoDialog").isShowing());
        assertTrue(ConfMgr.getInstance().getVideoObj().isPreviewing());
        // Showing the preview again is expected to leave a single fragment rather than a second
        // copy.
        PreviewVideoDialog.show(screen.controller.get());
        assertEquals(1, screen.controller.get().getSupportFragmentManager().getFragments().size());
        Dialog preview = find(screen, "ZMPreviewVideoDialog");

        // A small local file stands in for a background download; while it is pending the status
        // text is visible with the downloading string, and after idle() it is gone.
        File background = new File(meeting.app.getFilesDir(), "beach.png");
        Files.write(background.toPath(), new byte[] {1, 2, 3});
        ZmVirtualBackgroundMgr.getInstance().downloadTempItem(background.toURI().toString());
        assertEquals(View.VISIBLE, preview.findViewById(R.id.txtVbStatus).getVisibility());
        assertEquals(meeting.app.getString(R.string.zm_msg_vb_downloading), ShownDialogs.text(preview, R.id.txtVbStatus));
        meeting.idle();
        assertEquals(View.GONE, preview.findViewById(R.id.txtVbStatus).getVisibility());
        // Choosing no background posts TRUE to the settings-changed UI command.
        ZoomSDK.getInstance().getInMeetingService().getInMeetingVirtualBackgroundController().useNoneImage();
        assertEquals(Boolean.TRUE, screen.viewModel.getUICmdLiveData(ZmConfUICmdType.SETTING_STATUS_CHANGED).getValue());

        // Joining with video clears the privacy prompt, starts video and ends the preview.
        preview.findViewById(R.id.btnJoinWithVideo).performClick();
        meeting.idle();
        assertFalse(context().needConfirmVideoPrivacyWhenJoinMeeting());
        assertTrue(ConfMgr.getInstance().getVideoObj().isVideoStarted());
        assertFalse(ConfMgr.getInstance().getVideoObj().isPreviewing());
    }

    @Test
    public void thePanelistPanelShowsWhileTheHostPromotesTheAttendee() {
        // The webinar must be registered with ConfMgr before joining it as a webinar.
        ConfMgr.getInstance().addWebinar(160000010L);
        meeting.joinWebinar("160000010", "Ann");
        MeetingScreen screen = MeetingScreen.open(meeting);
        // After promotion the prompt fragment is present under its tag, find returns null for it,
        // and the local user is no longer view-only.
        ConfMgr.getInstance().promoteMeToPanelist();
        assertNotNull(screen.controller.get().getSupportFragmentManager().findFragmentByTag("ZMPromptToPanelistDialog"));
        assertNull(find(screen, "ZMPromptToPanelistDialog"));
        assertFalse(ConfMgr.getInstance().getMyself().isViewOnlyUser());
    }
}
