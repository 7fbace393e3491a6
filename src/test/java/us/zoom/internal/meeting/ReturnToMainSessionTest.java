package us.zoom.internal.meeting;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import us.zoom.internal.BOController;
import us.zoom.sdk.InMeeting;
import us.zoom.sdk.ReturnToMainSessionHandler;

@RunWith(RobolectricTestRunner.class)
public class ReturnToMainSessionTest {
    @Rule
    public final InMeeting meeting = new InMeeting();

    /** Each listener of the host's invitation gets its own handler (InMeetingBOControllerImpl). */
    @Test
    public void anIgnoredInvitationStaysInTheRoomAndAnotherReturnsToTheMainSession() {
        meeting.join("320000001", "Ann");
        // until the breakout rooms are in the build: the attendee helper's joinBo()
        assertTrue(BOController.getInstance().joinBO(1));
        ReturnToMainSessionHandler ignored = new ReturnToMainSessionHandlerImpl();
        ReturnToMainSessionHandler accepted = new ReturnToMainSessionHandlerImpl();
        ignored.ignore();
        assertFalse(ignored.returnToMainSession());
        assertTrue(BOController.getInstance().isInBOMeeting());
        assertTrue(accepted.returnToMainSession());
        assertFalse(BOController.getInstance().isInBOMeeting());
    }
}
