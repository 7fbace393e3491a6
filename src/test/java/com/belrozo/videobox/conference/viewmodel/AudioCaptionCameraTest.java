/*
 * Robolectric tests that drive the meeting screen's audio, recording, interpretation, caption and
 * camera view models through the conference manager and SDK singletons, then read the results back
 * from the screen's live data. Each test joins or opens a meeting through the InMeeting rule and
 * the MeetingScreen helper, changes engine state directly, and reads live data with getValue(), so
 * only the latest posted value is checked. Some assertions follow meeting.idle(), which lets
 * pending work run before the values are read. The camera test registers fake camera2 devices on
 * the shadow CameraManager before the screen joins.
 */
package com.belrozo.videobox.conference.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.VideoSessionMgr;
import com.belrozo.videobox.confmodule.core.ConfMgr;
import com.belrozo.videobox.conference.viewmodel.common.AudioConfModel;
import com.belrozo.videobox.conference.viewmodel.common.AudioTypeViewModel;
import com.belrozo.videobox.conference.viewmodel.common.CameraControlModel;
import com.belrozo.videobox.conference.viewmodel.common.ConfUserViewModel;
import com.belrozo.videobox.conference.viewmodel.common.fecc.CamControlRequest;
import com.belrozo.videobox.conference.viewmodel.common.info.AudioConnectStatusInfo;
import com.belrozo.videobox.conference.viewmodel.common.info.CCMessageUIInfo;
import com.belrozo.videobox.conference.viewmodel.common.info.StartRecordingInfo;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfDialogLiveDataType;
import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfLiveDataType;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import us.zoom.internal.jni.helper.ZoomMeetingSDKCloseCaptionHelper;
import us.zoom.sdk.InMeeting;
import us.zoom.sdk.InMeetingInterpretationController;
import us.zoom.sdk.ZoomSDK;

@RunWith(RobolectricTestRunner.class)
public class AudioCaptionCameraTest {
    /**
     * JUnit builds a new instance of this class, and so a new rule, for every test method.
     */
    @Rule
    public final InMeeting meeting = new InMeeting();

    /**
     * Reads the mute flag from the engine's own user object rather than from a view model, so the
     * assertions check real state; it assumes a local user exists, which holds after
     * MeetingScreen.join.
     */
    private static boolean myMute() {
        return ConfMgr.getInstance().getMyself().getAudioStatusObj().getIsMuted();
    }

    @Test
    public void theAudioButtonMutesAndUnmutesAndTheRecordingNoticeNamesTheRecorderOnce() {
        MeetingScreen screen = MeetingScreen.join(meeting, "150000009");
        AudioConfModel audio = screen.model(AudioConfModel.class);
        // Toggling right after joining leaves the user muted, as the next assertion checks.
        audio.toggleAudioState();
        assertTrue(myMute());
        // handleAudioCommand returns true when it handles the command, and command 1016 reverses
        // the mute set by the toggle above.
        assertTrue(audio.handleAudioCommand(1016));
        assertFalse(myMute());
        // The posted info carries connect status 1 and the screen name the local user joined under
        // in this test.
        audio.checkAudioConnectStatus();
        AudioConnectStatusInfo connect = screen.viewModel.<AudioConnectStatusInfo>getConfLiveData(ZmConfLiveDataType.SHOW_AUDIO_CONNECT_STATUS).getValue();
        assertEquals(1, connect.getConnectStatus());
        assertEquals("Ann", connect.getScreenName());

        // An observer is attached under the activity's lifecycle before any recording starts, so
        // the observation is in place when the recording events arrive.
        screen.viewModel.getConfStatusLiveData(85).observe(screen.controller.get(), value -> { });
        CmmUser bob = ConfMgr.getInstance().addUser("Bob");
        // Bob starting a recording posts a StartRecordingInfo that names him and asks for the
        // notice to be shown.
        ConfMgr.getInstance().getRecordMgr().setRecording(bob, true);
        StartRecordingInfo notice = screen.viewModel.<StartRecordingInfo>getConfLiveData(ZmConfLiveDataType.CENTER_STARTING_RECORD).getValue();
        assertEquals("Bob", notice.getScreenName());
        assertTrue(notice.isShowNotice());
        // The same start repeated for the same user does not expect a second notice; instead the
        // hide-record-status flag is expected to become TRUE.
        ConfMgr.getInstance().getRecordMgr().setRecording(bob, true);
        assertEquals(Boolean.TRUE, screen.viewModel.getConfLiveData(ZmConfLiveDataType.CENTER_HIDE_RECORD_STATUS_VIEW).getValue());
    }

    @Test
    public void aMutedUserAllowedToTalkIsAskedToUnmuteAndAnyMuteOnEntryCommandMutes() {
        MeetingScreen screen = MeetingScreen.join(meeting, "150000010");
        AudioConfModel audio = screen.model(AudioConfModel.class);
        // With mute-on-entry set on the audio object, command 1015 is expected to mute the local
        // user.
        ConfMgr.getInstance().getAudioObj().setMuteOnEntry(true);
        assertTrue(audio.handleAudioCommand(1015));
        assertTrue(myMute());
        // The instance-type info comes from ConfUserViewModel; a muted user who is allowed to talk
        // is expected to get the allow-talk dialog flag set to TRUE.
        audio.onAllowTalkChanged(screen.model(ConfUserViewModel.class).getInstTypeInfo());
        assertEquals(Boolean.TRUE, screen.viewModel.getDialogLiveData(ZmConfDialogLiveDataType.SHOW_CONF_ALLOW_TALK_DIALOG).getValue());
        // Command 1000 is not handled here, so handleAudioCommand returns false.
        assertFalse(audio.handleAudioCommand(1000));
    }

