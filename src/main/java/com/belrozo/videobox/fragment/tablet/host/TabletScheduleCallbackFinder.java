package com.belrozo.videobox.fragment.tablet.host;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Finds, among the fragments of the manager the schedule dialog was shown in, the one that waits
 * for the scheduled meeting.
 */
public class TabletScheduleCallbackFinder {
    private TabletScheduleCallbackFinder() {
    }

    @Nullable
    public static TabletScheduleCallback find(@Nullable FragmentManager manager) {
        if (manager == null) {
            return null;
        }
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof TabletScheduleCallback) {
                return (TabletScheduleCallback) fragment;
            }
        }
        return null;
    }
}
