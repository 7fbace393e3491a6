/*
 * Robolectric tests of the in-meeting share controller. They cover a share by another participant,
 * screen sharing after the capture consent, sharing a view of the app, the host's share lock, the
 * whiteboard legal notice, and the cases in which sharing is refused. ConfMgr adds the other
 * participants and starts or stops their shares, while screenCaptureConsent builds the consent
 * result without any system dialog. The listener records each callback into events in arrival
 * order. Tests that check events idle the main looper first so that posted callbacks have run, and
 * each test that adds the listener removes it at the end.
 */
package us.zoom.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Binder;
import android.os.Bundle;
import android.os.IInterface;
import android.view.View;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confmodule.core.ConfMgr;
import com.belrozo.videobox.sdk.MediaProjectionHolder;
import com.belrozo.videobox.sdk.MeetingSdkProvider;
import com.belrozo.videobox.sdk.ScreenShareManager;
import com.belrozo.videobox.share.ScreenShareServiceForSDK;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import us.zoom.internal.jni.helper.ZoomMeetingSDKAnnotationHelper;

@RunWith(RobolectricTestRunner.class)
public class ShareControllerTest {
    @Rule
    public final InMeeting meeting = new InMeeting();

    private static InMeetingShareController share() {
        return ZoomSDK.getInstance().getInMeetingService().getInMeetingShareController();
    }

    /** Each event the listener got, as "name:value:user". */
    private final List<String> events = new ArrayList<>();
    /**
     * onSharingStatus writes the status and then the user, while the other callbacks write a short
     * tag and a value, e.g. active:0 when no user is active.
     */
    private final InMeetingShareController.InMeetingShareListener listener = new InMeetingShareController.InMeetingShareListener() {
        @Override
        public void onShareActiveUser(long userId) {
            events.add("active:" + userId);
        }

        @Override
        public void onShareUserReceivingStatus(long userId) {
            events.add("receiving:" + userId);
        }

        @Override
        public void onShareSettingTypeChanged(ShareSettingType type) {
            events.add("setting:" + type);
        }

        @Override
        public void onSharingStatus(SharingStatus status, long userId) {
            events.add(status + ":" + userId);
        }
    };