    @Test
    public void interpretationRefreshesAndCaptionsAndTranscriptionRequestsReachTheScreen() {
        // The local user starts the meeting as host, and the screen is then opened on that
        // session.
        meeting.startAsHost("150000011", "Hal");
        MeetingScreen screen = MeetingScreen.open(meeting);
        InMeetingInterpretationController interpretation = ZoomSDK.getInstance().getInMeetingService().getInMeetingInterpretationController();
        CmmUser ivy = ConfMgr.getInstance().addUser("Ivy");
        // Ivy is registered by node id as an interpreter before interpretation starts, and the
        // engine's callbacks reach the view model only after idle().
        interpretation.addInterpreter(ivy.getNodeId(), 0, 1);
        interpretation.startInterpretation();
        meeting.idle();
        assertEquals(Boolean.TRUE, screen.viewModel.getConfLiveData(ZmConfLiveDataType.ON_INTERPRETATION_STARTED).getValue());
        assertEquals(Boolean.TRUE, screen.viewModel.getConfLiveData(ZmConfLiveDataType.REFRESH_INTERPRETATION).getValue());

        ZoomMeetingSDKCloseCaptionHelper captions = ZoomMeetingSDKCloseCaptionHelper.getInstance();
        // Requests are enabled first so that Ivy's request is recorded; exactly one pending
        // request is expected, along with the request dialog flag.
        captions.enableRequestLiveTranscription(true);
        captions.requestToStart(ivy, false);
        meeting.idle();
        assertEquals(1, screen.model(AudioTypeViewModel.class).getTranscriptionRequests().size());
        assertEquals(Boolean.TRUE, screen.viewModel.getDialogLiveData(ZmConfDialogLiveDataType.SHOW_LIVE_TRANSCRIPTION_REQUEST_DIALOG).getValue());

        // Live transcription is switched on before text arrives; the caption message is then
        // marked for display and the model's caption text equals the transcribed string.
        captions.setLiveTranscriptionEnabled(true);
        captions.transcribe(ivy, "Welcome");
        meeting.idle();
        CCMessageUIInfo caption = screen.viewModel.<CCMessageUIInfo>getConfLiveData(ZmConfLiveDataType.CLOSED_CAPTION_MESSAGE_RECEIVED).getValue();
        assertTrue(caption.isShowContent());
        assertEquals("Welcome", screen.model(AudioTypeViewModel.class).getCaptionText());
    }

    /**
     * Registers a fake camera under the given id with the given lens facing and a sensor
     * orientation of 90; the camera test calls it before the screen joins.
     */
    private void addCamera(String id, int facing) {
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(characteristics).set(CameraCharacteristics.LENS_FACING, facing);
        shadowOf(characteristics).set(CameraCharacteristics.SENSOR_ORIENTATION, 90);
        shadowOf((CameraManager) meeting.app.getSystemService(Context.CAMERA_SERVICE)).addCamera(id, characteristics);
    }

    @Test
    public void theCameraSwitchesAndAnotherUserGetsControlOfItOnceAllowed() {
        // The front camera gets id "0" and the back camera gets id "1", so switching from the
        // first camera moves to "1".
        addCamera("0", CameraCharacteristics.LENS_FACING_FRONT);
        addCamera("1", CameraCharacteristics.LENS_FACING_BACK);
        MeetingScreen screen = MeetingScreen.join(meeting, "150000012");
        CameraControlModel camera = screen.model(CameraControlModel.class);
        VideoSessionMgr video = ConfMgr.getInstance().getVideoObj();
        assertTrue(camera.switchToNextCamera());
        assertEquals("1", video.getCameraId());
        // The switch also posts a rotation value of 1 to the video rotation live data.
        assertEquals(Integer.valueOf(1), screen.viewModel.getConfLiveData(ZmConfLiveDataType.MY_VIDEO_ROTATION_CHANGED).getValue());

        CmmUser bob = ConfMgr.getInstance().addUser("Bob");
        // Bob's request to control the local camera posts a CamControlRequest that carries his
        // name.
        ConfMgr.getInstance().requestControlMyCam(bob.getNodeId());
        CamControlRequest request = screen.viewModel.<CamControlRequest>getConfLiveData(ZmConfLiveDataType.FECC_USER_REQEST_CONTROL_MY_CAM).getValue();
        assertEquals("Bob", request.getUserName());
        // Accepting makes whoControlTheCam(0) return Bob's node id, and the controller's name is
        // posted; giving the camera up returns true and resets the controller to 0.
        camera.sendFeccResponse(true, bob.getNodeId());
        assertEquals(bob.getNodeId(), video.whoControlTheCam(0));
        assertEquals("Bob", screen.viewModel.getConfLiveData(ZmConfLiveDataType.FECC_USER_CONTROL_MY_CAM).getValue());
        assertTrue(camera.giveUpMyCam());
        assertEquals(0, video.whoControlTheCam(0));
    }
}
