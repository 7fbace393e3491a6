/*
 * Robolectric tests of ShareUtils against a meeting that each test joins through the InMeeting
 * rule before any share call. One test walks the local share through start, pause, resume and stop
 * and checks the state after each step. Another checks that the focus-mode tip appears only after
 * focus mode is set, and the last checks bitmap scaling and which folder the saved file lands in.
 */
package com.belrozo.videobox.premeeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.confapp.TipMessageType;
import com.belrozo.videobox.confmodule.core.ConfMgr;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import us.zoom.androidlib.utils.ZmFileUtils;
import us.zoom.sdk.InMeeting;

@RunWith(RobolectricTestRunner.class)
public class ShareUtilsTest {
    /**
     * The rule supplies the meeting, its app context and the meeting screen the tests open.
     */
    @Rule
    public final InMeeting meeting = new InMeeting();

    @Test
    public void theLocalShareStartsPausesResumesAndStops() {
        meeting.join("150000050", "Ann");
        assertFalse(ShareUtils.isSelfSharing());
        assertTrue(ShareUtils.startShareSession());
        assertTrue(ShareUtils.isSelfSharing());
        assertTrue(ShareUtils.isLocalShareStarted());
        // While self-sharing, getActiveShareUser(1) returns the local user.
        assertEquals(ConfMgr.getInstance().getMyself(), ShareUtils.getActiveShareUser(1));
        assertTrue(ShareUtils.pauseShareSession());
        assertTrue(ShareUtils.isShareSessionPaused());
        // A paused share also reports its status as pending.
        assertTrue(ShareUtils.isShareStatusPending());
        assertTrue(ShareUtils.resumeShareSession());
        assertTrue(ShareUtils.stopShareSession());
        assertFalse(ShareUtils.isShareSessionActive());
        assertTrue(ShareUtils.isShareNotBlocked());
    }

    @Test
    public void inFocusModeASharerWhoIsNoHostIsToldEveryoneSeesItsShare() {
        meeting.join("150000051", "Ann");
        FragmentManager fm = meeting.openMeetingScreen().get().getSupportFragmentManager();
        // Before focus mode is set, no tip fragment is added under the tip's type name.
        ShareUtils.showSelfShareFocusTip(fm);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(fm.findFragmentByTag(TipMessageType.TIP_SHARE_FOCUS_MODE_SHARE_SEEN_BY_ALL.name()));
        // After setting focus mode 2, the same call adds the tip.
        ConfMgr.getInstance().getShareObj().setShareFocusMode(2);
        ShareUtils.showSelfShareFocusTip(fm);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(fm.findFragmentByTag(TipMessageType.TIP_SHARE_FOCUS_MODE_SHARE_SEEN_BY_ALL.name()));
    }

    @Test
    public void aLargeSharedBitmapIsScaledDownAndSavedOnlyInTheAppsOwnFolder() {
        meeting.join("150000052", "Ann");
        Bitmap shared = ShareUtils.prepareShareBitmap(Bitmap.createBitmap(1920, 1080, Bitmap.Config.ARGB_8888), 640, 360);
        // The delta of 1 lets the scaled size be off by one pixel.
        assertEquals(640, shared.getWidth(), 1);
        assertEquals(360, shared.getHeight(), 1);
        // The file is written to the app's temp path and is absent from its public data path.
        assertTrue(new File(ZmFileUtils.getTempPath(meeting.app), "123.jpeg").length() > 0);
        assertFalse(new File(ZmFileUtils.getPublicDataPath(meeting.app), "123.jpeg").exists());
    }
}