    /** The result data that the system's screen-capture consent hands back to the app: the projection it allows. */
    private static Intent screenCaptureConsent() {
        // IMediaProjection is not part of the public SDK, so it is loaded by name; the proxy
        // returns false from boolean methods and null from all others.
        Class<?> type = ReflectionHelpers.loadClass(ShareControllerTest.class.getClassLoader(),
                "android.media.projection.IMediaProjection");
        // A local Binder with the proxy attached under the interface's name, so converting the
        // binder back to IMediaProjection returns the proxy through queryLocalInterface, with no
        // IPC.
        Binder projection = new Binder();
        projection.attachInterface((IInterface) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
                (proxy, method, args) -> method.getReturnType() == boolean.class ? false : null), type.getName());
        Bundle extras = new Bundle();
        // This is the key under which the platform's MediaProjectionManager looks up the
        // projection binder in the consent result.
        extras.putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", projection);
        return new Intent().putExtras(extras);
    }

    @Test
    public void anotherParticipantsShareReachesTheListenersAndTheStateQueries() {
        meeting.join("323456789", "Ann");
        share().addListener(listener);
        long bob = ConfMgr.getInstance().addUser("Bob").getNodeId();

        ConfMgr.getInstance().startUserShare(bob, 1280, 720);
        // Idling delivers the callbacks posted when Bob's share starts, before the state queries
        // are checked.
        meeting.idle();
        assertTrue(share().isOtherSharing());
        assertFalse(share().isSharingOut());
        assertTrue(share().isSenderSupportAnnotation(bob));
        ConfMgr.getInstance().stopUserShare(bob);
        meeting.idle();
        assertFalse(share().isOtherSharing());
        // Starting the share gives active, receiving, Other_Share_Begin and View_Other_Sharing for
        // Bob; stopping it gives receiving for Bob again, then active:0, then Other_Share_End.
        assertEquals(List.of("active:" + bob, "receiving:" + bob, "Sharing_Other_Share_Begin:" + bob,
                "Sharing_View_Other_Sharing:" + bob, "receiving:" + bob, "active:0",
                "Sharing_Other_Share_End:" + bob), events);
        share().removeListener(listener);
    }

    @Test
    public void theScreenIsSharedAfterTheConsentShowsAnnotationOnItAndIsStopped() {
        meeting.join("323456790", "Ann");
        share().addListener(listener);
        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, share().startShareScreenSession(screenCaptureConsent()));
        // Screen sharing has two steps, a session opened with the consent result and then the
        // content; after both the user is sharing out.
        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, share().startShareScreenContent());
        assertTrue(share().isSharingOut());
        assertTrue(share().isSharingScreen());
        assertTrue(ScreenShareManager.getInstance().isContentStarted());
        ZoomMeetingSDKAnnotationHelper.getInstance().startAnnotation();
        // Annotation started through the SDK helper shows on ScreenShareManager and is hidden
        // again when it stops.
        assertTrue(ScreenShareManager.getInstance().isAnnotationShown());
        ZoomMeetingSDKAnnotationHelper.getInstance().stopAnnotation();
        assertFalse(ScreenShareManager.getInstance().isAnnotationShown());

        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, share().stopShareScreen());
        // Stopping ends the outgoing share right away, while the begin and end callbacks are
        // checked only after idling, using containsAll so that other callbacks around them do not
        // matter.
        assertFalse(share().isSharingOut());
        assertFalse(ScreenShareManager.getInstance().isScreenSharing());
        meeting.idle();
        long me = ConfMgr.getInstance().getMyself().getNodeId();
        assertTrue(events.containsAll(List.of("Sharing_Self_Send_Begin:" + me, "Sharing_Self_Send_End:" + me)));
        share().removeListener(listener);
    }

    @Test
    public void sharingTheScreenRunsTheScreenShareServiceWithTheConsentsProjectionUntilTheShareStops() {
        meeting.join("323456796", "Ann");
        // Clears any projection left in the holder so that the non-null check below can only be
        // satisfied by this session.
        MediaProjectionHolder.getInstance().setMediaProjection(null);
        share().startShareScreenSession(screenCaptureConsent());
        assertEquals(ScreenShareServiceForSDK.class.getName(),
                shadowOf(meeting.app).getNextStartedService().getComponent().getClassName());
        assertNotNull(MeetingSdkProvider.getInstance().getMediaProjection());
        share().stopShareScreen();
        assertEquals(ScreenShareServiceForSDK.class.getName(),
                shadowOf(meeting.app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void aViewOfTheAppIsSharedAndItsBitmapIsTheShare() {
        meeting.join("323456791", "Ann");
        MobileRTCShareView view = new MobileRTCShareView(meeting.app);
        // The view is not attached to a window, so it is measured and laid out by hand to 320 by
        // 200; the share bitmap takes that size.
        view.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 320, 200);

        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, share().startShareViewSession());
        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, share().startShareViewContent(view));
        assertTrue(share().isSharingScreen());
        Bitmap bitmap = share().getShareBitmap();
        assertEquals(320, bitmap.getWidth());
        assertEquals(200, bitmap.getHeight());
        // Starting content a second time on the same view is refused as an invalid parameter.
        assertEquals(MobileRTCSDKError.SDKERR_INVALID_PARAMETER, share().startShareViewContent(view));

        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, share().stopShareView());
        assertFalse(share().isSharingOut());
        // After the view share stops there is no bitmap.
        assertNull(share().getShareBitmap());
    }

    @Test
    public void theHostLocksTheShareAndTheListenersHearOfIt() {
        meeting.startAsHost("323456792", "Hal");
        share().addListener(listener);
        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, share().lockShare(true));
        assertTrue(share().isShareLocked());
        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, share().lockShare(false));
        assertFalse(share().isShareLocked());
        // Locking and then unlocking each report a setting change, first LOCK_SHARE and then
        // HOST_GRAB.
        assertEquals(List.of("setting:LOCK_SHARE", "setting:HOST_GRAB"), events);
        share().removeListener(listener);
    }

    @Test
    public void theWhiteboardLegalNoticeShowsInAMeeting() {
        // Outside a meeting the prompt is empty and the notice is unavailable.
        assertEquals("", share().getWhiteboardLegalNoticesPrompt());
        assertFalse(share().isWhiteboardLegalNoticeAvailable());
        meeting.join("323456793", "Ann");
        assertTrue(share().isWhiteboardLegalNoticeAvailable());
        assertEquals(meeting.app.getString(us.zoom.videomeetings.R.string.zm_legal_notice_whiteboard_prompt),
                share().getWhiteboardLegalNoticesPrompt());
        assertEquals(meeting.app.getString(us.zoom.videomeetings.R.string.zm_legal_notice_whiteboard_explained),
                share().getWhiteboardLegalNoticesExplained());
    }

    @Test
    public void sharingIsRefusedOutsideAMeetingWithoutConsentOrSessionOverAnothersShareAndWhenTurnedOff() {
        assertEquals(MobileRTCSDKError.SDKERR_WRONG_USEAGE, share().startShareViewSession());
        meeting.join("323456794", "Ann");
        // A null consent result is an invalid parameter, and content without an open session is
        // refused with another error.
        assertEquals(MobileRTCSDKError.SDKERR_INVALID_PARAMETER, share().startShareScreenSession(null));
        assertEquals(MobileRTCSDKError.SDKERR_OTHER_ERROR, share().startShareScreenContent());
        // Ann joined rather than started the meeting, so she may not lock the share.
        assertEquals(MobileRTCSDKError.SDKERR_NO_PERMISSION, share().lockShare(true));
        CmmUser bob = ConfMgr.getInstance().addUser("Bob");
        ConfMgr.getInstance().startUserShare(bob.getNodeId(), 1280, 720);
        // While Bob is sharing, a screen share session is refused.
        assertEquals(MobileRTCSDKError.SDKERR_NO_PERMISSION, share().startShareScreenSession(screenCaptureConsent()));
        // The meeting is left so the second join can pass its own options.
        ZoomSDK.getInstance().getMeetingService().leaveCurrentMeeting(true);

        JoinMeetingOptions options = new JoinMeetingOptions();
        options.no_share = true;
        meeting.join("323456795", "Ann", options);
        // Joining with no_share set makes even a view share session refused.
        assertEquals(MobileRTCSDKError.SDKERR_NO_PERMISSION, share().startShareViewSession());
    }
}
