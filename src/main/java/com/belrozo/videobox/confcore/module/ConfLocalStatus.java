package com.belrozo.videobox.confcore.module;

import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.module.conf.inst.ConfContextHolder;

/**
 * What the meeting screen already told the user in the running conference: the notice that the
 * meeting is being recorded shows once a conference.
 */
public class ConfLocalStatus {
    private static ConfLocalStatus instance;

    private long recordingNoticeShownConf;

    public static synchronized ConfLocalStatus getInstance() {
        if (instance == null) {
            instance = new ConfLocalStatus();
        }
        return instance;
    }

    public boolean isRecordingNoticeShown() {
        return recordingNoticeShownConf != 0 && recordingNoticeShownConf == currentConfNumber();
    }

    public void setRecordingNoticeShown(boolean shown) {
        recordingNoticeShownConf = shown ? currentConfNumber() : 0;
    }

    private static long currentConfNumber() {
        CmmConfContext context = ConfContextHolder.getInstance().getConfContext();
        return context == null ? 0 : context.getConfNumber();
    }
}
