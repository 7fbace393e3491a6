/*
 * Checks the annotation controller while the app's own meeting UI is on. The setting is switched
 * on in Before and back off in After, because it lives on the SDK singleton and would otherwise
 * reach later tests. Shares come either from another participant through ConfMgr.startUserShare or
 * from the local user through the share helper. The controller's tool settings are checked against
 * the state that the annotation helper stores. The tests cover a viewer annotating, a presenter
 * blocking viewers and the listener callback this raises, the legal notice texts, and refusals.
 */
package us.zoom.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belrozo.annotate.AnnoToolType;
import com.belrozo.videobox.confmodule.core.ConfMgr;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import us.zoom.internal.jni.helper.ZoomMeetingSDKAnnotationHelper;
import us.zoom.internal.jni.helper.ZoomMeetingSDKShareHelper;
import us.zoom.sdk.InMeetingAnnotationController.AnnotationToolType;
import us.zoom.videomeetings.R;

/** The app shows the meeting in its own UI, where annotation runs through the controller. */
@RunWith(RobolectricTestRunner.class)
public class AnnotationControllerTest {
    /**
     * The meeting rule wraps the Before and After methods, so the SDK is initialised before the UI
     * setting is changed.
     */
    @Rule
    public final InMeeting meeting = new InMeeting();

    private static InMeetingAnnotationController annotation() {
        return ZoomSDK.getInstance().getInMeetingService().getInMeetingAnnotationController();
    }

    @Before
    public void useTheAppsOwnMeetingUi() {
        ZoomSDK.getInstance().getMeetingSettingsHelper().setCustomizedMeetingUIEnabled(true);
    }

    @After
    public void backToTheBuiltInScreens() {
        ZoomSDK.getInstance().getMeetingSettingsHelper().setCustomizedMeetingUIEnabled(false);
    }

    /**
     * Joins as Ann while Bob shares at 1280 by 720. Bob's id is returned so that callers can stop
     * and restart his share.
     */
    private long joinWhileBobShares(String number) {
        meeting.join(number, "Ann");
        long bob = ConfMgr.getInstance().addUser("Bob").getNodeId();
        ConfMgr.getInstance().startUserShare(bob, 1280, 720);
        return bob;
    }

    /** The local user shares, as the share controller has the engine do. */
    private static void shareMyScreen() {
        // The session is opened before the share is started, in that order.
        ZoomMeetingSDKShareHelper.getInstance().startShareSession();
        ZoomMeetingSDKShareHelper.getInstance().startShare(false, false);
    }

    @Test
    public void aViewerAnnotatesAnotherParticipantsShareWithItsTool() {
        joinWhileBobShares("523456789");
        // Ann views Bob's share, so she may annotate but is not the presenter.
        assertTrue(annotation().canDoAnnotation());
        assertFalse(annotation().isPresenter());
        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, annotation().startAnnotation());

        // The controller maps its own tool enum onto the engine's AnnoToolType. Choosing
        // ANNO_TOOL_NONE_DRAWING stores the ordinal of ANNO_TOOL_TYPE_MULTI_FLAT_PEN in the
        // helper.
        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, annotation().setToolType(AnnotationToolType.ANNO_TOOL_NONE_DRAWING));
        assertEquals(AnnoToolType.ANNO_TOOL_TYPE_MULTI_FLAT_PEN.ordinal(), ZoomMeetingSDKAnnotationHelper.getInstance().getToolType());
        // The ARGB colour and the width 8 reach the helper unchanged.
        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, annotation().setToolColor(0xFF00FF00));
        assertEquals(0xFF00FF00, ZoomMeetingSDKAnnotationHelper.getInstance().getToolColor());
        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, annotation().setToolWidth(8));
        assertEquals(8, ZoomMeetingSDKAnnotationHelper.getInstance().getToolWidth());
        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, annotation().undo());
        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, annotation().redo());
        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, annotation().clear());

        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, annotation().stopAnnotation());
        // Once annotation is stopped, undo is refused with OTHER_ERROR.
        assertEquals(MobileRTCSDKError.SDKERR_OTHER_ERROR, annotation().undo());
    }

    @Test
    public void thePresenterKeepsTheViewersFromAnnotatingAndListenersHearOfIt() {
        meeting.join("523456790", "Ann");
        List<String> events = new ArrayList<>();
        // The listener records each callback as "id:support".
        InMeetingAnnotationController.InMeetingAnnotationListener listener = (id, support) -> events.add(id + ":" + support);
        annotation().addListener(listener);
        // Before sharing, Ann is not the presenter, so she cannot block viewers.
        assertFalse(annotation().canDisableViewerAnnotation());

        shareMyScreen();
        assertTrue(annotation().isPresenter());
        assertTrue(annotation().canDisableViewerAnnotation());
        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, annotation().disableViewerAnnotation(true));
        assertTrue(annotation().isViewerAnnotationDisabled());
        // Blocking viewers does not stop the presenter's own annotation.
        assertTrue(annotation().canDoAnnotation());
        // The single expected event names the local user's id with support false, raised by
        // disabling viewer annotation.
        int me = (int) ConfMgr.getInstance().getMyself().getNodeId();
        assertEquals(List.of(me + ":false"), events);
        annotation().removeListener(listener);
    }

    @Test
    public void theAnnotationLegalNoticeShowsInAMeeting() {
        assertEquals("", annotation().getAnnotationLegalNoticesExplained());
        meeting.join("523456791", "Ann");
        // Once joined, a notice is available, and both of its texts equal the app's string
        // resources.
        assertTrue(annotation().isAnnotationLegalNoticeAvailable());
        assertEquals(meeting.app.getString(R.string.zm_legal_notice_whiteboard_prompt), annotation().getAnnotationLegalNoticesPrompt());
        assertEquals(meeting.app.getString(R.string.zm_legal_notice_whiteboard_explained), annotation().getAnnotationLegalNoticesExplained());
    }

    @Test
    public void annotationNeedsAMeetingAShareAndViewersLetAndTheSpotlightIsThePresentersOnly() {
        // Without a meeting, starting annotation is refused and viewer annotation is reported as
        // disabled.
        assertEquals(MobileRTCSDKError.SDKERR_WRONG_USEAGE, annotation().startAnnotation());
        assertTrue(annotation().isViewerAnnotationDisabled());
        long bob = joinWhileBobShares("523456792");
        ConfMgr.getInstance().stopUserShare(bob);
        // The share has stopped, so there is nothing to annotate and the start is refused.
        assertEquals(MobileRTCSDKError.SDKERR_WRONG_USEAGE, annotation().startAnnotation());

        ConfMgr.getInstance().startUserShare(bob, 1280, 720);
        // Disabling attendee annotation directly in the helper makes the controller refuse, even
        // though Bob is sharing again.
        ZoomMeetingSDKAnnotationHelper.getInstance().setAttendeeAnnotateDisable(true);
        assertFalse(annotation().canDoAnnotation());
        assertEquals(MobileRTCSDKError.SDKERR_WRONG_USEAGE, annotation().startAnnotation());

        ZoomMeetingSDKAnnotationHelper.getInstance().setAttendeeAnnotateDisable(false);
        // The start's result is not checked here. What follows tests that the spotlight tool is
        // refused to a viewer.
        annotation().startAnnotation();
        assertEquals(MobileRTCSDKError.SDKERR_WRONG_USEAGE, annotation().setToolType(AnnotationToolType.ANNO_TOOL_TYPE_SPOTLIGHT));
    }
}
