/*
 * Listeners added and removed here hear when a share's support for viewer annotation changes. The
 * tool is picked with setToolType, setToolColor and setToolWidth, annotation is started and
 * stopped with startAnnotation and stopAnnotation, and it is edited with undo, redo and clear,
 * each of which returns a MobileRTCSDKError.
 */
package us.zoom.sdk;

import us.zoom.androidlib.util.IListener;

/**
 * Annotation on the meeting's share, by its presenter or by its viewers.
 */
public interface InMeetingAnnotationController {
    interface InMeetingAnnotationListener extends IListener {
        /** The share of shareSourceId now lets its viewers annotate, or no longer does. */
        void onAnnotationSupportChanaged(int shareSourceId, boolean isSupport);
    }

    enum AnnotationToolType {
        ANNO_TOOL_TYPE_PEN,
        ANNO_TOOL_NONE_DRAWING,
        ANNO_TOOL_TYPE_HIGHLIGHTER,
        ANNO_TOOL_TYPE_SPOTLIGHT,
        ANNO_TOOL_TYPE_ERASER,
        ANNO_TOOL_TYPE_AUTO_ARROW2
    }

    void addListener(InMeetingAnnotationListener listener);

    void removeListener(InMeetingAnnotationListener listener);

    boolean canDisableViewerAnnotation();

    boolean canDoAnnotation();

    MobileRTCSDKError clear();

    MobileRTCSDKError disableViewerAnnotation(boolean disableViewerAnnotation);

    /**
     * The legal notice comes as two strings, this explanation and the prompt below, and
     * isAnnotationLegalNoticeAvailable is its check.
     */
    String getAnnotationLegalNoticesExplained();

    String getAnnotationLegalNoticesPrompt();

    boolean isAnnotationLegalNoticeAvailable();

    boolean isPresenter();

    boolean isViewerAnnotationDisabled();

    MobileRTCSDKError redo();

    MobileRTCSDKError setToolColor(int colorRGB);

    MobileRTCSDKError setToolType(AnnotationToolType toolType);

    MobileRTCSDKError setToolWidth(int width);

    MobileRTCSDKError startAnnotation();

    MobileRTCSDKError stopAnnotation();

    MobileRTCSDKError undo();
}
