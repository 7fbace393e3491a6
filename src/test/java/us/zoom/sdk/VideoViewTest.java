/*
 * Robolectric tests of MobileRTCVideoView and its manager. Units are given as percentages of the
 * view and are turned into pixels only once a render group exists. surface creates the group by
 * calling onSurfaceChanged directly and idling the main looper, and group() then reads the placed
 * units from SdkVideoRenderer2. touch feeds MotionEvents stamped with a test clock, so double taps
 * and drags have controlled timing. The tests check unit placement, zooming and panning a share,
 * how the group reacts to pause, context loss and the meeting's end, failure reports, and when
 * each kind of unit may be added.
 */
package us.zoom.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.belrozo.videobox.confapp.RendererUnitInfo;
import com.belrozo.videobox.confmodule.core.ConfMgr;
import com.belrozo.videobox.sdk.SdkVideoRenderer;
import com.belrozo.videobox.sdk.SdkVideoRenderer2;
import com.belrozo.videobox.view.video.VideoRenderer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/** An app's own meeting UI with a video view; the GL thread's part is done by hand. */
@RunWith(RobolectricTestRunner.class)
public class VideoViewTest {
    @Rule
    public final InMeeting meeting = new InMeeting();
    private MobileRTCVideoView view;
    private MobileRTCVideoViewManager manager;
    /**
     * Event time for touch; it starts at the current uptime and moves forward by each touch's
     * delay.
     */
    private long clock;

