package us.zoom.internal.jni.helper;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confmodule.core.ConfMgr;

import us.zoom.internal.event.SDKConfUIEventHandler;
import us.zoom.internal.event.SDKShareUIEventHandler;

/**
 * Stand-in for the native SDK's annotation helper (JNI): annotation on the running share. The
 * sharer (presenter) may always annotate and may keep the viewers from annotating, which changes
 * the share's annotation support (the share event OnShareSourceAnnotationSupportPropertyChanged);
 * a viewer may annotate unless kept from it. It keeps whether the local user annotates and the
 * tool (the annotation engine's tool number, colour and width), which may be set while
 * annotating. Annotation started or stopped on the local user's own share raises
 * onAnnotateStartedUp / onAnnotateShutDown, so the captured screen shows or hides its layer.
 * The meeting's legal notice on annotations and whiteboards shows in every meeting.
 * Nothing is drawn: undo, redo and clear only succeed while annotating.
 */
public class ZoomMeetingSDKAnnotationHelper {
    private static ZoomMeetingSDKAnnotationHelper instance;

    private boolean annotating;
    private boolean viewerAnnotationDisabled;
    private int toolType;
    private int toolColor = 0xFFFF0000;
    private int toolWidth = 4;

    public static synchronized ZoomMeetingSDKAnnotationHelper getInstance() {
        if (instance == null) {
            instance = new ZoomMeetingSDKAnnotationHelper();
        }
        return instance;
    }

    private static long sharerId() {
        return ZoomMeetingSDKShareHelper.getInstance().getActiveShareUserId();
    }

    private static boolean isMySharing() {
        CmmUser me = ConfMgr.getInstance().getMyself();
        return me != null && sharerId() == me.getNodeId();
    }

    public void isSenderSupportAnnotation(boolean[] result, long senderId) {
        result[0] = senderId != 0 && senderId == sharerId() && !viewerAnnotationDisabled;
    }

    public boolean isWhiteboardLegalNoticeAvailable() {
        return ConfMgr.getInstance().getMyself() != null;
    }

    public boolean isAnnotationLegalNoticeAvailable() {
        return ConfMgr.getInstance().getMyself() != null;
    }

    public void setAttendeeAnnotateDisable(boolean disable) {
        viewerAnnotationDisabled = disable;
    }

    public void canDisableViewerAnnotation(boolean[] result) {
        result[0] = isMySharing();
    }

    public int disableViewerAnnotation(boolean disable) {
        if (!isMySharing()) {
            return 1;
        }
        if (viewerAnnotationDisabled != disable) {
            viewerAnnotationDisabled = disable;
            SDKShareUIEventHandler.getInstance().OnShareSourceAnnotationSupportPropertyChanged(sharerId(), !disable);
        }
        return 0;
    }

    public void isViewerAnnotationDisabled(boolean[] result) {
        result[0] = viewerAnnotationDisabled;
    }

    public void canDoAnnotation(boolean[] result, long sharerNodeId) {
        result[0] = sharerNodeId != 0 && sharerNodeId == sharerId() && (isMySharing() || !viewerAnnotationDisabled);
    }

    public boolean startAnnotation() {
        boolean[] can = new boolean[1];
        canDoAnnotation(can, sharerId());
        if (!can[0]) {
            return false;
        }
        annotating = true;
        if (isMySharing()) {
            CmmUser me = ConfMgr.getInstance().getMyself();
            SDKConfUIEventHandler.getInstance().onAnnotateStartedUp(me.isHost(), me.getNodeId());
        }
        return true;
    }

    public boolean isAnnotating() {
        return annotating;
    }

    public boolean stopAnnotation() {
        if (!annotating) {
            return false;
        }
        annotating = false;
        if (isMySharing()) {
            SDKConfUIEventHandler.getInstance().onAnnotateShutDown();
        }
        return true;
    }

    /** The share ends: so does annotating on it, and its viewers' restriction. */
    public void onShareEnded(boolean mySharing) {
        if (annotating && mySharing) {
            SDKConfUIEventHandler.getInstance().onAnnotateShutDown();
        }
        annotating = false;
        viewerAnnotationDisabled = false;
    }

    public boolean setToolType(int type) {
        toolType = annotating ? type : toolType;
        return annotating;
    }

    public boolean setToolColor(int color) {
        toolColor = annotating ? color : toolColor;
        return annotating;
    }

    public boolean setToolWidth(int width) {
        toolWidth = annotating && width > 0 ? width : toolWidth;
        return annotating && width > 0;
    }

    public int getToolType() {
        return toolType;
    }

    public int getToolColor() {
        return toolColor;
    }

    public int getToolWidth() {
        return toolWidth;
    }

    public boolean undo() {
        return annotating;
    }

    public boolean redo() {
        return annotating;
    }

    public boolean clear() {
        return annotating;
    }
}
