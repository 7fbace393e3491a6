package com.belrozo.videobox.dialogs;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.fragment.ErrorDialogFragment;

import us.zoom.videomeetings.R;

/**
 * Tells the user about the meeting's focus mode (3: its share is seen by the host only).
 */
public class FocusModeHelper {
    public static final int TYPE_MY_SHARE_SEEN_BY_HOST = 3;

    private FocusModeHelper() {
    }

    public static void show(@NonNull FragmentManager fm, int type) {
        if (type != TYPE_MY_SHARE_SEEN_BY_HOST) {
            return;
        }
        String message = VideoBoxApplication.getNonNullInstance().getString(R.string.zm_msg_focus_mode_my_share_seen_by_host);
        ErrorDialogFragment.newInstance(message, false).show(fm, FocusModeHelper.class.getName());
    }
}
