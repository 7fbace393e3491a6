package com.belrozo.videobox.util.zmurl;

/**
 * Whether the meeting screen replays the meeting's state after rejoining; the SDK's screens
 * rejoin no meeting, so they never do.
 */
public class StatusSync {
    private static StatusSync instance;

    public static synchronized StatusSync getInstance() {
        if (instance == null) {
            instance = new StatusSync();
        }
        return instance;
    }

    public boolean isSyncing() {
        return false;
    }
}