    @Before
    public void showTheView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new MobileRTCVideoView(activity);
        activity.setContentView(view);
        manager = view.getVideoViewManager();
        clock = SystemClock.uptimeMillis();
    }

    /** The GL thread reports the surface's size. */
    private void surface(int width, int height) {
        // Runs on the test thread instead of the GL thread and passes null for GL10.
        view.render.onSurfaceChanged(null, width, height);
        meeting.idle();
    }

    private SdkVideoRenderer2.Group group() {
        // Gives null before the first usable surface size and after the meeting ends.
        return SdkVideoRenderer2.getInstance().getGroup(view.render.getGroupIndex());
    }

    private static String at(RendererUnitInfo unit) {
        return unit.left + "," + unit.top + "," + unit.width + "," + unit.height;
    }

    private void touch(int action, float x, float y, long delay) {
        clock += delay;
        // Down time and event time are equal, and the meta state is 0.
        MotionEvent event = MotionEvent.obtain(clock, clock, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private void doubleTap(float x, float y) {
        // The long gap before the first down keeps it from pairing with an earlier tap; the second
        // down comes 100 ms after the first up, within the platform's double-tap timeout.
        touch(MotionEvent.ACTION_DOWN, x, y, 1000);
        touch(MotionEvent.ACTION_UP, x, y, 10);
        touch(MotionEvent.ACTION_DOWN, x, y, 100);
        touch(MotionEvent.ACTION_UP, x, y, 10);
    }

    @Test
    public void thePreviewTheActiveSpeakerAndAnAttendeeArePlacedUpdatedAndRemoved() {
        meeting.join("623456789", "Ann");
        long bob = ConfMgr.getInstance().addUser("Bob").getNodeId();
        assertTrue(manager.addPreviewVideoUnit(new MobileRTCVideoUnitRenderInfo(0, 0, 100, 100)));
        assertTrue(manager.addActiveVideoUnit(new MobileRTCVideoUnitRenderInfo(0, 0, 50, 50)));
        assertTrue(manager.addAttendeeVideoUnit(bob, new MobileRTCVideoUnitRenderInfo(50, 50, 50, 50)));
        // Until a surface size arrives there is no group, even though the units were accepted.
        assertNull(group());

        surface(1000, 800);
        assertEquals("0,0,1000,800", at(group().preview));
        assertEquals("0,0,500,400", at(group().active));
        // Percentages scale to the 1000x800 surface, so 50,50,50,50 becomes 500,400,500,400.
        assertEquals("500,400,500,400", at(group().attendees.get(bob)));
        manager.updateAttendeeVideoUnit(bob, new MobileRTCVideoUnitRenderInfo(0, 50, 25, 25));
        // 0,50,25,25 becomes 0,400,250,200.
        assertEquals("0,400,250,200", at(group().attendees.get(bob)));

        manager.removeAttendeeVideoUnit(bob);
        manager.removeActiveVideoUnit();
        assertTrue(group().attendees.isEmpty());
        assertNull(group().active);
        assertEquals("0,0,1000,800", at(group().preview));
        manager.removeAllVideoUnits();
        // removeAllVideoUnits also removes the preview, which survived the two single removals.
        assertNull(group().preview);
    }

    @Test
    public void aRemoteShareFitsZoomsByDoubleTapPansAndMapsItsCoordinates() {
        meeting.join("623456790", "Ann");
        long bob = ConfMgr.getInstance().addUser("Bob").getNodeId();
        ConfMgr.getInstance().startUserShare(bob, 1920, 1080);
        assertTrue(manager.addShareVideoUnit(bob, new MobileRTCRenderInfo(0, 0, 100, 100)));
        surface(1000, 500);
        // A 1920x1080 share fits a 1000x500 surface by height: its width is 500*1920/1080 ≈ 888.9,
        // drawn as 888 and centred with (1000-888)/2 = 56 on the left.
        assertEquals("56,0,888,500", at(group().share));
        assertArrayEquals(new int[] {0, 0, 888, 500}, group().shareDestArea);
        assertEquals(56f, manager.shareContentToViewX(0), 0.01f);
        // The mapping uses the unrounded width, so x 1920 lies at 56 + 888.89, and y 1080 lies at
        // the bottom, 500.
        assertEquals(1920f, manager.viewToShareContentX(56 + 888.89f), 0.1f);
        assertEquals(1080f, manager.viewToShareContentY(500), 0.1f);

        // The content x under the tap point, used to check that the double tap zooms around it.
        float underTap = manager.viewToShareContentX(500);
        doubleTap(500, 250);
        assertEquals("0,0,1000,500", at(group().share));
        assertTrue(group().shareDestArea[2] > 1000);
        // After the zoom the unit fills the view while the destination is wider than 1000, and the
        // content point under the tap stays within a pixel of x 500.
        assertEquals(underTap, manager.viewToShareContentX(500), 1f);
        assertEquals(500f, manager.shareContentToViewX(manager.viewToShareContentX(500)), 0.01f);

        touch(MotionEvent.ACTION_DOWN, 500, 250, 1000);
        touch(MotionEvent.ACTION_MOVE, 400, 250, 20);
        touch(MotionEvent.ACTION_UP, 400, 250, 1000);
        // A 100-pixel drag to the left moves the tapped content point to x 400.
        assertEquals(400f, manager.shareContentToViewX(underTap), 1f);

        doubleTap(500, 250);
        doubleTap(500, 250);
        // After two more double taps the share is back at its fitted placement.
        assertEquals("56,0,888,500", at(group().share));
    }

    @Test
    public void theRenderGroupFollowsTheSurfaceTheAppsPauseTheContextsLossAndTheMeetingsEnd() {
        meeting.join("623456791", "Ann");
        manager.addPreviewVideoUnit(new MobileRTCVideoUnitRenderInfo(0, 0, 50, 50));
        surface(800, 600);
        assertEquals(GLSurfaceView.RENDERMODE_CONTINUOUSLY, view.getRenderMode());
        surface(400, 300);
        assertEquals(400, group().width);
        // At 400x300 the 50-percent preview becomes 200 by 150.
        assertEquals("0,0,200,150", at(group().preview));

        view.onPause();
        // Pausing the view disables the group, and resuming enables it again.
        assertFalse(group().enabled);
        view.onResume();
        assertTrue(group().enabled);

        // Losing the GL context on the render side is followed by a new size, 600x600, which
        // places the preview at 300 by 300.
        view.render.beforeGLContextDestroyed();
        meeting.idle();
        surface(600, 600);
        assertEquals("0,0,300,300", at(group().preview));

        ZoomSDK.getInstance().getMeetingService().leaveCurrentMeeting(true);
        meeting.idle();
        assertNull(group());
        // Leaving removes the group, and the view goes back to rendering only when dirty.
        assertEquals(GLSurfaceView.RENDERMODE_WHEN_DIRTY, view.getRenderMode());
    }

    @Test
    public void aUserNotInTheMeetingIsReportedToTheAppsSinks() {
        meeting.join("623456792", "Ann");
        long gone = ConfMgr.getInstance().addUser("Bob").getNodeId();
        // Bob is removed before any unit is added for him.
        ConfMgr.getInstance().removeUser(gone);
        List<String> failures = new ArrayList<>();
        manager.addListener((type, reason, userId) -> failures.add(type + ":" + userId));
        surface(800, 600);

        assertTrue(manager.addAttendeeVideoUnit(gone, new MobileRTCVideoUnitRenderInfo(0, 0, 50, 50)));
        // Adding the unit still returns true, but the sink gets failure type 2 for the absent
        // user.
        assertEquals(List.of("2:" + gone), failures);
    }

    @Test
    public void inAMeetingEachFrameIsDrawnOnce() {
        meeting.join("623456794", "Ann");
        int[] frames = new int[1];
        new SdkVideoRenderer(view, 0) {
            @Override
            public void onDrawFrame(GL10 gl, VideoRenderer renderer) {
                frames[0]++;
            }
        }.onDrawFrame(null);
        assertEquals(1, frames[0]);
    }

    @Test
    public void tilesOfTheMeetingNeedOneAndEachKindIsAddedOnce() {
        MobileRTCVideoUnitRenderInfo full = new MobileRTCVideoUnitRenderInfo(0, 0, 100, 100);
        assertFalse(manager.addActiveVideoUnit(full));
        assertFalse(manager.addShareVideoUnit(1, new MobileRTCRenderInfo(0, 0, 100, 100)));
        // Outside a meeting, active and share units are refused but a preview unit is accepted.
        assertTrue(manager.addPreviewVideoUnit(full));

        meeting.join("623456793", "Ann");
        assertTrue(manager.addActiveVideoUnit(full));
        assertFalse(manager.addActiveVideoUnit(full));
        // In the meeting an active unit is added once and a second is refused; the preview added
        // earlier blocks another preview.
        assertFalse(manager.addPreviewVideoUnit(full));
    }

    @Test
    public void aFirstSurfaceSizeWithAZeroSideWaitsForARealSize() {
        meeting.join("623456794", "Ann");
        // A size with a zero side creates nothing; the next size, 800x600, places the 50-percent
        // active unit at 400 by 300.
        surface(0, 600);
        surface(800, 600);
        assertTrue(manager.addActiveVideoUnit(new MobileRTCVideoUnitRenderInfo(0, 0, 50, 50)));
        assertEquals("0,0,400,300", at(group().active));
    }
}
