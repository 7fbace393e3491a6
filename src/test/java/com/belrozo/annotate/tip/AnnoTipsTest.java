/*
 * Each test shows a picker anchored to a button in a bare activity, idles the meeting so the
 * picker appears, taps one of its buttons, then checks the annotation session's tool or colour and
 * whether the picker closed. setUp joins the meeting before it fetches the session for the current
 * conference instance type, and every check reads that same session.
 */
package com.belrozo.annotate.tip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.FragmentManager;

import com.belrozo.annotate.AnnoToolType;
import com.belrozo.annotate.AnnoUIDelegate;
import com.belrozo.videobox.conference.jni.annotation.AnnotationSession;
import com.belrozo.videobox.module.conf.inst.ConfContextHolder;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.sdk.InMeeting;
import us.zoom.videomeetings.R;

/** The annotation toolbar's pickers, opened over a toolbar button of a running meeting. */
@RunWith(RobolectricTestRunner.class)
public class AnnoTipsTest {
    @Rule
    public final InMeeting meeting = new InMeeting();

    private FragmentManager fm;
    private int anchorId;
    private AnnotationSession session;

    @Before
    public void setUp() {
        meeting.join("123456789", "Ann");
        // The activity's whole content is the anchor button, and each show call is given its
        // generated id to anchor to.
        ZMActivity activity = Robolectric.buildActivity(ZMActivity.class).setup().get();
        Button anchor = new Button(activity);
        anchorId = View.generateViewId();
        anchor.setId(anchorId);
        activity.setContentView(anchor);
        fm = activity.getSupportFragmentManager();
        session = ConfContextHolder.getInstance().getAnnotationSession(AnnoUIDelegate.getInstance().getConfInstType());
    }

    private View tip(String tag) {
        // Idles first so the work queued by show runs; if no fragment has the tag, the getView
        // call throws NullPointerException.
        meeting.idle();
        return fm.findFragmentByTag(tag).getView();
    }

    @Test
    public void pickedToolAndColourReachTheAnnotation() {
        AnnoPenTip.show(fm, anchorId, AnnoToolType.ANNO_TOOL_TYPE_PEN);
        View pen = tip(AnnoPenTip.class.getName());
        assertEquals(AnnoToolType.ANNO_TOOL_TYPE_PEN, session.getTool());
        assertTrue(pen.findViewById(R.id.btnPen).isSelected());
        // One tap both switches the tool to the highlighter and closes the pen picker.
        pen.findViewById(R.id.btnHighlight).performClick();
        meeting.idle();
        assertEquals(AnnoToolType.ANNO_TOOL_TYPE_HIGHLIGHTER, session.getTool());
        assertFalse(AnnoPenTip.isShown(fm));

        AnnoWbColorTip.show(fm, anchorId);
        // This picker is looked up by a literal tag, not by its class name as the other two are.
        View colours = tip("AnnoWbColorTip");
        assertTrue(colours.findViewById(R.id.id_wb_black_color_tip).isSelected());
        colours.findViewById(R.id.id_wb_red_color_tip).performClick();
        meeting.idle();
        // The red button is expected to map to index 1 of the session's colour table.
        assertEquals(session.getColorByIndex(1), session.getCurToolColor());
        assertFalse(AnnoWbColorTip.isShown(fm));
    }

    @Test
    public void shapePickerWhiteboardLookKeepsTheToolUntilATap() {
        AnnoShapeTip.show(fm, anchorId, AnnoToolType.ANNO_TOOL_TYPE_AUTO_LINE);
        View normal = tip(AnnoShapeTip.class.getName());
        assertEquals(AnnoToolType.ANNO_TOOL_TYPE_AUTO_LINE, session.getTool());
        assertEquals(normal.getResources().getColor(R.color.zm_sharing_title_bg),
                ((GradientDrawable) normal.getBackground()).getColor().getDefaultColor());
        // Dismissed and idled so the second show starts with no picker left under the same tag.
        AnnoShapeTip.dismiss(fm);
        meeting.idle();

        // The extra true gives the white look, an opaque white fill with a 50 corner radius. It
        // also leaves the tool at AUTO_LINE with Line selected, although AUTO_RECTANGLE is passed.
        AnnoShapeTip.show(fm, anchorId, AnnoToolType.ANNO_TOOL_TYPE_AUTO_RECTANGLE, true);
        View whiteboard = tip(AnnoShapeTip.class.getName());
        assertEquals(AnnoToolType.ANNO_TOOL_TYPE_AUTO_LINE, session.getTool());
        assertTrue(whiteboard.findViewById(R.id.btnLine).isSelected());
        GradientDrawable look = (GradientDrawable) whiteboard.getBackground();
        assertEquals(0xFFFFFFFF, look.getColor().getDefaultColor());
        assertEquals(50f, look.getCornerRadius(), 0f);
        whiteboard.findViewById(R.id.btnOval).performClick();
        meeting.idle();
        // Only the tap on Oval changes the tool, here to the ellipse.
        assertEquals(AnnoToolType.ANNO_TOOL_TYPE_AUTO_ELLIPSE, session.getTool());
    }
}
