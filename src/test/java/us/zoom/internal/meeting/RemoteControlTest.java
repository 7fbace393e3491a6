/*
 * Tests of remote control of another user's shared screen. The viewer asks for control, the sharer
 * grants it, the viewer starts control, and each input is then recorded by the share object. A
 * listener logs the privilege and start events. The shown cases need a meeting, then an active
 * share, then the sharer's grant, and control is lost once another user starts sharing.
 */
package us.zoom.internal.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belrozo.videobox.confmodule.core.ConfMgr;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import us.zoom.sdk.InMeeting;
import us.zoom.sdk.InMeetingRemoteController;
import us.zoom.sdk.InMeetingRemoteController.MobileRTCRemoteControlInputType;
import us.zoom.sdk.MobileRTCSDKError;
import us.zoom.sdk.ZoomSDK;

@RunWith(RobolectricTestRunner.class)
public class RemoteControlTest {
    @Rule
    public final InMeeting meeting = new InMeeting();

    private static InMeetingRemoteController remote() {
        return ZoomSDK.getInstance().getInMeetingService().getInMeetingRemoteController();
    }

    private final List<String> events = new ArrayList<>();
    private final InMeetingRemoteController.InMeetingRemoteControlListener listener = new InMeetingRemoteController.InMeetingRemoteControlListener() {
        @Override
        public void remoteControlStarted(long userId) {
            events.add("started:" + userId);
        }

        @Override
        public void onUserGetRemoteControlPrivilege(long userId) {
            events.add("privilege:" + userId);
        }
    };

    /**
     * Joins as an attendee and makes a new user share a 1280x720 screen, then returns that
     * sharer's node ID, which grantRemoteControl takes.
     */
    private long joinWhileBobShares(String number) {
        meeting.join(number, "Ann");
        long bob = ConfMgr.getInstance().addUser("Bob").getNodeId();
        ConfMgr.getInstance().startUserShare(bob, 1280, 720);
        return bob;
    }

    @Test
    public void theSharerGivesControlAndTheViewerTakesItWithTheEvents() {
        long bob = joinWhileBobShares("423456792");
        long me = ConfMgr.getInstance().getMyself().getNodeId();
        remote().addListener(listener);

        // Asking succeeds at once but gives no privilege; only the sharer's grant does.
        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, remote().grabRemoteControl());
        assertFalse(remote().hasRemoteControlPrivilegeWithUserId(me));
        assertTrue(ConfMgr.getInstance().grantRemoteControl(bob));
        assertTrue(remote().hasRemoteControlPrivilegeWithUserId(me));
        assertFalse(remote().isRemoteController());
        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, remote().startRemoteControl());
        assertTrue(remote().isRemoteController());
        // The privilege event comes before the start event, and both carry the local user's ID.
        assertEquals(List.of("privilege:" + me, "started:" + me), events);
        remote().removeListener(listener);
    }

    @Test
    public void tapsMovesScrollsCharactersAndKeysReachTheSharedScreen() {
        long bob = joinWhileBobShares("423456790");
        remote().grabRemoteControl();
        ConfMgr.getInstance().grantRemoteControl(bob);
        // Here a second grabRemoteControl after the grant, not startRemoteControl, is what comes
        // before the inputs.
        remote().grabRemoteControl();

        remote().remoteControlSingleTap(0.5f, 0.25f);
        remote().remoteControlDoubleTap(0.1f, 0.2f);
        remote().remoteControlLongPress(0.3f, 0.4f);
        remote().remoteControlSingleMove(0.6f, 0.7f);
        remote().remoteControlDoubleScroll(0f, -0.5f);
        remote().remoteControlCharInput("hi");
        remote().remoteControlKeyInput(MobileRTCRemoteControlInputType.MobileRTCRemoteControl_Return);
        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, remote().remoteControlKeyInput(MobileRTCRemoteControlInputType.MobileRTCRemoteControl_Del));
        // Each input is logged with its coordinates as given; Return shows as key 1 and Del as key
        // 0.
        assertEquals(List.of("tap 0.5 0.25", "doubletap 0.1 0.2", "longpress 0.3 0.4", "move 0.6 0.7",
                "scroll 0.0 -0.5", "char hi", "key 1", "key 0"),
                ConfMgr.getInstance().getShareObj().getRemoteInputs());
    }

    @Test
    public void controlIsOfTheActiveSharerAndNeedsTheMeetingAShareAndThePrivilege() {
        // Outside a meeting asking gives other error; in a meeting with no share it is wrong
        // usage.
        assertEquals(MobileRTCSDKError.SDKERR_OTHER_ERROR, remote().grabRemoteControl());
        meeting.join("423456791", "Ann");
        assertEquals(MobileRTCSDKError.SDKERR_WRONG_USEAGE, remote().grabRemoteControl());

        long bob = ConfMgr.getInstance().addUser("Bob").getNodeId();
        ConfMgr.getInstance().startUserShare(bob, 1280, 720);
        // With a share but no grant, start is no permission and inputs are wrong usage.
        assertEquals(MobileRTCSDKError.SDKERR_NO_PERMISSION, remote().startRemoteControl());
        assertEquals(MobileRTCSDKError.SDKERR_WRONG_USEAGE, remote().remoteControlSingleTap(0.5f, 0.5f));
        remote().grabRemoteControl();
        ConfMgr.getInstance().grantRemoteControl(bob);
        remote().startRemoteControl();
        assertTrue(remote().isRemoteController());

        long cy = ConfMgr.getInstance().addUser("Cy").getNodeId();
        // A new sharer takes over the share, so the viewer stops being controller and input is
        // wrong usage again.
        ConfMgr.getInstance().startUserShare(cy, 800, 600);
        assertFalse(remote().isRemoteController());
        assertEquals(MobileRTCSDKError.SDKERR_WRONG_USEAGE, remote().remoteControlCharInput("x"));
    }
}
