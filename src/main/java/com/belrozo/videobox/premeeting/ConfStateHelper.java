package com.belrozo.videobox.premeeting;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confmodule.core.ConfMgr;

import us.zoom.videomeetings.R;

/**
 * The running conference's state as the meeting's screens read it.
 */
public class ConfStateHelper {
    private ConfStateHelper() {
    }

    /** The live transcript's legal notice: the prompt's string id, then the explanation's. */
    public static int[] getLegalNoticeStringIds() {
        return new int[] {R.string.zm_legal_notice_question_live_transcript, R.string.zm_legal_notice_live_transcript};
    }

    /** No administrator's policy blocks joins in the stand-in's accounts. */
    public static boolean isJoinBlocked() {
        return false;
    }

    public static String getJoinBlockedInfo() {
        return null;
    }

    /** A meeting restricted to its organisation; no one signs in, so none is. */
    public static boolean isRestrictedMeeting() {
        return false;
    }

    /** The host and co-hosts may turn focus mode on. */
    public static boolean hasFocusModePermission() {
        CmmUser me = ConfMgr.getInstance().getMyself();
        return me != null && (me.isHost() || me.isCoHost());
    }

    /** Busy while the conference connects. */
    public static boolean isConfBusy() {
        return ConfMgr.getInstance().getConfStatus() == 2;
    }

    public static boolean isConfPaused() {
        return ConfMgr.getInstance().isConfPaused();
    }
}
