package us.zoom.internal.helper;

import us.zoom.internal.jni.helper.ZoomMeetingSDKAnnotationHelper;
import us.zoom.videomeetings.R;

/**
 * The string resources of the legal notices shown before content is shared with the meeting.
 */
public class WhiteboardNoticeHelper {
    private WhiteboardNoticeHelper() {
    }

    /** The chat's legal notice: [0] the prompt, [1] its explanation. */
    public static int[] getChatLegalNoticeResIds() {
        return new int[] {R.string.zm_legal_notice_question_chat, R.string.zm_legal_notice_chat};
    }

    /** The string ids of the notice's prompt and its explanation; 0 each when the meeting has none. */
    public static int[] getLegalNoticeStringIds() {
        if (!ZoomMeetingSDKAnnotationHelper.getInstance().isWhiteboardLegalNoticeAvailable()) {
            return new int[] {0, 0};
        }
        return new int[] {R.string.zm_legal_notice_whiteboard_prompt, R.string.zm_legal_notice_whiteboard_explained};
    }
}
