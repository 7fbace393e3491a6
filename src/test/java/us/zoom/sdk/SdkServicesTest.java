/*
 * Robolectric tests of ZoomSDK services that run without the InMeeting rule. setUp initializes the
 * SDK with the Robolectric application. tearDown leaves any meeting, turns the app's own meeting
 * UI off again and drains the main looper, so each test starts outside a meeting. The tests cover
 * the meeting settings helper, the UI service's invitation domain and mini meeting window, and
 * what a signed-out user is denied.
 */
package us.zoom.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;

import com.belrozo.videobox.ConfActivityNormal;
import com.belrozo.videobox.JoinByURLActivity;
import com.belrozo.videobox.confmodule.core.ConfMgr;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SdkServicesTest {
    @Rule
    public final NoSystemProxy noSystemProxy = new NoSystemProxy();
    private Application app;
    private ZoomSDK sdk;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        sdk = ZoomSDK.getInstance();
        sdk.initialize(app, "meet.example.com");
    }

    @After
    public void tearDown() {
        sdk.getMeetingService().leaveCurrentMeeting(true);
        sdk.getMeetingSettingsHelper().setCustomizedMeetingUIEnabled(false);
        // Running the main looper lets anything posted by the leave finish here instead of during
        // the next test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int join(String number) {
        JoinMeetingParams params = new JoinMeetingParams();
        params.meetingNo = number;
        params.displayName = "Ann";
        // Joins as Ann with only a meeting number and returns the SDK's result code; the tests
        // expect 0 when the join is accepted.
        return sdk.getMeetingService().joinMeetingWithParams(app, params, null);
    }

    @Test
    public void settingsReadBackAndTheAppsOwnMeetingUiJoinsWithoutTheBuiltInScreens() {
        MeetingSettingsHelper settings = sdk.getMeetingSettingsHelper();
        settings.setAutoConnectVoIPWhenJoinMeeting(true);
        settings.setVideoAspectRatio(VideoAspectRatioType.ScaleToFit);
        settings.setReactionSkinTone(ReactionSkinToneType.None);
        assertTrue(settings.isAutoConnectVoIPWhenJoinMeetingEnabled());
        assertEquals(VideoAspectRatioType.ScaleToFit, settings.getVideoAspectRatio());
        // Setting the skin tone to None reads back as Default, while the other two settings read
        // back as set.
        assertEquals(ReactionSkinToneType.Default, settings.getReactionSkinTone());

        settings.setCustomizedMeetingUIEnabled(true);
        assertEquals(0, join("143456789"));
        // With the app's own meeting UI enabled, the join reaches in-meeting status without
        // starting any activity.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(MeetingStatus.MEETING_STATUS_INMEETING, sdk.getMeetingService().getMeetingStatus());
        assertFalse(settings.setLargeShareVideoSceneEnabled(true));
    }

    @Test
    public void uiServiceChecksTheInvitationDomainAndShowsTheMiniWindowOnlyOverTheMeetingScreen() {
        ZoomUIService ui = sdk.getZoomUIService();
        // Empty text and text containing a space are refused as invalid parameters; a host name is
        // accepted.
        assertEquals(MobileRTCSDKError.SDKERR_INVALID_PARAMETER, ui.setCustomizedInvitationDomain(""));
        assertEquals(MobileRTCSDKError.SDKERR_INVALID_PARAMETER, ui.setCustomizedInvitationDomain("not a host"));
        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, ui.setCustomizedInvitationDomain("invite.example.com"));

        join("153456789");
        // The join records an intent that is built as JoinByURLActivity; creating that activity
        // records the next intent, which is built and set up as ConfActivityNormal.
        Robolectric.buildActivity(JoinByURLActivity.class, shadowOf(app).getNextStartedActivity()).create();
        ActivityController<ConfActivityNormal> meeting =
                Robolectric.buildActivity(ConfActivityNormal.class, shadowOf(app).getNextStartedActivity()).setup();
        ViewGroup content = meeting.get().findViewById(android.R.id.content);
        // The child count before the mini window is shown; showing it adds exactly one view and
        // hiding it removes that view again.
        int views = content.getChildCount();
        ui.enableMinimizeMeeting(false);
        assertFalse(ui.showMiniMeetingWindow());
        ui.enableMinimizeMeeting(true);
        assertTrue(ui.showMiniMeetingWindow());
        assertEquals(views + 1, content.getChildCount());
        ui.hideMiniMeetingWindow();
        assertEquals(views, content.getChildCount());
        ConfMgr.getInstance().startUserShare(ConfMgr.getInstance().addUser("Bob").getNodeId(), 1280, 720);
        sdk.getInMeetingService().getInMeetingAnnotationController().startAnnotation();
        // Bob's share together with an annotation started by the app makes showMiniMeetingWindow
        // return false.
        assertFalse("not while the user annotates", ui.showMiniMeetingWindow());

        sdk.getMeetingService().leaveCurrentMeeting(false);
        assertTrue(meeting.get().isFinishing());
        // Leaving marks the meeting activity as finishing, and the controller then takes it
        // through the rest of its lifecycle.
        meeting.pause().stop().destroy();
    }

    @Test
    public void aSignedOutUserHasNoAccountNoPmiAndNoDirectShare() {
        assertFalse(sdk.isLoggedIn());
        assertNull(sdk.getAccountService());
        assertTrue(sdk.getPreMeetingService().isDisabledPMI());

        IDirectShareServiceHelper share = sdk.getPreMeetingService().getDirectShareService();
        // Before an event handler is set, starting a direct share is wrong usage; once a handler
        // is set, a signed-out user gets no permission, and stopping a share that never started is
        // wrong usage.
        assertEquals(MobileRTCSDKError.SDKERR_WRONG_USEAGE, share.startDirectShare());
        share.setEvent((status, handler) -> { });
        assertFalse(share.canStartDirectShare());
        assertEquals(MobileRTCSDKError.SDKERR_NO_PERMISSION, share.startDirectShare());
        assertEquals(MobileRTCSDKError.SDKERR_WRONG_USEAGE, share.stopDirectShare());
    }
}
