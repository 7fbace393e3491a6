package com.belrozo.videobox.confapp.meeting.report;

import androidx.annotation.NonNull;

/**
 * The in-meeting report of a participant: which dialog tells the reporter its result. One kind of
 * result dialog exists here.
 */
public class ZmInMeetingReportMgr {
    private static ZmInMeetingReportMgr instance;

    private final DialogCtrl dialogCtrl = new DialogCtrl();

    public enum DialogType {
        REPORT_SUCCESS
    }

    public static class DialogCtrl {
        @NonNull
        public DialogType parseDialogType() {
            return DialogType.REPORT_SUCCESS;
        }
    }

    public static synchronized ZmInMeetingReportMgr getInstance() {
        if (instance == null) {
            instance = new ZmInMeetingReportMgr();
        }
        return instance;
    }

    @NonNull
    public DialogCtrl getDialogCtrl() {
        return dialogCtrl;
    }
}
