package com.belrozo.videobox.sdk;

import com.belrozo.annotate.AnnoToolType;

import us.zoom.internal.jni.helper.ZoomMeetingSDKAnnotationHelper;
import us.zoom.internal.jni.helper.ZoomMeetingSDKShareHelper;

/**
 * Annotation on the running share for an app's own meeting UI: the local user's drawing and its
 * tool, through the engine's annotation helper. Each call answers whether the engine took it.
 */
public class SDKAnnotationManager {
    private static SDKAnnotationManager instance;

    public static synchronized SDKAnnotationManager getInstance() {
        if (instance == null) {
            instance = new SDKAnnotationManager();
        }
        return instance;
    }

    private static ZoomMeetingSDKAnnotationHelper engine() {
        return ZoomMeetingSDKAnnotationHelper.getInstance();
    }

    public boolean startAnnotation() {
        return engine().startAnnotation();
    }

    public boolean stopAnnotation() {
        return engine().stopAnnotation();
    }

    /** The presenter is the user who sends the share. */
    public boolean isPresenter() {
        return ZoomMeetingSDKShareHelper.getInstance().getShareStatus() == 2;
    }

    public boolean setToolType(AnnoToolType toolType) {
        return engine().setToolType(toolType.ordinal());
    }

    public boolean setToolColor(int colorRGB) {
        return engine().setToolColor(colorRGB);
    }

    public boolean setToolWidth(int width) {
        return engine().setToolWidth(width);
    }

    public boolean undo() {
        return engine().undo();
    }

    public boolean redo() {
        return engine().redo();
    }

    public boolean clear() {
        return engine().clear();
    }
}
