package us.zoom.internal.helper;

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
}
