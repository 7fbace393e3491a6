/*
 * Checks the panel that lists apps with access to the meeting, shown by the AAN controller over
 * the built-in meeting screen. Each test joins, opens the ConfActivityNormal screen that the SDK
 * started, and passes that activity to showAANPanel. The panel is read back as the latest
 * AlertDialog through Robolectric's ShadowDialog.
 */
package us.zoom.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.TextView;

import com.belrozo.videobox.ConfActivityNormal;
import com.belrozo.videobox.confmodule.core.ConfMgr;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AanTest {
    @Rule
    public final InMeeting meeting = new InMeeting();

    private static InMeetingAANController aan() {
        return ZoomSDK.getInstance().getInMeetingService().getInMeetingAANController();
    }

    /** Joins, and opens the meeting screen that the SDK started, as Android would. */
    private ConfActivityNormal joinAndOpenMeetingScreen() {
        // The join leaves the meeting screen's start intent queued, and openMeetingScreen builds
        // that activity from it.
        meeting.join("222333444", "Ann");
        ConfActivityNormal screen = meeting.openMeetingScreen().get();
        // Confirms that the started intent targeted ConfActivityNormal.
        assertEquals(ConfActivityNormal.class.getName(), screen.getIntent().getComponent().getClassName());
        return screen;
    }

    @Test
    public void showsTheAppsWithAccessOverTheMeetingScreenAndHidesThem() {
        ConfActivityNormal screen = joinAndOpenMeetingScreen();
        // At least one app with access must exist, otherwise showing is refused, as the second
        // test shows.
        ConfMgr.getInstance().addActiveApp("Notes");
        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, aan().showAANPanel(screen));
        // The dialog appears only after the main looper runs.
        meeting.idle();
        AlertDialog panel = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(panel.isShowing());
        // The dialog's message lists the apps, so a single app gives exactly "Notes".
        assertEquals("Notes", ((TextView) panel.findViewById(android.R.id.message)).getText().toString());
        assertEquals(MobileRTCSDKError.SDKERR_SUCCESS, aan().hideAANPanel());
        meeting.idle();
        assertFalse(panel.isShowing());
    }

    @Test
    public void refusedWithoutAppsWithAccessOrAnActivity() {
        ConfActivityNormal screen = joinAndOpenMeetingScreen();
        // With no apps the call returns WRONG_USEAGE, and with a null activity it returns
        // INVALID_PARAMETER.
        assertEquals(MobileRTCSDKError.SDKERR_WRONG_USEAGE, aan().showAANPanel(screen));
        assertEquals(MobileRTCSDKError.SDKERR_INVALID_PARAMETER, aan().showAANPanel(null));
    }
}
