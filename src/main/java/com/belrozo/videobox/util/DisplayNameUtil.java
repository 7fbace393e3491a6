package com.belrozo.videobox.util;

import androidx.annotation.NonNull;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.module.conf.inst.ConfContextHolder;

/**
 * The name the user goes by in the running meeting.
 */
public class DisplayNameUtil {
    private DisplayNameUtil() {
    }

    /** The local user's name in the meeting, "" outside one. */
    @NonNull
    public static String getDisplayName() {
        CmmUser me = ConfContextHolder.getInstance().getDefaultConfInst().getMyself();
        return me == null || me.getScreenName() == null ? "" : me.getScreenName();
    }
}
