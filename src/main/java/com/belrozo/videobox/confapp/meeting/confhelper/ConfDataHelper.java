package com.belrozo.videobox.confapp.meeting.confhelper;

/**
 * The meeting screen's data of the running conference; the end of the conference drops it
 * (clearInstance), so the next conference starts afresh.
 */
public class ConfDataHelper {
    private static ConfDataHelper instance;

    public static synchronized ConfDataHelper getInstance() {
        if (instance == null) {
            instance = new ConfDataHelper();
        }
        return instance;
    }

    public void clearInstance() {
        synchronized (ConfDataHelper.class) {
            instance = null;
        }
    }
}
