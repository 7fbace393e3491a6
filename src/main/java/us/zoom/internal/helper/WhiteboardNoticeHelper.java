package us.zoom.internal.helper;

import us.zoom.internal.jni.helper.ZoomMeetingSDKAnnotationHelper;
import us.zoom.videomeetings.R;

/**
 * The legal notice on what is drawn in the meeting (annotations and whiteboards).
 */
public class WhiteboardNoticeHelper {
    private WhiteboardNoticeHelper() {
    }

    /** The string ids of the notice's prompt and its explanation; 0 each when the meeting has none. */
    public static int[] getLegalNoticeStringIds() {
        if (!ZoomMeetingSDKAnnotationHelper.getInstance().isWhiteboardLegalNoticeAvailable()) {
            return new int[] {0, 0};
        }
        return new int[] {R.string.zm_legal_notice_whiteboard_prompt, R.string.zm_legal_notice_whiteboard_explained};
    }
}
