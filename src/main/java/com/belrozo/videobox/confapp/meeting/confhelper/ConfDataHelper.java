package com.belrozo.videobox.confapp.meeting.confhelper;

import android.net.Uri;

import androidx.annotation.Nullable;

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

    private boolean firstTimeShowQAhint;

    @Nullable
    private Uri shareFileFromPT;

    private boolean autoCalledOrCanceledCall;

    private boolean videoOnBeforeShare;

    public void setmIsFirstTimeShowQAhint(boolean firstTime) {
        firstTimeShowQAhint = firstTime;
    }

    public boolean ismIsFirstTimeShowQAhint() {
        return firstTimeShowQAhint;
    }

    @Nullable
    public Uri getShareFleFromPT() {
        return shareFileFromPT;
    }

    /** The main app asks the meeting to share a local file. */
    public void setShareFileFromPT(@Nullable Uri uri) {
        shareFileFromPT = uri;
    }

    public void clearShareInfoFromPT() {
        shareFileFromPT = null;
    }

    public boolean ismIsAutoCalledOrCanceledCall() {
        return autoCalledOrCanceledCall;
    }

    public void setmIsAutoCalledOrCanceledCall(boolean autoCalledOrCanceled) {
        autoCalledOrCanceledCall = autoCalledOrCanceled;
    }

    public boolean isVideoOnBeforeShare() {
        return videoOnBeforeShare;
    }

    public void setIsVideoOnBeforeShare(boolean videoOn) {
        videoOnBeforeShare = videoOn;
    }

    private boolean needHandleCallOutStatusChangedInMeeting;

    /** Whether the meeting screen still acts on the changes of the meeting's call to a phone. */
    public void setmIsNeedHandleCallOutStatusChangedInMeeting(boolean needHandle) {
        needHandleCallOutStatusChangedInMeeting = needHandle;
    }
}
