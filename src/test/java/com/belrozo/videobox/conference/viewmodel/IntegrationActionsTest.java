/*
 * Checks that when the engine asks a 1:1 call to leave, the meeting screen closes and the
 * integration activity, started with an action code, shows the matching error text naming the call
 * buddy.
 */
package com.belrozo.videobox.conference.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.belrozo.videobox.IntegrationActivity;
import com.belrozo.videobox.confmodule.core.ConfMgr;
import com.belrozo.videobox.conference.model.integration.UpgradeActionCodes;
import com.belrozo.videobox.fragment.ErrorDialogFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import us.zoom.sdk.InMeeting;

/** The engine asks a 1:1 call to leave as the called user did not answer (51) or the call timed out (52). */
@RunWith(RobolectricTestRunner.class)
public class IntegrationActionsTest {
    @Rule
    public final InMeeting meeting = new InMeeting();

    /**
     * Closes earlier screens so that the test can run it twice, then joins, names Bob as call
     * buddy and asks to leave; the context becomes null, the activity finishes, and the next
     * started intent carries the action, from which IntegrationActivity is built and the
     * ErrorDialogFragment's message is read.
     */
    private String leaveCallAndShowError(String number, int reason, String action) {
        meeting.closeScreens();
        MeetingScreen screen = MeetingScreen.join(meeting, number);
        ConfMgr.getInstance().getConfContext().setCallBuddy("Bob");
        ConfMgr.getInstance().askToLeave(reason);
        meeting.idle();
        assertNull(ConfMgr.getInstance().getConfContext());
        assertTrue(screen.controller.get().isFinishing());
        Intent intent = shadowOf(meeting.app).getNextStartedActivity();
        assertEquals(action, intent.getAction());
        IntegrationActivity activity = Robolectric.buildActivity(IntegrationActivity.class, intent).setup().get();
        meeting.idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(ErrorDialogFragment.class.getName());
        return ((TextView) dialog.getDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void aCallNotAnsweredOrTimedOutLeavesAndShowsItsErrorOnTheIntegrationScreen() {
        // Reason 51 with the no-answer action yields "Bob did not answer.", and reason 52 with the
        // timeout action yields the declined-call wording.
        assertEquals("Bob did not answer.", leaveCallAndShowError("150000030", 51, UpgradeActionCodes.NO_ANSWER));
        assertEquals("Bob did not answer in time, so the call was declined.",
                leaveCallAndShowError("150000031", 52, UpgradeActionCodes.CALL_TIMEOUT));
    }
}
