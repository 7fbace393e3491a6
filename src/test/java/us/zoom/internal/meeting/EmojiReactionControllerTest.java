/*
 * Tests that emoji reactions reach the event set on the controller. The sender's own reaction
 * comes back to it, another user's reaction is delivered only while an event is set, and sending
 * is refused outside a meeting or for the None type. Each delivered reaction is stored as a
 * "userId type" string in a list owned by the test instance.
 */
package us.zoom.internal.meeting;

import static org.junit.Assert.assertEquals;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confmodule.core.ConfMgr;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import us.zoom.sdk.IEmojiReactionController;
import us.zoom.sdk.IEmojiReactionControllerEvent;
import us.zoom.sdk.InMeeting;
import us.zoom.sdk.MobileRTCSDKError;
import us.zoom.sdk.SDKEmojiReactionType;
import us.zoom.sdk.ZoomSDK;

@RunWith(RobolectricTestRunner.class)
public class EmojiReactionControllerTest {
    @Rule
    public final InMeeting meeting = new InMeeting();

    private static IEmojiReactionController emoji() {
        return ZoomSDK.getInstance().getInMeetingService().getEmojiReactionController();
    }

    /**
     * Filled by the event; its toString gives the bracketed form, such as "[5 Heart]", that the
     * tests compare against.
     */
    private final List<String> received = new ArrayList<>();
    private final IEmojiReactionControllerEvent event = new IEmojiReactionControllerEvent() {
        @Override
        public void onEmojiReactionReceived(long userId, SDKEmojiReactionType type) {
            received.add(userId + " " + type);
        }
    };

    @After
    public void unsetEvent() {
        // The controller comes from the SDK singleton, so the event is cleared after each test to
        // stop it calling into an old instance's list.
        emoji().setEvent(null);
    }

    @Test
    public void sendsAReactionThatEveryoneSeesTheSenderIncluded() {
        meeting.join("222333444", "Ann");
        emoji().setEvent(event);
        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, emoji().sendEmojiReaction(SDKEmojiReactionType.Heart));
        // The sender receives its own reaction, reported under its own node ID.
        assertEquals("[" + ConfMgr.getInstance().getMyself().getNodeId() + " Heart]", received.toString());
    }

    @Test
    public void othersReactionsReachTheEventWhileOneIsSet() {
        meeting.join("222333444", "Ann");
        CmmUser bob = ConfMgr.getInstance().addUser("Bob");
        emoji().setEvent(event);
        // Raw type 6 arrives as Tada; the reaction sent after the event is cleared is not
        // recorded, so the list holds a single entry.
        ConfMgr.getInstance().sendReactionFrom(bob.getNodeId(), 6);
        emoji().setEvent(null);
        ConfMgr.getInstance().sendReactionFrom(bob.getNodeId(), 1);
        assertEquals("[" + bob.getNodeId() + " Tada]", received.toString());
    }

    @Test
    public void refusedOutsideAMeetingAndForNone() {
        // Outside a meeting the send is refused with no permission; inside one, the None type is
        // an invalid parameter.
        assertEquals(MobileRTCSDKError.SDKERR_NO_PERMISSION, emoji().sendEmojiReaction(SDKEmojiReactionType.Clap));
        meeting.join("222333444", "Ann");
        assertEquals(MobileRTCSDKError.SDKERR_INVALID_PARAMETER, emoji().sendEmojiReaction(SDKEmojiReactionType.None));
    }
}
